/*
 * Animates one float property through the keyframes 0, 10, -10, 6, -6, 3, -3, 0, evenly spaced
 * over the duration, for a shake that dies down.
 */
package app.animation;

import android.animation.ObjectAnimator;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public class ShakeAnimation extends BaseAnimation {
    @Override
    public void animate(View target) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target,
                Base64DecryptUtils.decrypt(new byte[]{}, 74), 0f, 10f, -10f, 6f, -6f, 3f, -3f, 0f);
        getAnimatorSet().playTogether(animator);
    }
}
