/*
 * Supplies a device identifier by delegating to ReflectiveDeviceLoader, and checks that two system
 * properties are set.
 */
package com.xiaomi.ad.common.device;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.HexDecryptUtils;
import sdk.ouid.provider.SdkManager;

public class DeviceIdProvider extends DeviceInfoBase {
    
    public static boolean isAvailable() {
        // Returns true only when both looked-up properties come back non-empty.
        return !TextUtils.isEmpty(SdkManager.getSystemProperty(HexDecryptUtils.decrypt(new byte[]{}, 134), "")) && !TextUtils.isEmpty(SdkManager.getSystemProperty(HexDecryptUtils.decrypt(new byte[]{}, 215), ""));
    }

    @Override
    public String getDeviceId(Context context) {
        return ReflectiveDeviceLoader.getDeviceId(context);
    }
}
