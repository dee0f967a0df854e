/*
 * Handles key events on the web view wrapped by an SdkWebView. A back-key press is first offered
 * to the patch proxy. Otherwise, when native back is disabled the press goes to a script on the
 * page, and when it is enabled the listener steps back through the wrapper's own history list
 * before trying the inner WebView's back stack.
 */
package com.xiaomi.gamecenter.sdk.web.webview;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class WebViewKeyListener implements View.OnKeyListener {
	public static ChangeQuickRedirect changeQuickRedirect;
	public final SdkWebView webView;

	public WebViewKeyListener(SdkWebView sdkWebView) {
		this.webView = sdkWebView;
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
		// The proxy gets method id 2019 with the arguments and their types; when its flag is set,
		// its stored Boolean is returned and none of the logic below runs.
		PatchProxyResult proxy =  PatchProxy.a(new Object[]{view, new Integer(keyCode), keyEvent}, this, changeQuickRedirect, false, 2019, new Class[]{View.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
		boolean supported = proxy.a;
		if (supported) {
			return (Boolean) proxy.b;
		}
		// only a back key press is handled
		if (keyEvent.getAction() != 0 || keyCode != 4) {
			return false;
		}
		// Returning true consumes the press even though no native navigation happens.
		if (!SdkWebView.isNativeBackEnabled(this.webView)) {
			Logger.e(HexDecryptUtils.decrypt(new byte[]{}, 0));
			this.webView.invokeJs(HexDecryptUtils.decrypt(new byte[]{}, 239));
			return true;
		}
		Logger.e(HexDecryptUtils.decrypt(new byte[]{}, 46), HexDecryptUtils.decrypt(new byte[]{}, 136));
		Logger.e(Base64DecryptUtils.decrypt(new byte[]{}, 83));
		String gobackHistory = this.webView.history.gobackHistory();
		Logger.e(HexDecryptUtils.decrypt(new byte[]{}, 42) + gobackHistory);
		// An entry from the wrapper's history wins; a null or empty one falls through to the inner
		// WebView's back stack.
		if (!TextUtils.isEmpty(gobackHistory)) {
			this.webView.openUrl(gobackHistory);
			return true;
		} else if (this.webView.getWebView().canGoBack()) {
			this.webView.getWebView().goBack();
			return true;
		} else {
			// Neither history can go back, so false leaves the back press to other handlers.
			return false;
		}
	}
}
