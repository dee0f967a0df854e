/*
 * Decides whether an ad uses one of the CD interstitial templates, either by the template enum
 * resolved from the ad or by comparing the ad's raw template type string; null input or an
 * unresolved type gives false in both.
 */
package app.ads.core;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialTemplateType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public class AdTemplateChecker {
    public static boolean isCdTemplate(BaseAdInfo adInfo) {
        if (adInfo == null) {
            return false;
        }
        InterstitialTemplateType templateType =
                InterstitialTemplateType.typeOf(adInfo);
        if (templateType == null) {
            return false;
        };
        // Four enum constants, horizontal and default variants included, count as CD; every other
        // type returns false.
        switch (templateType) {
            case TEMPLATE_CD: // Fall through
            case TEMPLATE_CD_HORIZONTAL: // Fall through
            case TEMPLATE_DEFAULT_CD: // Fall through
            case TEMPLATE_DEFAULT_CD_HORIZONTAL:
                return true;
            default:
                return false;
        }
    }
    public static boolean isCdTemplateByName(BaseAdInfo adInfo) {
        if (adInfo == null) {
            return false;
        }
        String tt = adInfo.getTemplateType();
        if (TextUtils.isEmpty(tt)) {
            return false;
        }
        // Exact, case-sensitive comparison against eight fixed strings; any one match returns
        // true, so a value differing only in case or whitespace does not count.
        if (tt.equals(HexDecryptUtils.decrypt(new byte[]{
            }, 56))
                || tt.equals(Base64DecryptUtils.decrypt(new byte[]{
            }, 240))
                || tt.equals(Base64DecryptUtils.decrypt(new byte[]{
            }, 148))
                || tt.equals(Base64DecryptUtils.decrypt(new byte[]{
            }, 92))
                || tt.equals(Base64DecryptUtils.decrypt(new byte[]{
            }, 151))
                || tt.equals(HexDecryptUtils.decrypt(new byte[]{
            }, 72))
                || tt.equals(HexDecryptUtils.decrypt(new byte[]{
            }, 12))
                || tt.equals(Base64DecryptUtils.decrypt(new byte[]{
                    }, 195))) {
            return true;
        }
        return false;
    }
}
