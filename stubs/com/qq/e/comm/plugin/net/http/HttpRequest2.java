/*
 * Stand-in for the ad plug-in core: an HTTP request (outside code that can't be had).
 */
package com.qq.e.comm.plugin.net.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpRequest2 {
    public enum Method { GET, POST }

    public final String url;
    public final Method method;
    public final byte[] body;
    public final Map<String, String> headers = new LinkedHashMap<>();

    public HttpRequest2(String url, Method method, byte[] body) {
        this.url = url;
        this.method = method;
        this.body = body;
    }

    public void addHeader(String key, String value) { headers.put(key, value); }

    @Override
    public String toString() { return method + " " + url; }
}
