/*
 * Animates two float properties of the view together from 0 to 1, with a piecewise interpolator
 * that overshoots and settles. The defaults are 1250 ms with endless restart. The reverse flag
 * only changes the first two time segments.
 */
package app.animation;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class BounceAnimation extends BaseAnimation {
    public boolean reverse;

    public BounceAnimation(boolean reverse) {
        super();
        this.reverse = reverse;
        setDuration(1250);
        setRepeatCount(-1);
        setRepeatMode(ValueAnimator.RESTART);
    }

    /**
     * Static accessor so the anonymous interpolator can read reverse of its enclosing instance.
     */
    public static boolean isReverse(BounceAnimation bounceAnimation) {
        return bounceAnimation.reverse;
    }

    @Override
    public void animate(View target) {
        ObjectAnimator firstAnimator = ObjectAnimator.ofFloat(target,
                HexDecryptUtils.decrypt(new byte[]{}, 145), 0.0F, 1.0F);
        ObjectAnimator secondAnimator = ObjectAnimator.ofFloat(target,
                Base64DecryptUtils.decrypt(new byte[]{}, 236), 0.0F, 1.0F);
        getAnimatorSet().playTogether(firstAnimator, secondAnimator);
        // 分段插值
        getAnimatorSet().setInterpolator(new TimeInterpolator() {
            @Override
            public float getInterpolation(float input) {
                // For the first 24% of each cycle, the value is held at 0 when reversed and at the
                // end value otherwise.
                if (input < 0.24) {
                    return isReverse(BounceAnimation.this) ? 0.0F : 1.0F;
                } else if (0.24 <= input && input < 0.48) {
                    if (isReverse(BounceAnimation.this)){
                        // At input 0.48 this gives 4.583 * 0.24 ≈ 1.10, matching where the next
                        // segment starts, 1.1 + 0.924 * 0.
                        return 4.583f * (input - 0.24f);
                    } else {
                        return 1 + 0.042f * (input - 0.24f);
                    }
                } else if (0.48 <= input && input < 0.664f) {
                    // This falls from 1.1 to 0.93 at 0.664, since 0.924 * 0.184 ≈ 0.17, and the
                    // next segment starts from 0.93.
                    return 1.1f + 0.924f * (0.48f - input);
                } else if (0.664f <= input && input < 0.8f) {
                    // At 0.8 it gives 0.93 + 0.81 * 0.136 ≈ 1.04, where the following segment
                    // starts.
                    return 0.93f + 0.81f * (input - 0.664f);
                } else if (0.8f <= input && input < 0.88f) {
                    return  (-1.06f) * (input - 0.8f) + 1.04f;
                } else if (0.85 <= input && input <= 1) {
                    return 0.955f + 0.3f * (input - 0.85f);
                } else {
                    return input;
                }
            }
        });
    }
}
