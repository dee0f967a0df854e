package app.core;

import android.os.Build;

/**
 * The device facts the event pipeline reads, read again on refresh (at the pipeline's start).
 */
public final class DeviceInfo {
    private static final DeviceInfo INSTANCE = new DeviceInfo();

    public String model = "";
    public String osVersion = "";
    public long refreshTime;

    public static DeviceInfo getInstance() {
        return INSTANCE;
    }

    public synchronized void refresh() {
        model = Build.MANUFACTURER + " " + Build.MODEL;
        osVersion = Build.VERSION.RELEASE;
        refreshTime = System.currentTimeMillis();
    }
}
