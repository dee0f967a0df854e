/*
 * Stand-in for the ad plug-in core: an HTTP response (outside code that can't be had).
 */
package com.qq.e.comm.plugin.net.http;

public class HttpResponse {
    public final int statusCode;
    public HttpResponse(int statusCode) { this.statusCode = statusCode; }
    public int getStatusCode() { return statusCode; }
}
