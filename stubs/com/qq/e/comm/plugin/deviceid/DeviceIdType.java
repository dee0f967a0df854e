/*
 * Stand-in for the ad plug-in core: device id kinds; IMEI/all-id can't be read here (null), the Android id is read from secure settings (outside code that can't be had).
 */
package com.qq.e.comm.plugin.deviceid;

import android.content.Context;
import android.provider.Settings;

import com.qq.e.comm.plugin.deviceid.provider.AllIdProvider;

public enum DeviceIdType {
    IMEI, ALLID, ANDROIDID;

    public final AllIdProvider provider = new AllIdProvider();

    public AllIdProvider getProvider() { return provider; }

    public String get(Context context) {
        return context == null ? null : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
