// Stands in for the ad SDK's ad mark (com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView): a plain view with the members the pages call.
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;

public class MimoTemplateMarkView extends android.widget.TextView {
    public MimoTemplateMarkView(Context context) {
        super(context);
    }

    public MimoTemplateMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
