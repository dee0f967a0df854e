/*
 * Draws a circular countdown made of three parts: a filled background disc, a clockwise progress
 * arc that starts at the top, and a centred text label. Colours, widths and sizes come from XML
 * attributes or from the defaults below. startCountDown runs a CountDownTimer that ticks every 50
 * ms. Each tick recomputes sweepAngle and the whole-seconds text from timeLength, then redraws.
 * When the timer finishes, the arc fills and the CountDownListener is notified. timeLength
 * defaults to 5000 ms, and setTimeLength changes it.
 */
package com.ixletro;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.jh.kxts.mi.R;

import app.util.AppLog;

public class CircleCountDownView extends View {
    private static final int DEFAULT_BACKGROUND_COLOR = 1347769685;
    private static final float DEFAULT_PROGRESS_BAR_WIDTH = 5.0f;
    private static final int DEFAULT_PROGRESS_COLOR = -9774082;
    private static final float DEFAULT_TEXT_SIZE = 50.0f;
    private static final int DEFAULT_TEXT_COLOR = -1;
    private static final String TAG = CircleCountDownView.class.getSimpleName();
    private int backgroundColor;
    private Paint backgroundPaint;
    private StaticLayout endTextLayout;
    private String defaultText = "";
    private float sweepAngle = 0.0f;
    /**
     * Total countdown length in milliseconds. Every sweep angle is a fraction of it, so a zero
     * value would make the angle non-finite.
     */
    private long timeLength = 5000;
    /**
     * Replaced on each startCountDown call. cancelTimer stops the current timer but leaves the
     * reference set.
     */
    public CountDownTimer countDownTimer = null;

    public CircleCountDownView(Context context) {
        this(context, (AttributeSet) null);
    }

    private float progressBarWidth;
    private int progressColor;
    private float textSize;
    private int textColor;
    private String text;
    private Paint progressPaint;
    private TextPaint textPaint;
    private CountDownListener listener;

