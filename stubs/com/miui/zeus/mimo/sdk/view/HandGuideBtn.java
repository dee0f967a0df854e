// Stands in for the ad SDK's guide button (com.miui.zeus.mimo.sdk.view.HandGuideBtn): a plain view with the members the pages call.
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;

public class HandGuideBtn extends android.widget.TextView {
    public HandGuideBtn(Context context) {
        super(context);
    }

    public HandGuideBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
