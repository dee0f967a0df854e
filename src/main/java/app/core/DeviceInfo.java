/*
 * A singleton whose public fields form a snapshot. refresh is synchronized and rewrites the fields
 * from Build, DeviceUtils, NetworkUtils, the session manager and the getters below, stamping
 * refreshTime. The context-dependent fields change only when the host has a context; otherwise
 * they keep their previous values, empty at first. The getter methods cache nothing: they read the
 * system on each call, many through the host's context, and several catch failures and return a
 * fallback.
 */
package app.core;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.miui.zeus.mimo.sdk.utils.clientinfo.AdvertisingIdHelper;
import com.qq.ads.comm.plugin.util.SignatureUtils;
import com.reyun.tracking.utils.az;
import com.xiaomi.onetrack.util.SessionManager;

import app.ads.core.DeviceInfoHelper;
import app.ads.sdk.common.base.core.device.DeviceUtils;
import app.core.net.ConfigStore;
import app.startup2.AdSdkHost;
import app.util.DeviceInfoUtils;
import network.info.NetworkUtils;

/**
 * The device facts the event pipeline reads, read again on refresh (at the pipeline's start).
 */
public final class DeviceInfo {
    private static final DeviceInfo INSTANCE = new DeviceInfo();

    public String model = "";
    public String osVersion = "";
    /**
     * Wall-clock milliseconds of the last refresh; 0 until the first one.
     */
    public long refreshTime;

    public static DeviceInfo getInstance() {
        return INSTANCE;
    }

    public synchronized void refresh() {
        // Maker and model joined by one space, e.g. maker X and model Y give "X Y".
        model = Build.MANUFACTURER + " " + Build.MODEL;
        osVersion = Build.VERSION.RELEASE;
        refreshTime = System.currentTimeMillis();
        brand = Build.BRAND;
        country = DeviceUtils.getCountry();
        timezone = DeviceUtils.getTimezone();
        sessionId = SessionManager.getInstance().getSessionId();
        ipAddress = NetworkUtils.getLocalIp();
        // appId and serverUrl are stored from the getters below, so a refresh keeps what those
        // returned at that moment.
        appId = getAppId();
        serverUrl = getServerUrl();
        Context context = context();
        // Without a host context these six fields keep whatever the last refresh with a context
        // stored.
        if (context != null) {
            deviceId = getDeviceId();
            androidId = DeviceUtils.getAndroidId(context);
            oaid = DeviceInfoHelper.getOaid(context);
            carrier = NetworkUtils.getOperatorName(context);
            connectionType = NetworkUtils.getNetworkType(context);
            networkType = NetworkUtils.getNetStateName(context);
        }
    }

    // The values of the device payload (app.event.config.DevicePayloadBuilder): most are read where the tree
    // already reads them; the fields are read again on refresh. Nothing in the tree counts errors: errorCount stays 0.
    public String brand = "";
    public String country = "";
    public String timezone = "";
    public String sessionId = "";
    public String ipAddress = "";
    public String appId = "";
    public String serverUrl = "";
    public String deviceId = "";
    public String androidId = "";
    public String oaid = "";
    public String carrier = "";
    public int connectionType;
    public String networkType = "";
    public int errorCount;

    private static Context context() {
        return AdSdkHost.getHost().getContext();
    }

    public String getLocale() {
        return DeviceUtils.getSystemLocale();
    }

    public String getDisplayVersion() {
        return DeviceUtils.getRomName();
    }

    public String getNetworkOperator() {
        return NetworkUtils.getOperatorCode(context());
    }

    public String getMccMnc() {
        return NetworkUtils.getImsiPrefix(context());
    }

    public String getDeviceProperty() {
        return app.device.info.DeviceInfo.getDeviceProperty();
    }

    public String getUserAgent() {
        return app.device.info.DeviceInfo.getUserAgent();
    }

    public String getSignature() {
        return SignatureUtils.getSignatureDigest(context());
    }

    public String getServerUrl() {
        return ConfigStore.getInstance().getServerUrl();
    }

    public int getSdkVersion() {
        return ConfigStore.getInstance().getSdkVersion();
    }

    public String getAppId() {
        return az.bsEyGk();
    }

    public float getScreenDensity() {
        return app.device.info.DeviceInfo.getDensity(context());
    }

    public String getDeviceId() {
        return DeviceInfoUtils.getDeviceId(context());
    }

    public String getAdvertisingId() {
        return AdvertisingIdHelper.d().c();
    }

    public int getLaunchCount() {
        return ConfigStore.getInstance().getSessionCount();
    }

    /** The system the runtime reports. */
    public String getPlatform() {
        // The runtime's os.name property, not an Android build value; on Android it is normally
        // Linux.
        return System.getProperty("os.name");
    }

    /** No params are kept encrypted anywhere in the tree (no key, no algorithm given): none. */
    public String getEncryptedParams() {
        return "";
    }

    /** The SSID of the current Wi-Fi connection as the platform gives it ("<unknown ssid>" when not readable). */
    public String getWifiName() {
        try {
            // Goes through the application context for WifiManager; a null host context or missing
            // service throws and gives empty.
            return ((WifiManager) context().getApplicationContext().getSystemService(Context.WIFI_SERVICE))
                    .getConnectionInfo().getSSID();
        } catch (Exception e) {
            return "";
        }
    }

    public int getSimState() {
        try {
            // Any failure, such as no host context, gives SIM_STATE_UNKNOWN, which is 0.
            return ((TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE)).getSimState();
        } catch (Exception e) {
            return TelephonyManager.SIM_STATE_UNKNOWN;
        }
    }

    /** Battery level in percent; Integer.MIN_VALUE when not readable, as BatteryManager answers. */
    public int getBatteryLevel() {
        try {
            // A null host context or missing service throws and is caught, giving the same
            // Integer.MIN_VALUE the platform uses for an unreadable value.
            return ((BatteryManager) context().getSystemService(Context.BATTERY_SERVICE))
                    .getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        } catch (Exception e) {
            return Integer.MIN_VALUE;
        }
    }
}
