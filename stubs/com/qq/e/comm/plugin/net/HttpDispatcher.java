/*
 * Stand-in for the ad plug-in core: the HTTP queue; runs each request for real on a worker thread (outside code that can't be had).
 */
package com.qq.e.comm.plugin.net;

import com.qq.e.comm.plugin.net.http.HttpRequest2;
import com.qq.e.comm.plugin.net.http.HttpResponse;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpDispatcher {
    public static final HttpDispatcher INSTANCE = new HttpDispatcher();
    public final ExecutorService high = Executors.newCachedThreadPool();
    public final ExecutorService low = Executors.newSingleThreadExecutor();

    public static HttpDispatcher getInstance() { return INSTANCE; }

    public void enqueue(final HttpRequest2 request, HttpTask.RequestPriority priority, final HttpCallback callback) {
        (priority == HttpTask.RequestPriority.High ? high : low).execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(request.url).openConnection();
                    conn.setRequestMethod(request.method.name());
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    for (Map.Entry<String, String> h : request.headers.entrySet()) {
                        conn.addRequestProperty(h.getKey(), h.getValue());
                    }
                    if (request.body != null) {
                        conn.setDoOutput(true);
                        conn.getOutputStream().write(request.body);
                    }
                    int code = conn.getResponseCode();
                    if (callback != null) callback.onResponse(request, new HttpResponse(code));
                } catch (Exception e) {
                    if (callback != null) callback.onError(e);
                } finally {
                    if (conn != null) conn.disconnect();
                }
            }
        });
    }
}
