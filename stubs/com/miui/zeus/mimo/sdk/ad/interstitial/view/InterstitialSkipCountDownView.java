// Stands in for the ad SDK's interstitial skip button (com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialSkipCountDownView): a plain view with the members the pages call.
package com.miui.zeus.mimo.sdk.ad.interstitial.view;

import android.content.Context;
import android.util.AttributeSet;

public class InterstitialSkipCountDownView extends android.widget.TextView {
    public InterstitialSkipCountDownView(Context context) {
        super(context);
    }

    public InterstitialSkipCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
