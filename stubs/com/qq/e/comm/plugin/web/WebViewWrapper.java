/*
 * Stand-in for the ad plug-in core: a WebView wrapper that answers the system default user agent (outside code that can't be had).
 */
package com.qq.e.comm.plugin.web;

import android.content.Context;
import android.webkit.WebSettings;

public class WebViewWrapper {
    public final Context context;
    public WebViewWrapper(Context context) { this.context = context; }
    public String getUserAgent() { return WebSettings.getDefaultUserAgent(context); }
    public void release() { }
}
