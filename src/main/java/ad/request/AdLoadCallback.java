/*
 * Receives the outcome of an ad request: either an error description or the list of parsed ads.
 */
package ad.request;

import app.error.AdErrorInfo;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.List;

public interface AdLoadCallback {
    void onError(AdErrorInfo errInfo);

    void onAdsLoaded(List<BaseAdInfo> response);
}
