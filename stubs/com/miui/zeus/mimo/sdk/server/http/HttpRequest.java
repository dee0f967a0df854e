// Stands in for the ad SDK's HTTP request (com.miui.zeus.mimo.sdk.server.http.HttpRequest): URL, method,
// headers and form parameters, with the members the project calls.
package com.miui.zeus.mimo.sdk.server.http;

import app.http.client.HttpHeader;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class HttpRequest {

    public enum Method { GET, POST }

    private final String url;
    private Method method = Method.GET;
    private final List<HttpHeader> headers = new ArrayList<>();
    private final List<HttpHeader> params = new ArrayList<>();

    private HttpRequest(String url) {
        this.url = url;
    }

    /** New request for the URL. */
    public static HttpRequest a(String url) {
        return new HttpRequest(url);
    }

    public void a(Method method) {
        this.method = method;
    }

    /** Adds a header. */
    public void a(String name, String value) {
        headers.add(new HttpHeader(name, value));
    }

    /** Adds a form parameter. */
    public void b(String name, String value) {
        params.add(new HttpHeader(name, value));
    }

    /** URL to open: for GET the parameters go into the query. */
    public String a() {
        String query = e();
        if (method != Method.GET || query.isEmpty()) {
            return url;
        }
        return url + (url.indexOf('?') < 0 ? "?" : "&") + query;
    }

    public List<HttpHeader> b() {
        return headers;
    }

    public String c() {
        return url;
    }

    public Method d() {
        return method;
    }

    /** The form-encoded parameters. */
    public String e() {
        StringBuilder sb = new StringBuilder();
        try {
            for (HttpHeader p : params) {
                if (sb.length() > 0) sb.append('&');
                sb.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=').append(URLEncoder.encode(p.getValue(), "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    public List<HttpHeader> f() {
        return params;
    }

    @Override
    public String toString() {
        return method + " " + url + " headers=" + headers + " params=" + params;
    }
}
