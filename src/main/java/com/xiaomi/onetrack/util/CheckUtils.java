/*
 * Static checks the SDK makes before it collects or sends data. The switch checks come from
 * OneTrack and are logged through Logger2; the region and device facts come from the default
 * Locale, TimeZone and android.os.Build, and the network type comes from NetworkUtils.
 */
package com.xiaomi.onetrack.util;

import android.os.Build;
import android.text.TextUtils;

import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.network.NetworkUtils;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Switches and device/region facts the SDK checks before it collects or sends anything.
 */
public class CheckUtils {

    /** Network work is restricted until the host allows network access, and while tracking is disabled. */
    public static boolean isRestricted(String tag) {
        // Examples: network allowed and tracking on gives false; network not allowed gives true
        // whatever the other switch says; tracking disabled gives true even with the network
        // allowed.
        boolean restricted = !OneTrack.isAccessNetworkEnable() || OneTrack.isDisable();
        if (restricted) {
            Logger2.debug(tag, "restricted");
        }
        return restricted;
    }

    public static boolean isDisabled(String tag) {
        // isDisabled and check return the same result as isRestricted, log line included.
        return isRestricted(tag);
    }

    public static boolean check(String tag) {
        return isRestricted(tag);
    }

    public static String getRegion() {
        // Country of the default locale, "" when the locale has none, such as a plain "en".
        return Locale.getDefault().getCountry();
    }

    public static boolean isRegionSet() {
        return !TextUtils.isEmpty(getRegion());
    }

    public static boolean isInternationalRegion() {
        // Not "CN" in any letter case counts as international, so an empty region also gives true:
        // "US" gives true, "cn" gives false, "" gives true.
        return !"CN".equalsIgnoreCase(getRegion());
    }

    public static boolean isInternational() {
        return isInternationalRegion();
    }

    public static boolean getDebugFlag() {
        return Logger2.debugEnabled;
    }

    public static String getRomVersion() {
        return Build.VERSION.INCREMENTAL;
    }

    public static String getMiuiVersion() {
        // getMiuiVersion and getRomVersion return the same incremental build string.
        return Build.VERSION.INCREMENTAL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getTimezone() {
        return TimeZone.getDefault().getID();
    }

    public static String getLocale() {
        return Locale.getDefault().toString();
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static int getNetworkType() {
        // The ordinal of the returned enum value: it changes if that enum's constants are
        // reordered. AppContext must be set up first.
        return NetworkUtils.getNetType(AppContext.getContext()).ordinal();
    }

    /** No vendor id service is known on this device. */
    public static boolean isSupportedDevice() {
        return false;
    }
}
