// Stands in for the ad SDK's score stars (com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView): a plain view with the members the pages call.
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;

public class MimoTemplateScoreView extends android.widget.LinearLayout {
    public MimoTemplateScoreView(Context context) {
        super(context);
    }

    public MimoTemplateScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
