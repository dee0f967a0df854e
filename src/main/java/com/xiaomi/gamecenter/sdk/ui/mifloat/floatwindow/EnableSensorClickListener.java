/*
 * Handles the click that turns the sensor feature on. It dismisses the dialog first, then fetches
 * a SensorManager from the manager's context and stores it on the manager. If one was obtained, it
 * registers the manager's sensor listener on the first accelerometer and logs one of three
 * messages, chosen by the sensor list. Afterwards it writes true for a boolean in a private
 * SharedPreferences file and notifies the optional callback.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import java.util.List;

/**
 * 启用传感器点击监听
 */
public class EnableSensorClickListener implements View.OnClickListener {

    public final MiFloatManager manager;
    public final Dialog dialog;
    public final MiFloatManager.DismissCallback callback;

    public EnableSensorClickListener(MiFloatManager manager, Dialog dialog, MiFloatManager.DismissCallback callback) {
        this.manager = manager;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1252,
                new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        dialog.dismiss();
        // 获取传感器管理器
        MiFloatManager.setSensorManager(manager, (SensorManager) MiFloatManager.getContext(manager)
                .getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 158)));
        // getSystemService can return null, and in that case no listener is registered, yet the
        // preference below is still written as true.
        if (MiFloatManager.getSensorManager(manager) != null) {
            // 获取加速度传感器列表
            List<Sensor> list = MiFloatManager.getSensorManager(manager).getSensorList(Sensor.TYPE_ACCELEROMETER);
            String msg;
            // Three outcomes are logged: a null list, a registration attempt on list.get(0) with
            // its boolean result appended, or an empty list with nothing registered.
            if (list == null) {
                msg = Base64DecryptUtils.decrypt(new byte[]{}, 125);
            } else if (list.size() != 0) {
                // 注册传感器监听器
                boolean result = MiFloatManager.getSensorManager(manager).registerListener(MiFloatManager.getSensorListener(manager), list.get(0), SensorManager.SENSOR_DELAY_UI);
                msg = HexDecryptUtils.decrypt(new byte[]{}, 169) + result;
            } else {
                msg = HexDecryptUtils.decrypt(new byte[]{}, 233);
            }
            Logger.e(msg);
        }

        // This runs whether or not registration succeeded, so the stored flag records the click
        // rather than the sensor's state.
        SharedPreferences sp = MiFloatManager.getContext(manager)
                .getSharedPreferences(Base64DecryptUtils.decrypt(new byte[]{}, 28), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 207), true);
        editor.apply();
        if (callback != null) {
            callback.onDismiss();
        }

    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
