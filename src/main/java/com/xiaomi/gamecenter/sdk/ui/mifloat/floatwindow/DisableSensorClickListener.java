/*
 * Handles the click that turns the sensor feature off. It writes false for a boolean in a private
 * SharedPreferences file, unregisters the manager's sensor listener from its SensorManager,
 * dismisses the dialog and then notifies the optional callback. It mirrors
 * EnableSensorClickListener, which registers the listener and writes true.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

/**
 * 禁用传感器点击监听
 */
public class DisableSensorClickListener implements View.OnClickListener {

    public final MiFloatManager manager;
    public final Dialog dialog;
    public final MiFloatManager.DismissCallback callback;

    public DisableSensorClickListener(MiFloatManager manager, Dialog dialog, MiFloatManager.DismissCallback callback) {
        this.manager = manager;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1251,
                new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        SharedPreferences sp =
                MiFloatManager.getContext(manager)
                        .getSharedPreferences(HexDecryptUtils.decrypt(
                                new byte[]{}, 250),
                                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(HexDecryptUtils.decrypt(new byte[]{}, 240), false);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the click handler does not block on I/O.
        editor.apply();
        MiFloatManager.getSensorManager(manager).unregisterListener(MiFloatManager.getSensorListener(manager));

        dialog.dismiss();

        // The callback is optional, and a null one is skipped.
        if (callback != null) {
            callback.onDismiss();
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
