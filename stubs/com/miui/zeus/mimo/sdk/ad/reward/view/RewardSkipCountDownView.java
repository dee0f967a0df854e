// Stands in for the ad SDK's reward skip button (com.miui.zeus.mimo.sdk.ad.reward.view.RewardSkipCountDownView): a plain view with the members the pages call.
package com.miui.zeus.mimo.sdk.ad.reward.view;

import android.content.Context;
import android.util.AttributeSet;

public class RewardSkipCountDownView extends android.widget.TextView {
    public RewardSkipCountDownView(Context context) {
        super(context);
    }

    public RewardSkipCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
