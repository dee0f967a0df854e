/*
 * Hosts a full-size, transparent WebView that renders an HTML string and exposes a JavaScript
 * bridge built from the current ad listener. The constructor creates the WebView with JavaScript
 * on and file access off. loadHtml replaces the bridge registrations and loads the markup.
 * Detaching from the window stops, clears and destroys the WebView. The listener must be set
 * before loadHtml, because each bridge takes the listener at the moment it is built.
 */
package app.template.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.view.EventRecordFrameLayout;

import ad.template.loader.AdGlobalConfig;
import ad.template.loader.TemplateAdController;

public class HtmlAdView extends EventRecordFrameLayout {
    /**
     * Read only when loadHtml builds the bridge, so setting it later does not reach a bridge that
     * is already installed.
     */
    public TemplateAdController.ViewCallback adListener;

    public WebView webView;
    /**
     * A plain WebViewClient keeps navigation inside this WebView instead of handing URLs to
     * another app.
     */
    public WebViewClient webViewClient = new WebViewClient() {
    };

    public HtmlAdView(Context context) {
        super(context);
        initWebView(context);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void initWebView(Context context) {
        // Building the WebView from the application context keeps it from holding a reference to
        // the activity.
        webView = new WebView(context.getApplicationContext());
        webView.setWebViewClient(webViewClient);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSavePassword(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setAllowFileAccess(false);
        webView.setBackgroundColor(Color.TRANSPARENT);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(webView, layoutParams);
    }

    public void loadHtml(String html) {
        // Null or empty markup returns early, leaving both the bridge and the current page
        // unchanged.
        if (TextUtils.isEmpty(html)) {
            return;
        }

        // Three interface names are removed before the new bridge is registered, which drops any
        // objects that earlier calls or other code left under those names.
        webView.removeJavascriptInterface(Base64DecryptUtils.decrypt(new byte[]{}, 28));
        webView.removeJavascriptInterface(Base64DecryptUtils.decrypt(new byte[]{}, 3));
        webView.removeJavascriptInterface(Base64DecryptUtils.decrypt(new byte[]{}, 192));

        // Each call creates a new bridge from whatever adListener holds at that moment.
        AdGlobalConfig jsBridge = new AdGlobalConfig(adListener);
        webView.addJavascriptInterface(jsBridge, Base64DecryptUtils.decrypt(new byte[]{}, 92));
        // Both the base URL and the history URL are null, and the MIME type and encoding come from
        // the decrypted strings.
        webView.loadDataWithBaseURL(null, html, Base64DecryptUtils.decrypt(new byte[]{}, 152), HexDecryptUtils.decrypt(new byte[]{}, 255), null);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // The WebView is detached from this layout before it is stopped and destroyed.
        removeAllViews();
        if (webView != null) {
            webView.stopLoading();
            webView.onPause();
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroy();
            // Nulling the field makes this teardown run only once, even if the view is detached
            // again.
            webView = null;
        }
    }

    public void setTemplateUIControllerAdListener(TemplateAdController.ViewCallback adListener) {
        this.adListener = adListener;
    }
}
