/*
 * Static readers of build, locale, screen and package facts. Calls that can fail return an empty
 * string rather than throwing. Locale and time zone are read on each call, so they follow system
 * setting changes. getAppName reads AppGlobals.appContext itself and gives empty until that is
 * set.
 */
package app.ads.sdk.common.base.core.device;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import app.landing.launch.AppGlobals;

import java.util.Locale;
import java.util.TimeZone;

public final class DeviceUtils {
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getApiLevel() {
        return Build.VERSION.SDK_INT;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    /**
     * Same value as getCountry: both give the default locale's country code.
     */
    public static String getRegion() {
        return Locale.getDefault().getCountry();
    }

    public static String getSystemLocale() {
        // In Locale.toString form, language and country joined by an underscore, e.g. en_US.
        return Locale.getDefault().toString();
    }

    public static String getTimezone() {
        return TimeZone.getDefault().getID();
    }

    // Needs a privileged permission since Android 10: empty when refused
    public static String getImei(Context context) {
        try {
            // Any failure, such as a SecurityException for the missing permission or a null
            // service on a device without telephony, yields empty.
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getImei();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    // Apps cannot read the MAC address since Android 10
    public static String getMacAddress(Context context) {
        return "";
    }

    public static String getAppName() {
        Context context = AppGlobals.appContext;
        // The label the manifest gives the application, resolved through the package manager.
        return context == null ? "" : String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static String getAppVersion(Context context, String packageName) {
        try {
            // Works for any installed package; an unknown one throws NameNotFoundException and
            // gives empty, while a package with no versionName gives null.
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static int getScreenWidth(Context context) {
        // Pixels for the current configuration, so width and height swap when the screen rotates.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    // The screen size class (small/normal/large/xlarge)
    public static int getDeviceType(Context context) {
        // Masking keeps only the size bits, giving 1 small, 2 normal, 3 large, 4 xlarge or 0
        // undefined.
        return context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    }

    public static String getRomName() {
        return Build.DISPLAY;
    }

    public static String getRomVersion() {
        return Build.VERSION.INCREMENTAL;
    }
}
