/*
 * Base for view animations that share one AnimatorSet. Subclasses add animators in animate, and
 * playOn resets the view's transform before calling it. start then copies repeatCount and
 * repeatMode onto each ValueAnimator child, sets the duration on the whole set and starts it.
 * playOn must come before start, since start only configures children that already exist. The
 * setters return this so calls can be chained.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;

public abstract class BaseAnimation {
    public long duration = 1000;
    public AnimatorSet animatorSet;
    /**
     * 0 plays each child once; -1 repeats without end, as BounceAnimation uses.
     */
    public int repeatCount = 0;
    public int repeatMode = ValueAnimator.RESTART;

    public BaseAnimation() {
        animatorSet = new AnimatorSet();
    }

    public abstract void animate(View target);
    public void cancel() {
        animatorSet.cancel();
    }

    public BaseAnimation setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
        return this;
    }

    public void start() {
        AnimatorSet set = getAnimatorSet();
        ArrayList<Animator> animatorList = animatorSet.getChildAnimations();
        for (Animator anim : animatorList) {
            if (anim instanceof ValueAnimator) {
                ValueAnimator valueAnimator = (ValueAnimator) anim;
                valueAnimator.setRepeatCount(repeatCount);
                valueAnimator.setRepeatMode(repeatMode);
            }
        }
        // The set's duration overrides each child's own duration.
        animatorSet.setDuration(duration);
        set.start();
    }

    public BaseAnimation playOn(View target) {
        // Resetting first makes a reused view start from no fade, scale, translation or rotation,
        // whatever an earlier animation left behind.
        resetView(target);
        animate(target);
        return this;
    }

    public void resetView(View target) {
        // A null target is ignored here, but animate still receives it.
        if (target != null) {
            target.setAlpha(1);
            target.setScaleX(1);
            target.setScaleY(1);
            target.setTranslationX(0);
            target.setTranslationY(0);
            target.setRotation(0);
            target.setRotationY(0);
            target.setRotationX(0);
        }
    }

    public AnimatorSet getAnimatorSet() {
        return animatorSet;
    }

    public BaseAnimation setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public boolean isRunning() {
        return animatorSet.isRunning();
    }

    public BaseAnimation setInterpolator(Interpolator interpolator) {
        // This applies to the set at once, so a subclass that sets its own interpolator in animate
        // replaces it once playOn runs.
        animatorSet.setInterpolator(interpolator);
        return this;
    }

    public BaseAnimation setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
        return this;
    }
}
