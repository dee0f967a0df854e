/*
 * Sends one of two application-wide broadcasts per call, chosen by a boolean, through the
 * application object held by AdSdk. Each intent carries only an action string and no extras.
 */
package app.analytics2;

import android.content.Intent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.ads.core.AdSdk;

/**
 * 广播发送工具类
 */
public class BroadcastSender {
    /**
     * 发送广播，按参数选择 Intent action
     *
     * @param enableLog 为 true 与 false 时发送不同的广播
     */
    public static void sendStateBroadcast(boolean enableLog) {
        // Each branch builds a new Intent with no target component, so any receiver registered for
        // that action can get it. The true and false cases use different action strings.
        if (enableLog) {
            AdSdk.getApplication().sendBroadcast(new Intent(
                    Base64DecryptUtils.decrypt(new byte[]{}, 117)
            ));
        } else {
            AdSdk.getApplication().sendBroadcast(new Intent(
                    Base64DecryptUtils.decrypt(new byte[]{}, 125)
            ));
        }
    }

    /**
     * 发送广播，按参数选择 Intent action
     *
     * @param enableLog 为 true 与 false 时发送不同的广播
     */
    public static void sendModeBroadcast(boolean enableLog) {
        if (enableLog) {
            AdSdk.getApplication().sendBroadcast(new Intent(
                    Base64DecryptUtils.decrypt(new byte[]{}, 169)
            ));
        } else {
            AdSdk.getApplication().sendBroadcast(new Intent(
                    HexDecryptUtils.decrypt(new byte[]{}, 157)
            ));
        }
    }

}
