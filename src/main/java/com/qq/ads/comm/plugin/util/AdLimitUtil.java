/*
 * Looks up a per-placement integer limit for an ad type from the plugin settings, falling back to
 * 50 when the type has no settings key or the placement has no value.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.ad.AdType;
import com.qq.e.comm.plugin.core.PluginContext;

public class AdLimitUtil {

    public static int getAdLimit(AdType adType, String posId) {
        String str;
        // Interstitial, banner and native or express types share a settings key within each group,
        // and any other type leaves str null.
        switch (adType) {
            case UNIFIED_INTERSTITIAL:
            case INTERSTITIAL3:
                str = Base64DecryptUtils.decrypt(new byte[]{}, 79);
                break;
            case UNIFIED_BANNER:
            case Banner2:
                str = Base64DecryptUtils.decrypt(new byte[]{}, 175);
                break;
            case NATIVEEXPRESSAD:
            case NATIVEUNIFIEDAD:
            case EXPRESS2:
                str = HexDecryptUtils.decrypt(new byte[]{}, 116);
                break;
            default:
                str = null;
                break;
        }
        if (str == null) {
            return 50;
        }
        // With posId, the key selects a per-placement value, and 50 is also passed as the default
        // when nothing is stored.
        return PluginContext.getInstance().getSettings().getIntegerForPos(str, posId, 50);
    }
}
