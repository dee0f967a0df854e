/*
 * Creates a new ReportRequest on each call, choosing one of two fixed endpoint strings according
 * to whether the SDK is in test mode.
 */
package ad.request;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.ads.core.AdSdk;

public class AdReporterFactory {

    public static ReportRequest create() {
        if (AdSdk.isTestMode()) {
            return new ReportRequest(Base64DecryptUtils.decrypt(new byte[]{}, 211));
        }
        return new ReportRequest(HexDecryptUtils.decrypt(new byte[]{}, 71));
    }
}
