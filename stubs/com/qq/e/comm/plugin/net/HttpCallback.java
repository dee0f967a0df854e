/*
 * Stand-in for the ad plug-in core: HTTP callback (outside code that can't be had).
 */
package com.qq.e.comm.plugin.net;

import com.qq.e.comm.plugin.net.http.HttpRequest2;
import com.qq.e.comm.plugin.net.http.HttpResponse;

public interface HttpCallback {
    void onError(Exception exception);

    void onResponse(HttpRequest2 request, HttpResponse response);
}
