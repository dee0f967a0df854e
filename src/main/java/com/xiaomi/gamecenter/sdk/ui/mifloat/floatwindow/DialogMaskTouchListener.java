/*
 * Touch listener for the mask under the float ball's dialog; it blocks input to the game while the
 * dialog is up.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.MotionEvent;
import android.view.View;

/** The mask under the float ball's dialog takes every touch. */
public class DialogMaskTouchListener implements View.OnTouchListener {
    public final InitFloatViewRunnable runnable;

    public DialogMaskTouchListener(InitFloatViewRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every event, so touches never reach the views under the mask.
        return true;
    }
}
