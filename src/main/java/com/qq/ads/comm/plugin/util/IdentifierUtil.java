/*
 * Reads two device identifiers through DeviceIdType providers, using the context stored in
 * ContextHelper.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.util.Pair;

import com.qq.e.comm.plugin.deviceid.DeviceIdType;

public class IdentifierUtil {
    /** The all-id and the device id of this device, or null when neither can be read. */
    public static Pair<String, String> getIdPair() {
        Context context = ContextHelper.getContext();
        if (context == null) {
            return null;
        }
        String allId = DeviceIdType.ALLID.getProvider().getValue(context);
        String deviceId = DeviceIdType.IMEI.getProvider().getValue(context);
        // A pair is built when at least one id is known, so either element can still be null. Null
        // comes back only when both ids are missing or there is no context.
        return allId == null && deviceId == null ? null : new Pair<>(allId, deviceId);
    }
}
