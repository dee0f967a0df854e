/*
 * Stand-in for the ad plug-in core: the WebView factory (outside code that can't be had).
 */
package com.qq.e.comm.plugin.web;

import android.content.Context;

public class WebViewFactory {
    public final Context context;
    public WebViewFactory(Context context) { this.context = context; }
    public WebViewWrapper create() { return new WebViewWrapper(context); }
}
