/*
 * Stand-in for the ad plug-in core: a plain HTTP request (outside code that can't be had).
 */
package com.qq.e.comm.plugin.net.http;

public class SimpleHttpRequest extends HttpRequest2 {
    public SimpleHttpRequest(String url, Method method, byte[] body) {
        super(url, method, body);
    }
}
