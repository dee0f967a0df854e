// Stands in for the ad SDK's splash template kinds (com.miui.zeus.mimo.sdk.ad.splash.SplashAdTemplateType): one plain
// layout (res/layout/mimo_splash_formats.xml, root EventRecordRelativeLayout) for every activity.
package com.miui.zeus.mimo.sdk.ad.splash;

import android.app.Activity;

import com.jh.kxts.mi.R;

public enum SplashAdTemplateType {
    TEMPLATE_DEFAULT;

    public static SplashAdTemplateType typeOf(Activity activity) {
        return TEMPLATE_DEFAULT;
    }

    public int getLayoutId() {
        return R.layout.mimo_splash_formats;
    }
}
