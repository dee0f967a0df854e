/* Stand-in for the landing-page SDK's web page activity (outside code): a plain activity holding a web view. */
package com.miui.zeus.landingpage.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class WebViewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new WebView(this));
    }
}
