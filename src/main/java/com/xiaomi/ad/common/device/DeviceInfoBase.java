/*
 * Abstract source from which subclasses return the device id for a given context.
 */
package com.xiaomi.ad.common.device;

import android.content.Context;

/** A source of the device id. */
public abstract class DeviceInfoBase {
    public abstract String getDeviceId(Context context);
}
