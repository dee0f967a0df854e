// Stands in for the ad SDK's pager dots (com.miui.zeus.mimo.sdk.view.MimoTemplatePagerIndicatorView): a plain view with the members the pages call.
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;

public class MimoTemplatePagerIndicatorView extends android.widget.LinearLayout {
    public MimoTemplatePagerIndicatorView(Context context) {
        super(context);
    }

    public MimoTemplatePagerIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
