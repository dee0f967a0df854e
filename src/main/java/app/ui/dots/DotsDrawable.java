/*
 * Draws a black background with a line of white text near the screen centre, followed by three
 * white dots that bob up and down in a staggered loop. The constructor measures the text against
 * the screen size, places the dots to the right of the text, then builds one repeating animator
 * per dot. Each animator writes its dot's y coordinate through a Property that calls setDotY, and
 * every frame invalidates the drawable so draw repaints. A bounds change ends the animators and
 * restarts them 100 ms apart, which makes the dots move as a wave.
 */
package app.ui.dots;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Property;
import android.view.animation.CycleInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import app.util2.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class DotsDrawable extends Drawable implements Animatable {
    public android.graphics.Paint textPaint;
    public int textWidth;
    public int textHeight;
    public int textX;
    public int textY;
    /**
     * Dot radius and the horizontal gap between dots, in pixels; initDots reads both, so changing
     * them after construction does not move existing dots.
     */
    public int dotRadius = 8;
    public int dotSpacing = 30;
    public String text;

    public List<Dot> dots;
    public Paint dotPaint;
    public List<Property<DotsDrawable, Integer>> dotProperties;
    public List<ValueAnimator> animators;

    /**
     * The order matters: initPaint needs text to measure, initDots needs the textX, textY and
     * textWidth that measuring sets, and initAnimators needs textY and textHeight.
     */
    public DotsDrawable(Activity activity, String defaultText) {
        text = defaultText;
        initPaint(activity);
        initDots();
        initAnimators();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // The full canvas is filled black before the text and dots, so nothing behind the drawable
        // shows through.
        canvas.drawColor(Color.BLACK);
        canvas.drawText(text, textX, textY, textPaint);

        for (Dot dot : dots) {
            canvas.drawCircle(dot.getCenterX(), dot.getCenterY(), dot.getRadius(), dotPaint);
        }
    }

    @Override
    public boolean isRunning() {
        // Reports only the first animator's state; the three are started and ended together by
        // start, stop and startAnimators.
        if (animators != null) return animators.get(0).isRunning();
        else return false;
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Ending the running animators first lets startAnimators begin them again from their first
        // frame with the 100 ms offsets.
        if (isRunning()) stop();
        startAnimators();
    }

    @Override
    public void setAlpha(int alpha) {
        textPaint.setAlpha(255);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        textPaint.setColorFilter(colorFilter);
    }

    @Override
    public void start() {
        if (animators != null) {
            for (ValueAnimator animator : animators) {
                animator.start();
            }
        }
    }

    @Override
    public void stop() {
        if (animators != null) {
            for (ValueAnimator animator : animators) {
                animator.end();
            }
        }
    }

    public final void initAnimators() {
        dotProperties = new ArrayList<>();

        dotProperties.add(createDotProperty(0));
        dotProperties.add(createDotProperty(1));
        dotProperties.add(createDotProperty(2));

        animators = new ArrayList<>();

        // All three dots share one range computed with integer division; for textHeight 52, 52 /
        // 10 = 5, so the range is textY - 25 to textY - 15.
        animators.add(
                createAnimator(
                        PropertyValuesHolder.ofInt(
                                dotProperties.get(0),
                                textY - textHeight / 10 * 5,
                                textY - textHeight / 10 * 3
                        )
                )
        );

        animators.add(
                createAnimator(
                        PropertyValuesHolder.ofInt(
                                dotProperties.get(1),
                                textY - textHeight / 10 * 5,
                                textY - textHeight / 10 * 3
                        )
                )
        );

        animators.add(
                createAnimator(
                        PropertyValuesHolder.ofInt(
                                dotProperties.get(2),
                                textY - textHeight / 10 * 5,
                                textY - textHeight / 10 * 3
                        )
                )
        );
    }

    @SuppressLint("WrongConstant")
    @Override
    public int getOpacity() {
        return 1;
    }

    public final void initPaint(Activity activity) {
        textPaint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(70);
        textPaint.setStyle(android.graphics.Paint.Style.FILL);
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        textPaint.setStrokeWidth(7);
        textPaint.setStrokeCap(android.graphics.Paint.Cap.ROUND);

        // Text size must be set before measuring, since computeTextLayout reads the bounds from
        // this paint.
        computeTextLayout(activity);
    }

    public final void initDots() {
        dots = new ArrayList<>();
        // Dots sit one spacing apart past the right edge of the text, on the text baseline; with
        // textX 340, textWidth 300 and spacing 30 they land at x = 670, 700 and 730.
        dots.add(new Dot(textX + textWidth + dotSpacing, textY, dotRadius));
        dots.add(new Dot(textX + textWidth + dotSpacing * 2, textY, dotRadius));
        dots.add(new Dot(textX + textWidth + dotSpacing * 3, textY, dotRadius));

        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(Color.WHITE);
        dotPaint.setAntiAlias(false);
        dotPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public final Property<DotsDrawable, Integer> createDotProperty(final int index) {
        String propertyName = Base64DecryptUtils.decrypt(new byte[]{}, 241);
        // Each property is bound to one dot index, so an animator built from it moves only that
        // dot.
        return new android.util.Property<DotsDrawable, Integer>(Integer.class, propertyName) {
            @Override
            public Integer get(DotsDrawable dotsDrawable) {
                return dotsDrawable.readDotY(index);
            }

            @Override
            public void set(DotsDrawable dotsDrawable, Integer value) {
                dotsDrawable.setDotY(value, index);
            }
        };
    }

    public final int readDotY(int index) {
        if (dots != null && dots.size() > index) {
            dots.get(index).getCenterY();
        }
        return 0;
    }

    /**
     * An index beyond the list, or a null list, is ignored rather than thrown.
     */
    public final void setDotY(int y, int index) {
        if (dots != null && dots.size() > index) {
            dots.get(index).setCenterY(y);
        }
    }

    public final void startAnimators() {
        if (animators == null) return;

        // Posting to the main looper runs each start on the UI thread whatever thread calls this
        // method.
        Handler handler = new Handler(Looper.getMainLooper());
        for (int i = 0; i < animators.size(); i++) {
            final int index = i;
            // Delays are i * 100 ms, so the three dots start at 0, 100 and 200 ms and stay out of
            // phase while repeating.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animators.get(index).start();
                }
            }, i * 100);
        }
    }

    public final ObjectAnimator createAnimator(PropertyValuesHolder animProperty) {
        // The animator targets this drawable, and the PropertyValuesHolder decides which dot it
        // moves.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(this, animProperty);
        animator.setDuration(800);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Without invalidating, the new dot position would not be drawn until something
                // else redraws the drawable.
                invalidateSelf();
            }
        });

        // The fraction follows one sine cycle per 800 ms, so the dot moves from the start value to
        // the end value, back past the start by the same distance, and returns; with the range
        // textY - 25 to textY - 15 it swings between textY - 35 and textY - 15.
        animator.setInterpolator(new CycleInterpolator(1));

        // The animators never stop on their own; only stop or a bounds change ends them.
        animator.setRepeatCount(ValueAnimator.INFINITE);

        start();

        return animator;
    }

    public final void computeTextLayout(Activity activity) {
        Rect rect = new Rect();
        // The text bounds give the pixel width and height of the string at the paint's current
        // size.
        textPaint.getTextBounds(text, 0, text.length(), rect);
        textWidth = rect.width();
        textHeight = rect.height();

        int screenCenterX = ScreenUtils.getScreenWidth(activity) / 2;
        int screenCenterY = ScreenUtils.getScreenHeight(activity) / 2;

        // Horizontally centred, then moved 50 px left to leave room for the dots; on a 1080 px
        // wide screen with 300 px of text, 540 - 150 - 50 = 340.
        textX = screenCenterX - textWidth / 2 - 50;
        // textY is the baseline passed to drawText, set half the text height above the screen's
        // vertical centre.
        textY = screenCenterY - textHeight / 2;
    }

    public class Dot {
        public int centerX;
        public int centerY;
        public int radius;

        public Dot(int centerX, int centerY, int radius) {
            this.centerX = centerX;
            this.centerY = centerY;
            this.radius = radius;
        }

        public int getRadius() {
            return radius;
        }

        /**
         * Set the vertical point about the circle(dot) is drawn
         */
        public void setCenterY(int dotY) {
            this.centerY = dotY;
        }

        /**
         * Get the horizontal point about the circle(dot) is drawn
         */
        public int getCenterX() {
            return centerX;
        }

        /**
         * Get the vertical point about the circle(dot) is drawn
         */
        public int getCenterY() {
            return centerY;
        }
    }
}
