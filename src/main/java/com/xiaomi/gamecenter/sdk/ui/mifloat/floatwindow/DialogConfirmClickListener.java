/*
 * Handler for the confirm button. It first runs the dismiss steps, then stores the inverse of the
 * check box as the manager's enabled flag, and then either closes the ball or lays it out again.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;
import android.widget.CheckBox;

/** Confirms the float ball's dialog: closes it; a ticked box turns the ball off, else the ball shows. */
public class DialogConfirmClickListener extends DialogDismissClickListener {
    public final CheckBox checkBox;

    public DialogConfirmClickListener(InitFloatViewRunnable runnable, View mask, CheckBox checkBox) {
        super(runnable, mask);
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        // Dismissing first means the dialog and mask are released and the ball is reset before it
        // is closed or shown again.
        super.onClick(v);
        MiFloatManager.setFloatEnabled(runnable.manager, !checkBox.isChecked());
        if (checkBox.isChecked()) {
            // closeFloat only posts a CloseFloatRunnable to the manager's main-looper handler, so
            // the close runs after this click returns.
            runnable.manager.closeFloat(true);
        } else {
            MiFloatManager.showFloatAfterPermission(runnable.manager);
        }
    }
}
