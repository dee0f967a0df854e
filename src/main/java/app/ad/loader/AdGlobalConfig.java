/*
 * Holds process-wide ad settings in static fields. These are two stored hashes that isKnownKey
 * compares against, and a banner width in dp that stays at 320 until applyWidthOnLayout measures a
 * view and persists the result through PrefsUtils.
 */
package app.ad.loader;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import ad.adapter.base.AdManager2;
import app.device.info.DeviceInfo;
import app.util.DigestUtils;
import app.util.PrefsUtils;

public class AdGlobalConfig {
    public static String keyA = "";
    public static String keyB = "";
    public static int bannerWidth = 320;

    /**
     * A null or empty key is rejected before hashing. Otherwise the salted hex digest must equal
     * one of the two stored hashes.
     */
    public static boolean isKnownKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        String hash = DigestUtils.saltedHashHex(key);
        return keyA.equals(hash) || keyB.equals(hash);
    }

    // Measures the view once it is laid out and stores the resulting banner width
    public static void applyWidthOnLayout(final View view) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // The listener is removed first, so each call to applyWidthOnLayout measures only
                // the first layout pass.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The measured pixel width is converted to dp using the current activity and
                // saved, so bannerWidth changes only after the view has been laid out.
                bannerWidth = DeviceInfo.pxToDp(AdManager2.getInstance3().getCurrentActivity(), view.getWidth());
                PrefsUtils.putInt(Base64DecryptUtils.decrypt(new byte[]{},158),Base64DecryptUtils.decrypt(new byte[]{},129),bannerWidth);
            }
        });
    }
}
