/*
 * Builds and shows a modal dialog over the float root layout. The dialog view is inflated once and
 * kept on the manager. A full-screen colored mask view is added first and the dialog on top of it.
 * The checkbox, dismiss and confirm controls get listeners that receive this runnable, plus the
 * mask and checkbox where needed, and the dialog's frame animation is started. Finally, pending
 * handler messages 1000 and 1012 are removed so they are no longer delivered.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ResourceReleaser;
import com.xiaomi.gamecenter.sdk.utils.ResourceUtils;

public class InitFloatViewRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;

    public InitFloatViewRunnable(MiFloatManager miFloatManager) {
        this.manager = miFloatManager;
    }

    public void run() {
        if (!PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1243, new Class[0], Void.TYPE).a) {
            // The inflated dialog is cached on the manager, so only the first run inflates it and
            // later runs reuse the same view.
            if (MiFloatManager.getDialogView(this.manager) == null) {
                MiFloatManager.setDialogView(this.manager, LayoutInflater.from(MiFloatManager.getContext(this.manager)).inflate(ResourceUtils.getLayoutId(MiFloatManager.getContext(this.manager),
                        HexDecryptUtils.decrypt(new byte[]{}, 28)), null));
            }
            ResourceReleaser.release(MiFloatManager.getDialogView(this.manager));
            View view = new View(MiFloatManager.getContext(this.manager));
            // -1 is MATCH_PARENT for both sides, so the mask covers the whole root layout and its
            // touch listener receives touches that land outside the dialog.
            view.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            view.setBackgroundResource(ResourceUtils.getColorId(MiFloatManager.getContext(this.manager),
                    Base64DecryptUtils.decrypt(new byte[]{}, 99)));
            view.setOnTouchListener(new DialogMaskTouchListener(this));
            // The mask is added before the dialog, so the dialog is drawn above it and takes the
            // touches inside its own bounds.
            MiFloatManager.getRootLayout(this.manager).addView(view);
            MiFloatManager.getRootLayout(this.manager).addView(MiFloatManager.getDialogView(this.manager));
            CheckBox checkBox = (CheckBox)MiFloatManager.getDialogView(this.manager).findViewById(ResourceUtils.getViewId(MiFloatManager.getContext(this.manager),
                    Base64DecryptUtils.decrypt(new byte[]{}, 15)));
            // Reset on every run, because the cached dialog would otherwise keep the checkbox
            // state from its previous showing.
            checkBox.setChecked(false);
            checkBox.setOnClickListener(new DialogCheckBoxClickListener(this));
            MiFloatManager.getDialogView(this.manager).findViewById(ResourceUtils.getViewId(MiFloatManager.getContext(this.manager),
                    Base64DecryptUtils.decrypt(new byte[]{}, 68))).setOnClickListener(new DialogDismissClickListener(this, view));
            MiFloatManager.getDialogView(this.manager).findViewById(ResourceUtils.getViewId(MiFloatManager.getContext(this.manager),
                    HexDecryptUtils.decrypt(new byte[]{}, 80))).setOnClickListener(new DialogConfirmClickListener(this, view, checkBox));
            ImageView imageView = (ImageView)MiFloatManager.getDialogView(this.manager).findViewById(ResourceUtils.getViewId(MiFloatManager.getContext(this.manager),
                    HexDecryptUtils.decrypt(new byte[]{}, 212)));
            // The drawable set here must be an AnimationDrawable, because it is cast and started
            // right after; any other type throws ClassCastException.
            imageView.setImageResource(ResourceUtils.getDrawableId(MiFloatManager.getContext(this.manager),
                    Base64DecryptUtils.decrypt(new byte[]{}, 31)));
            ((AnimationDrawable)imageView.getDrawable()).start();
            MiFloatManager.getHandler(this.manager).removeMessages(1000);
            MiFloatManager.getHandler(this.manager).removeMessages(1012);
        }
    }
}
