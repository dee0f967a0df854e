/*
 * Call-to-action button in a frame. A centred TextView fills the frame and carries both the plain
 * background colour and the optional touch ripple.
 */
package com.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RippleDrawable;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The native views' call-to-action button: a text in a frame whose colour and touch ripple can be set.
 */
public class AdButtonView extends FrameLayout {
    public TextView buttonView;
    public int buttonColor;

    public AdButtonView(Context context) {
        this(context, null);
    }

    public AdButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The TextView is created in the constructor, so getButtonView never returns null.
        buttonView = new TextView(context);
        buttonView.setGravity(Gravity.CENTER);
        // -1 is MATCH_PARENT in both directions, so the text area covers the whole frame.
        addView(buttonView, new LayoutParams(-1, -1));
    }

    public TextView getButtonView() {
        return buttonView;
    }

    public void setButtonColor(int color) {
        // The colour is kept because setRipplesColor reuses it as the ripple's content.
        buttonColor = color;
        buttonView.setBackgroundColor(color);
    }

    public void setRipplesColor(int color) {
        // Uses buttonColor as it stands at this call, so call setButtonColor first. A later
        // setButtonColor replaces the ripple with a plain colour. RippleDrawable needs API 21 or
        // higher.
        buttonView.setBackground(new RippleDrawable(ColorStateList.valueOf(color), new ColorDrawable(buttonColor), null));
    }
}
