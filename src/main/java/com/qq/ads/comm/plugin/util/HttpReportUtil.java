/*
 * Sends GET requests whose responses are only logged, such as report hits. The shorter overloads
 * fill in defaults and all delegate to the four-argument version. That version builds the request,
 * copies any headers into it, picks a priority, and supplies a logging-only callback when none is
 * given. It then hands the request to the shared dispatcher.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.net.HttpCallback;
import com.qq.e.comm.plugin.net.HttpDispatcher;
import com.qq.e.comm.plugin.net.HttpTask;
import com.qq.e.comm.plugin.net.http.HttpRequest2;
import com.qq.e.comm.plugin.net.http.HttpResponse;
import com.qq.e.comm.plugin.net.http.SimpleHttpRequest;

import java.util.Map;

public class HttpReportUtil {
    public static void sendGet(String url, boolean highPriority) {
        sendGet(url, highPriority, null);
    }

    public static void sendGet(String url, boolean highPriority, HttpCallback httpCallback) {
        sendGet(url, highPriority, null, httpCallback);
    }

    /**
     * Defaults to high priority, with no headers and no callback.
     */
    public static void sendGet(String url) {
        sendGet(url, true, null);
    }

    public static void sendGet(final String url, boolean highPriority, Map<String, String> map, HttpCallback httpCallback) {
        // A null or empty URL is logged and dropped, so no request is made and the callback is
        // never invoked.
        if (TextUtils.isEmpty(url)) {
            LogUtil.debug(HexDecryptUtils.decrypt(new byte[]{}, 251), new Object[0]);
            return;
        }
        LogUtil.debug(HexDecryptUtils.decrypt(new byte[]{}, 41) + url, new Object[0]);
        HttpRequest2 request = new SimpleHttpRequest(url, HttpRequest2.Method.GET, null);
        if (map != null) {
            // Each map entry becomes one request header. A null map adds none.
            for (Map.Entry<String, String> next : map.entrySet()) {
                request.addHeader(next.getKey(), next.getValue());
            }
        }
        LogUtil.debug(HexDecryptUtils.decrypt(new byte[]{}, 195), LogUtil.toLogString(request));
        HttpDispatcher dispatcher = HttpDispatcher.getInstance();
        HttpTask.RequestPriority requestPriority = highPriority ? HttpTask.RequestPriority.High : HttpTask.RequestPriority.Low;
        // The fallback callback only logs the error message, or the status code of the response,
        // together with the URL.
        if (httpCallback == null) {
            httpCallback = new HttpCallback() {
                @Override
                public void onError(Exception exception) {
                    LogUtil.debug(Base64DecryptUtils.decrypt(new byte[]{}, 24) + url + HexDecryptUtils.decrypt(new byte[]{}, 52) + exception.getMessage());
                }

                @Override
                public void onResponse(HttpRequest2 request2, HttpResponse response) {
                    LogUtil.debug(HexDecryptUtils.decrypt(new byte[]{}, 94) + url + Base64DecryptUtils.decrypt(new byte[]{}, 154) + response.getStatusCode(), new Object[0]);
                }
            };
        }
        // The request is queued on the dispatcher singleton with the chosen priority, and the
        // callback receives its outcome.
        dispatcher.enqueue(request, requestPriority, httpCallback);
    }
}
