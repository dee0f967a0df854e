/*
 * Click handler for the dialog's check box. It only logs the box's new checked state; the confirm
 * listener reads the box when it runs.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;
import android.widget.CheckBox;

import com.xiaomi.gamecenter.sdk.log.Logger;

/** The dialog's "hide the ball" box: only logs its state; the confirm button reads it. */
public class DialogCheckBoxClickListener implements View.OnClickListener {
    public final InitFloatViewRunnable runnable;

    public DialogCheckBoxClickListener(InitFloatViewRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(View v) {
        // The cast assumes this listener is set only on a CheckBox; any other view type throws
        // ClassCastException here.
        Logger.d(MiFloatManager.getLogTag(), "dialog check " + ((CheckBox) v).isChecked());
    }
}
