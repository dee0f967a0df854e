/*
 * Singleton entry point that takes an ad request, checks connectivity and hands the request to an
 * AdRequestQueue. With a connection the request is queued even when neither Wi-Fi nor 4G is
 * allowed, with only a warning logged. Without one, the request's own errorListener gets an
 * AdErrorInfo and nothing is queued. Exceptions from these steps are logged, not rethrown.
 */
package app.ad.listener;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.utils.network.AdNetType;

import ad.request.AdRequestQueue;
import app.ad.json.AdInfo;
import app.ads.core.AdSdk;
import app.ads.core.Logger2;
import app.error.AdErrorInfo;
import network.info.NetworkUtils;

public class AdLoader implements AdResultListener {

    public AdRequestQueue fetcher;
    public static AdLoader instance;

    public AdLoader(){

        fetcher = new AdRequestQueue();
    }

    /**
     * Returns the interface type, so callers see only onAdLoaded; the check inside the lock stops
     * two racing threads from each creating a loader and queue.
     */
    public static AdResultListener getInstance() {

        if (instance == null) {
            synchronized (AdLoader.class) {
                if (instance == null) {
                    instance = new AdLoader();
                }
            }
        }
        return instance;
    }

    @Override
    public void onAdLoaded(AdInfo adInfo) {

        Logger2.debugMessage(Base64DecryptUtils.decrypt(new byte[] { }, 66), HexDecryptUtils.decrypt(new byte[] { }, 44));
        try {
            Context context = AdSdk.getAppContext();
            if (NetworkUtils.checkNetState(context)) {
                // Either allowed network type is enough, and the result only changes what is
                // logged.
                boolean isNetAllowed = NetworkUtils.isNetAllowed(context, AdNetType.NETWORK_WIFI.value())
                                    || NetworkUtils.isNetAllowed(context, AdNetType.NETWORK_4G.value());
                if (!isNetAllowed) {
                    Logger2.warnMessage(HexDecryptUtils.decrypt(new byte[] { }, 171), HexDecryptUtils.decrypt(new byte[] { }, 63));
                }
                Logger2.debugMessage(Base64DecryptUtils.decrypt(new byte[] { }, 2), HexDecryptUtils.decrypt(new byte[] { }, 96));
                fetcher.submitRequest(adInfo);
            }
            else {
                Logger2.errorMessage(HexDecryptUtils.decrypt(new byte[] { }, 1), HexDecryptUtils.decrypt(new byte[] { }, 189));
                AdErrorInfo errorInfo = new AdErrorInfo();
                errorInfo.setErrorMessage(Base64DecryptUtils.decrypt(new byte[] { }, 26));
                // If errorListener is null the resulting exception is caught and logged below, and
                // no error reaches the caller.
                adInfo.errorListener.onError(errorInfo);
            }
        } catch (Exception e) {
            Logger2.errorWithThrowable(HexDecryptUtils.decrypt(new byte[] { }, 20), Base64DecryptUtils.decrypt(new byte[] { }, 169), e);
        }
    }
}
