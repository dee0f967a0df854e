// Stands in for the ad SDK's app info line (com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView): a plain view with the members the pages call.
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;

public class MimoTemplateAppInfoView extends android.widget.TextView {
    public MimoTemplateAppInfoView(Context context) {
        super(context);
    }

    public MimoTemplateAppInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
