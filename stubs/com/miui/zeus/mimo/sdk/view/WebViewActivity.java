// Stands in for the ad SDK's landing-page activity (com.miui.zeus.mimo.sdk.view.WebViewActivity): a plain activity
// holding a web view; the caller's intent carries the ad id.
package com.miui.zeus.mimo.sdk.view;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class WebViewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The web view stays blank and the launching intent is never read, so no page loads,
        // whereas the SDK's own landing-page activity shows the ad's landing page.
        setContentView(new WebView(this));
    }
}
