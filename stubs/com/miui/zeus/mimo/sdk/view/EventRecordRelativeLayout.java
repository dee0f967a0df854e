// Stands in for the ad SDK's touch-recording layout (com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout): a
// RelativeLayout that keeps the position of the last touch for the click reports.
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import ad.report2.ClickPosition;

public class EventRecordRelativeLayout extends RelativeLayout {
    private ClickPosition lastTouch;

    public EventRecordRelativeLayout(Context context) {
        super(context);
    }

    public EventRecordRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EventRecordRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        lastTouch = record(this, event, lastTouch);
        return super.dispatchTouchEvent(event);
    }

    /** The last touch on this view, null before any. */
    public ClickPosition getViewEventInfo() {
        return lastTouch;
    }

    /** Down starts a new record, up completes it. */
    static ClickPosition record(View view, MotionEvent event, ClickPosition current) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            ClickPosition pos = new ClickPosition();
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            pos.offsetX = location[0];
            pos.offsetY = location[1];
            pos.width = view.getWidth();
            pos.height = view.getHeight();
            pos.downX = x;
            pos.downY = y;
            pos.upX = x;
            pos.upY = y;
            return pos;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP && current != null) {
            current.upX = x;
            current.upY = y;
        }
        return current;
    }
}
