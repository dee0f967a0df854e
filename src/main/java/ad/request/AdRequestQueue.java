/*
 * Runs ad requests on the shared work pool with at most 10 in flight, queueing the rest.
 * submitRequest either starts a request or parks it in pendingRequests. Each started request
 * executes a ReportRequest, then either parses the response into ad infos or builds an
 * AdErrorInfo, and reports the outcome to the request's listener. Finally it calls
 * onRequestFinished, which removes it from runningRequests and starts the next pending one. Both
 * deques are shared between caller and worker threads, and submitRequest and onRequestFinished
 * synchronize on the queue.
 */
package ad.request;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import app.http.client.Result;
import app.ad.json.AdInfo;
import app.ad.json.AdResponse;
import app.ads.core.AdSdk;
import app.ads.core.Logger2;
import app.ads.core.ThreadPools;
import app.error.AdErrorInfo;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdRequestQueue {
    /**
     * FIFO of requests waiting for a free slot; poll in onRequestFinished takes the oldest.
     */
    public final Deque<AdInfo> pendingRequests = new ArrayDeque<>();
    /**
     * Requests currently executing; its size is the concurrency count checked by submitRequest.
     */
    public final Deque<AdInfo> runningRequests = new ArrayDeque<>();

    /**
     * Converts each element of the response's items array into a BaseAdInfo via Gson and applies
     * the refresh settings from the response's data object. A null or invalid response yields an
     * empty list. An element that is not a JSON object is logged and skipped, so the result may be
     * shorter than the array.
     */
    public final List<BaseAdInfo> parseAdInfos(AdResponse response) {
        List<BaseAdInfo> infos = new ArrayList<>();
        if (response == null || !response.isValid()) {
            return infos;
        }
        String content;
        JSONArray items = response.getItems();
        JSONObject dataObject = response.getDataObject();
        for (int i = 0; i < items.length(); i++) {
            try {
                JSONObject contentObject = items.getJSONObject(i);
                content = contentObject.toString();
                BaseAdInfo adInfo = GsonHolder.b().fromJson(content, BaseAdInfo.class);

                applyRefreshConfig(dataObject, adInfo);
                infos.add(adInfo);
            } catch (JSONException e) {
                Logger2.errorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 142),
                        Base64DecryptUtils.decrypt(new byte[]{}, 120), e);
            }
        }
        return infos;
    }

    /**
     * One finished request frees one slot, so at most one pending request is started here and the
     * running count stays at 10 or below. Example: with 10 running and 3 pending, one completion
     * leaves 10 running and 2 pending.
     */
    public final synchronized void onRequestFinished(AdInfo info) {
        runningRequests.remove(info);
        if (pendingRequests.size() > 0) {
            AdInfo next = pendingRequests.poll();
            runningRequests.add(next);
            executeRequest(next);
        }

    }

    /**
     * The task body runs on a worker thread, so listener callbacks arrive off the caller's thread.
     */
    public final void executeRequest(final AdInfo info) {
        ThreadPools.workPool.execute(new Runnable() {
            @Override
            public void run() {
                String tag;
                StringBuilder builder;
                try {
                    Result<AdResponse> result = AdReporterFactory.create().execute(AdSdk.getAppContext(), info);
                    // Success needs a non-null result, a successful result and valid data; any
                    // other case falls through to the error branch.
                    if (result != null && result.isSuccess() && result.getData().isValid()) {
                        List<BaseAdInfo> adInfos = parseAdInfos(result.getData());
                        info.errorListener.onAdsLoaded(adInfos);
                    } else {
                        AdErrorInfo errorInfo = new AdErrorInfo();
                        // A null result produces an AdErrorInfo with its default code and no
                        // message.
                        if (result == null) {
                            tag = Base64DecryptUtils.decrypt(new byte[]{}, 45);
                            builder = new StringBuilder();
                            builder.append(Base64DecryptUtils.decrypt(new byte[]{}, 181));
                            builder.append(errorInfo.getErrorCode());
                        } else if (result.getData() != null && result.getData().getStatus() != 0) {
                            final int status = result.getData().getStatus();
                            String message = result.getData().getMessage();
                            // Status 300255 is reported as error code 2002 with a generated message
                            if (status == 300255) {
                                errorInfo.setErrorCode(2002);
                                message = buildUrl(info.url, info.message);
                            } else {
                                errorInfo.setErrorCode(status);
                            }
                            errorInfo.setErrorMessage(message);
                            tag = HexDecryptUtils.decrypt(new byte[]{}, 0);
                            builder = new StringBuilder();
                            builder.append(HexDecryptUtils.decrypt(new byte[]{}, 6));
                            builder.append(status);
                        } else {
                            errorInfo.setErrorCode(result.getError().value());
                            tag = HexDecryptUtils.decrypt(new byte[]{}, 151);
                            builder = new StringBuilder();
                            builder.append(Base64DecryptUtils.decrypt(new byte[]{}, 143));
                            builder.append(errorInfo.getErrorCode());
                        }
                        Logger2.errorMessage(tag, builder.toString());

                        info.errorListener.onError(errorInfo);
                    }
                } catch (Exception e) {
                    AdErrorInfo errorInfo = new AdErrorInfo();
                    String errorMessage = HexDecryptUtils.decrypt(new byte[]{}, 78);
                    errorInfo.setErrorMessage(errorMessage);
                    info.errorListener.onError(errorInfo);
                    Logger2.errorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 84),
                            HexDecryptUtils.decrypt(new byte[]{}, 29), e);
                } finally {
                    // Runs on every path, including exceptions, so each started request frees its
                    // slot and lets a pending one start.
                    onRequestFinished(info);
                }

            }
        });
    }

    // At most 10 requests run at once; the rest wait in the pending queue.
    public synchronized void submitRequest(AdInfo info) {
        // Callers never block: a request beyond the limit waits until onRequestFinished polls it.
        if (runningRequests.size() < 10) {
            runningRequests.add(info);
            executeRequest(info);
        } else {
            pendingRequests.add(info);
        }

    }

    /**
     * Builds the error message used for status 300255. Types "0" and "1" each wrap the url between
     * their own prefix and suffix. Any other type, including null, returns a fixed message without
     * the url.
     */
    public final String buildUrl(String url, String type) {
        if (TextUtils.equals(type, String.valueOf(0))) {
            return HexDecryptUtils.decrypt(new byte[]{}, 154) + url + Base64DecryptUtils.decrypt(new byte[]{}, 112);
        }
        if (TextUtils.equals(type, String.valueOf(1))) {
            return HexDecryptUtils.decrypt(new byte[]{}, 204) + url + HexDecryptUtils.decrypt(new byte[]{}, 80);
        }
        return HexDecryptUtils.decrypt(new byte[]{}, 119);
    }

    /**
     * Copies a refresh interval and a maximum circulation count from the response's data object
     * onto an ad info. optLong and optInt return 0 for missing keys, so an absent setting becomes
     * 0 rather than an error. A null object or null ad info leaves the ad unchanged.
     */
    public final void applyRefreshConfig(JSONObject contentObject, BaseAdInfo baseAdV2Info) {
        if (baseAdV2Info == null || contentObject == null) {
            return;
        }

        try {
            long refreshInterval = contentObject.optLong(HexDecryptUtils.decrypt(new byte[]{}, 37));
            int circulationTimes = contentObject.optInt(HexDecryptUtils.decrypt(new byte[]{}, 63));
            baseAdV2Info.setRefreshInterval(refreshInterval);
            baseAdV2Info.setCirculationMaxTime(circulationTimes);
        } catch (Exception e) {
            Logger2.errorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 90),
                    HexDecryptUtils.decrypt(new byte[]{}, 235), e);
        }

    }
}
