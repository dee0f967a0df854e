/*
 * The float ball view: a grey circle 48 dp across. It tracks raw touch coordinates, turns movement
 * beyond the touch slop into a drag, and treats any other touch as a click. Every position goes
 * through moveTo, which clamps the ball into its parent, or into the display when the parent has
 * no size yet. Slides set the final X at once and animate from the old spot, so getX already
 * reports the target while the animation plays. Animation listeners set the status afterwards, and
 * the manager reads status, side and position to choose edge hides and keyboard moves.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.AndroidBug54971Workaround;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ResourceReleaser;

/**
 * The float ball: a round icon that is dragged, snaps to the nearest side, hides half over the left or right
 * edge and comes back, and reports clicks, moves and keyboard changes to its listeners.
 */
public class MiFloatView extends FrameLayout {
    public enum STATUS {
        /**
         * Set by the animation listeners; NOTHING_CAN_DO, like a disabled view, makes onTouchEvent
         * refuse touches.
         */
        NORMAL, LEFT_HIDE, RIGHT_HIDE, DISABLE, NOTHING_CAN_DO
    }

    /** What the manager is told by the ball. */
    public interface FloatListener {
        void onFloatClick();

        void onFloatRestored();

        void onFloatMoved(int x, int y);
    }

    private static final String TAG = "MiFloatView";
    private static final long ANIMATION_MS = 300L;

    public STATUS status = STATUS.NORMAL;
    private final ImageView iconView;
    private final int size;
    private final int touchSlop;
    private boolean busy;
    private FloatListener floatListener;
    private AndroidBug54971Workaround.OnKeyboardChangeListener keyboardListener;
    /**
     * Handed to AndroidBug54971Workaround.assistView in the constructor.
     */
    final KeyboardHeightListener keyboardHeightListener = new KeyboardHeightListener(this);
    private float downX;
    private float downY;
    /**
     * The ball's position at ACTION_DOWN; each move adds the finger's raw offset to it.
     */
    private float startX;
    private float startY;
    private boolean dragging;

    public MiFloatView(Context context) {
        super(context);
        // 48 dp in pixels; for example, a density of 3.0 gives 144 px. Width and height are both
        // this size.
        size = (int) (48 * context.getResources().getDisplayMetrics().density);
        // Movement up to this many pixels on each axis still counts as a click.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        iconView = new ImageView(context);
        GradientDrawable ball = new GradientDrawable();
        ball.setShape(GradientDrawable.OVAL);
        ball.setColor(Color.GRAY);
        iconView.setImageDrawable(ball);
        addView(iconView, new LayoutParams(size, size));
        setLayoutParams(new LayoutParams(size, size));
        setOnClickListener(new FloatViewClickListener(this));
        AndroidBug54971Workaround.assistView(this, keyboardHeightListener);
    }

    public static String getLogTag() {
        return TAG;
    }

    public static void setBusy(MiFloatView view, boolean busy) {
        view.busy = busy;
    }

    public static boolean isBusy(MiFloatView view) {
        return view.busy;
    }

    public static FloatListener getFloatListener(MiFloatView view) {
        return view.floatListener;
    }

    public static ImageView getIconView(MiFloatView view) {
        return view.iconView;
    }

    public static AndroidBug54971Workaround.OnKeyboardChangeListener getKeyboardListener(MiFloatView view) {
        return view.keyboardListener;
    }

    public void setFloatListener(FloatListener listener) {
        floatListener = listener;
    }

    public void setKeyboardListener(AndroidBug54971Workaround.OnKeyboardChangeListener listener) {
        keyboardListener = listener;
    }

    private int areaWidth() {
        View parent = (View) getParent();
        // Falls back to the display width when the ball has no parent, or before the parent's
        // first layout while its width is 0.
        return parent != null && parent.getWidth() > 0 ? parent.getWidth()
                : getResources().getDisplayMetrics().widthPixels;
    }

    private int areaHeight() {
        View parent = (View) getParent();
        return parent != null && parent.getHeight() > 0 ? parent.getHeight()
                : getResources().getDisplayMetrics().heightPixels;
    }

    public int getFloatX() {
        return (int) getX();
    }

    public int getFloatY() {
        return (int) getY();
    }

    public int getFloatWidth() {
        return size;
    }

    public int getFloatHeight() {
        return size;
    }

