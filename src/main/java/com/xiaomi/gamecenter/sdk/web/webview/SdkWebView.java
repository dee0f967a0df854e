/*
 * Wraps one WebView and keeps its own list of opened URLs next to the WebView's history. openUrl
 * is the one path that adds to that list, and the key listener decides the back key from the list,
 * the WebView and the nativeBackEnabled flag.
 */
package com.xiaomi.gamecenter.sdk.web.webview;

import android.content.Context;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's web page holder: a WebView with its own history of opened pages; the back key goes back in that
 * history, then in the WebView's, else falls to the host (which closes). A page may take the back key itself
 * (native back off): then the key is handed to the page's script.
 */
public class SdkWebView extends FrameLayout {
    private final WebView webView;
    /**
     * Starts true: the back key is handled natively until a page turns it off through
     * setNativeBackEnabled.
     */
    private boolean nativeBackEnabled = true;
    public final History history = new History();

    public SdkWebView(Context context) {
        super(context);
        webView = new WebView(context);
        // The listener gets this wrapper rather than the WebView, so it can read the flag and the
        // history.
        webView.setOnKeyListener(new WebViewKeyListener(this));
        addView(webView);
    }

    public static boolean isNativeBackEnabled(SdkWebView view) {
        return view.nativeBackEnabled;
    }

    public void setNativeBackEnabled(boolean enabled) {
        nativeBackEnabled = enabled;
    }

    public WebView getWebView() {
        return webView;
    }

    /** Opens a page and records it in the history. */
    public void openUrl(String url) {
        // Recording happens before the load, so the history holds the URL even if the load later
        // fails.
        history.add(url);
        webView.loadUrl(url);
    }

    public void invokeJs(String script) {
        webView.evaluateJavascript(script, null);
    }

    public static class History {
        private final List<String> urls = new ArrayList<>();

        void add(String url) {
            // Only a repeat of the newest entry is skipped: opening a, a, b gives [a, b], while a,
            // b, a gives [a, b, a].
            if (urls.isEmpty() || !urls.get(urls.size() - 1).equals(url)) {
                urls.add(url);
            }
        }

        /** Drops the current page; answers the one before it, or null when there is none. */
        public String gobackHistory() {
            if (urls.size() < 2) {
                return null;
            }
            // The previous entry is removed as well as the current one, because going back reopens
            // it through openUrl, which adds it again. Example: [a, b, c] returns b and leaves
            // [a]; openUrl(b) then gives [a, b]. With one entry or none, nothing changes.
            urls.remove(urls.size() - 1);
            return urls.remove(urls.size() - 1);
        }
    }
}
