// Stands in for the ad SDK's touch-recording frame (com.miui.zeus.mimo.sdk.view.EventRecordFrameLayout): a FrameLayout
// that keeps the position of the last touch for the click reports.
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import ad.report2.ClickPosition;

public class EventRecordFrameLayout extends FrameLayout {
    private ClickPosition lastTouch;

    public EventRecordFrameLayout(Context context) {
        super(context);
    }

    public EventRecordFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        lastTouch = EventRecordRelativeLayout.record(this, event, lastTouch);
        return super.dispatchTouchEvent(event);
    }

    /** The last touch on this view, null before any. */
    public ClickPosition getViewEventInfo() {
        return lastTouch;
    }
}