    public boolean isRightSide() {
        // Compares the ball's centre with the area's centre; a ball exactly in the middle counts
        // as being on the right side.
        return getX() + size / 2f >= areaWidth() / 2f;
    }

    public boolean isAtLeftEdge() {
        return status == STATUS.LEFT_HIDE;
    }

    public boolean isAtRightEdge() {
        return status == STATUS.RIGHT_HIDE;
    }

    /** Puts the ball at x, y, kept inside the area it floats over. */
    public void moveTo(int x, int y) {
        // Each axis is clamped to the range from 0 to area minus size. For example, with area 1080
        // and size 144, x 1000 becomes 936 and x -20 becomes 0. An area smaller than the ball
        // gives 0.
        setX(Math.max(0, Math.min(x, areaWidth() - size)));
        setY(Math.max(0, Math.min(y, areaHeight() - size)));
    }

    public void updatePosition() {
        // Re-clamps the current spot, for example after the area has shrunk.
        moveTo(getFloatX(), getFloatY());
    }

    private void slide(float targetX, Animation.AnimationListener listener) {
        slide(getX(), targetX, listener);
    }

    private void slide(float from, float targetX, Animation.AnimationListener listener) {
        // X jumps to the target first, and the animation starts offset by from minus target,
        // ending at offset 0. For example, sliding from 500 to 0 draws the ball moving left while
        // getX already reads 0.
        setX(targetX);
        Animation animation = new TranslateAnimation(from - targetX, 0, 0, 0);
        animation.setDuration(ANIMATION_MS);
        animation.setAnimationListener(listener);
        startAnimation(animation);
    }

    public void hideToLeft() {
        // Half the ball goes past the left edge: with size 144, X becomes -72. This bypasses
        // moveTo, so it is not clamped.
        slide(-size / 2f, new LeftHideAnimationListener(this));
    }

    public void hideToRight() {
        // Half the ball goes past the right edge: with area 1080 and size 144, X becomes 1008.
        slide(areaWidth() - size / 2f, new RightHideAnimationListener(this));
    }

    /** Brings a ball hidden at an edge back into view. */
    public void refresh() {
        // In any other status nothing moves and no listener is called.
        if (status == STATUS.LEFT_HIDE) {
            slide(0, new NormalStateAnimationListener(this));
        } else if (status == STATUS.RIGHT_HIDE) {
            slide(areaWidth() - size, new NormalStateAnimationListener(this));
        }
    }

    /** Back to the normal state, inside the area. */
    public void resetState() {
        status = STATUS.NORMAL;
        busy = false;
        setEnabled(true);
        setClickable(true);
        // The X is recorded before clamping, so a ball left half off-screen animates back instead
        // of jumping.
        float from = getX();
        updatePosition();
        // No animation starts if clamping did not move the ball.
        if (from != getX()) {
            slide(from, getX(), new ResetStateAnimationListener(this));
        }
    }

    public void stopAnimation() {
        // A running animation is cancelled before it is cleared from the view.
        Animation animation = getAnimation();
        if (animation != null) {
            animation.cancel();
        }
        clearAnimation();
    }

    public void release() {
        stopAnimation();
        ResourceReleaser.release(this);
    }

    /** After a drag the ball slides to the nearer side; it takes no clicks meanwhile. */
    private void snapToSide() {
        // The ball snaps to 0 or to area minus size, using the same centre test as isRightSide.
        slide(isRightSide() ? areaWidth() - size : 0, new DisableAnimationListener(this));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false for a disabled ball or for NOTHING_CAN_DO lets the touch pass to the
        // views beneath.
        if (!isEnabled() || status == STATUS.NOTHING_CAN_DO) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the view moves during the drag, which
                // shifts its local coordinates.
                downX = event.getRawX();
                downY = event.getRawY();
                startX = getX();
                startY = getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                // Once dragging starts it stays on, so small moves after crossing the slop still
                // move the ball.
                if (dragging || Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                    dragging = true;
                    moveTo((int) (startX + dx), (int) (startY + dy));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    // Without a drag, performClick runs the FloatViewClickListener set in the
                    // constructor.
                    return performClick();
                }
                dragging = false;
                snapToSide();
                if (floatListener != null) {
                    // The reported position already holds the side X, because slide sets X before
                    // it animates.
                    floatListener.onFloatMoved(getFloatX(), getFloatY());
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