    public CircleCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The order of this attribute array fixes the indexes read below: 0 is the background
        // colour, 1 the progress colour, 2 the bar width, 3 the text, 4 the text colour and 5 the
        // text size.
        TypedArray a = context.obtainStyledAttributes(attrs,
                new int[]{R.attr.f3b, R.attr.vp8, R.attr.iew, R.attr.t_l, R.attr.ap0, R.attr.orp});
        backgroundColor = a.getColor(0, DEFAULT_BACKGROUND_COLOR);
        progressBarWidth = a.getDimension(2, DEFAULT_PROGRESS_BAR_WIDTH);
        progressColor = a.getColor(1, DEFAULT_PROGRESS_COLOR);
        text = a.getString(3);
        // A missing text attribute falls back to the empty defaultText, so measureText and
        // StaticLayout never receive null.
        if (text == null) {
            text = defaultText;
        }
        textSize = a.getDimension(5, DEFAULT_TEXT_SIZE);
        textColor = a.getColor(4, DEFAULT_TEXT_COLOR);
        a.recycle();
        initPaints();
    }

    private void initPaints() {
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setDither(true);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.FILL);
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setDither(true);
        progressPaint.setColor(progressColor);
        progressPaint.setStrokeWidth(progressBarWidth);
        progressPaint.setStyle(Paint.Style.STROKE);
        // endTextLayout is sized once, from the width of the initial text. Later text changes are
        // painted through drawText but do not rebuild this layout, and onMeasure relies on this
        // layout for its wrap-content size.
        int endTextLength = (int) textPaint.measureText(text);
        endTextLayout = new StaticLayout(text, textPaint, endTextLength, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0f, false);
    }

    public void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * countDownInterval is the time already elapsed in ms, which lets the countdown resume part
     * way. For example, with timeLength 5000 and an input of 2000, the arc starts at 2000/5000*360
     * = 144 degrees, the text shows 3, and the new timer runs for the remaining 3000 ms.
     */
    public void startCountDown(long countDownInterval) {
        if (listener != null) listener.onStart();
        // Cancelling the old timer first keeps two timers from updating sweepAngle and text at the
        // same time.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (countDownInterval > 0) {
            sweepAngle = ((float) countDownInterval) / ((float) timeLength) * 360f;
            text = String.valueOf((timeLength - countDownInterval) / 1000);
            // When the seconds text equals a fixed string and at least 50 ms remain, the text is
            // replaced by another fixed string. onTick applies the same rule.
            if (text.equals(HexDecryptUtils.decrypt(new byte[]{}, 155)) && (timeLength - countDownInterval) / 50 > 0) {
                text = HexDecryptUtils.decrypt(new byte[]{}, 168);
            }
            invalidate();
        } else {
            // Zero or negative input is clamped to zero, so the timer below runs for the full
            // timeLength. This branch does not invalidate the view.
            countDownInterval = 0;
            sweepAngle = 0f;
        }
        AppLog.debugMessage(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 1) + timeLength + HexDecryptUtils.decrypt(new byte[]{}, 87) + countDownInterval);
        countDownTimer = new CountDownTimer(timeLength - countDownInterval, 50) {
            @Override
            public void onTick(long millisUntilFinished) {
                // millisUntilFinished counts down, so the elapsed fraction grows. With timeLength
                // 5000 and 1250 ms left, the angle is 3750/5000*360 = 270 degrees and the text is
                // 1250/1000 = 1.
                sweepAngle = ((float) (timeLength - millisUntilFinished)) / ((float) timeLength) * 360f;
                text = String.valueOf(millisUntilFinished / 1000);
                if (text.equals(HexDecryptUtils.decrypt(new byte[]{}, 167)) && millisUntilFinished / 50 > 0) {
                    text = Base64DecryptUtils.decrypt(new byte[]{}, 161);
                }
                invalidate();
            }

            @Override
            public void onFinish() {
                // The last tick can arrive before zero, so the arc is forced to a full circle
                // before the listener is told.
                sweepAngle = 360f;
                invalidate();
                if (listener != null) {
                    listener.onFinish2();
                }
            }
        };
        countDownTimer.start();
    }

    @Override
    public void onDraw(Canvas canvas) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // radius holds the shorter side, which is the disc's diameter, and radiusF is half of it.
        // The halvings are integer divisions, so a 101-pixel width gives a centre of 50.
        int radius = Math.min(width, height);
        float centerX = width / 2;
        float centerY = height / 2;
        float radiusF = radius / 2;
        int pivotX = width / 2;
        int pivotY = height / 2;
        canvas.drawCircle(pivotX, pivotY, radiusF, backgroundPaint);
        RectF rectF;
        // The arc's bounding square spans the short side and is inset on every side by half the
        // stroke width, which keeps the stroke inside the disc. On a wide view the square is
        // centred horizontally; otherwise it is centred vertically.
        if (width > height) {
            rectF = new RectF(centerX - radiusF + progressBarWidth / 2, 0f + progressBarWidth / 2, centerX + radiusF - progressBarWidth / 2, height - progressBarWidth / 2);
        } else {
            rectF = new RectF(progressBarWidth / 2, centerY - radiusF + progressBarWidth / 2, width - progressBarWidth / 2, centerY - progressBarWidth / 2 + radiusF);
        }
        // Starting at -90 puts the arc's origin at the top. A positive sweep draws clockwise, and
        // useCenter set to false gives an open ring rather than a wedge.
        canvas.drawArc(rectF, -90, sweepAngle, false, progressPaint);
        canvas.drawText(text, centerX, centerY - textPaint.descent() + textPaint.getTextSize() / 2, textPaint);
        // The translation comes after the other drawing, so it moves only endTextLayout: the
        // layout's left origin goes to centerX and its top sits half its height above centerY.
        canvas.translate(centerX, centerY - endTextLayout.getHeight() / 2);
        endTextLayout.draw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        // With an EXACTLY spec the view uses the parent's size. Otherwise it wraps endTextLayout,
        // which is zero wide when the initial text was empty.
        setMeasuredDimension((widthSpecMode == MeasureSpec.EXACTLY) ? widthSpecSize : endTextLayout.getWidth(), (heightSpecMode == MeasureSpec.EXACTLY) ?
            heightSpecSize : endTextLayout.getHeight());
    }

    public void setCountDownTimerListener(CountDownListener countDownListener) {
        listener = countDownListener;
    }

    public void setEndText(String endText) {
        text = endText;
        // Only one specific end text shrinks the paint to 35 px, and the smaller size stays in
        // effect for all later text.
        if (textPaint != null && !TextUtils.isEmpty(text) && text.equals(Base64DecryptUtils.decrypt(new byte[]{}, 119))) {
            textPaint.setTextSize(35f);
        }
        invalidate();
    }

    /**
     * Also resets the label to whole seconds, so 5500 gives "5". A running timer keeps its
     * original duration, but its ticks compute the angle from the new value.
     */
    public void setTimeLength(long timeLength) {
        this.timeLength = timeLength;
        text = String.valueOf(timeLength / 1000);
        invalidate();
    }

    /**
     * onStart fires on every startCountDown call, and onFinish2 fires when a timer completes. A
     * cancelled timer never reaches onFinish2.
     */
    public interface CountDownListener {
        void onStart();

        void onFinish2();
    }
}
