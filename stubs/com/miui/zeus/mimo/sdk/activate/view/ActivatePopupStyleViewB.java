// Stands in for the ad SDK's activation popup view, style B (com.miui.zeus.mimo.sdk.activate.view):
// a plain title, icon, open and cancel buttons.
package com.miui.zeus.mimo.sdk.activate.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ActivatePopupStyleViewB extends LinearLayout {
    public final TextView title;
    public final ImageView image;
    public final Button openBtn;
    public final Button cancelBtn;

    public ActivatePopupStyleViewB(Context context) {
        super(context);
        setOrientation(VERTICAL);
        image = new ImageView(context);
        title = new TextView(context);
        openBtn = new Button(context);
        openBtn.setText(android.R.string.ok);
        cancelBtn = new Button(context);
        cancelBtn.setText(android.R.string.cancel);
        addView(image);
        addView(title);
        addView(openBtn);
        addView(cancelBtn);
    }

    public static ActivatePopupStyleViewB a(Activity activity) {
        return new ActivatePopupStyleViewB(activity);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    /** Shows the icon when the url is a local file path. */
    public void setImage(String url) {
        if (url != null) {
            image.setImageBitmap(BitmapFactory.decodeFile(url));
        }
    }

    public void setClickOpenBtn(View.OnClickListener listener) {
        openBtn.setOnClickListener(listener);
    }

    public void setClickCancelBtn(View.OnClickListener listener) {
        cancelBtn.setOnClickListener(listener);
    }
}
