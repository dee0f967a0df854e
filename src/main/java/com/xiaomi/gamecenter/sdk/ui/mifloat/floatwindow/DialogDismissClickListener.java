/*
 * Shared dismiss step for the float ball's dialog buttons. It releases the dialog view and its
 * mask through ResourceReleaser, then enables the static ball again and resets its state.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;

import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ResourceReleaser;

/** Closes the float ball's dialog and its mask, and gives the ball back its normal state. */
public class DialogDismissClickListener implements View.OnClickListener {
    public final InitFloatViewRunnable runnable;
    public final View mask;

    public DialogDismissClickListener(InitFloatViewRunnable runnable, View mask) {
        this.runnable = runnable;
        this.mask = mask;
    }

    @Override
    public void onClick(View v) {
        MiFloatManager manager = runnable.manager;
        ResourceReleaser.release(MiFloatManager.getDialogView(manager));
        ResourceReleaser.release(mask);
        // mFloatView is static on the manager and is null until createFloatView has run, so these
        // calls need the ball to exist already.
        MiFloatManager.mFloatView.setEnabled(true);
        MiFloatManager.mFloatView.setClickable(true);
        // This calls MiFloatView.resetState, which sets status NORMAL, clears busy, and slides the
        // ball back inside the area if it sat outside it.
        MiFloatManager.resetFloatState(manager);
    }
}
