/*
 * Small static device queries for the ad code: the system region, ad-tracking limit from the
 * advertising id helper, and vendor id getters that always return empty strings.
 */
package app.ads.core;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.utils.clientinfo.AdvertisingIdHelper;

import java.util.Locale;

public final class DeviceInfoHelper {
    // International when the system region is outside mainland China
    public static boolean isInternational() {
        // Compares country codes only: a default locale of zh_CN is not international, while zh_TW
        // or en_US is.
        return !TextUtils.equals(Locale.getDefault().getCountry(), Locale.CHINA.getCountry());
    }

    public static boolean isAdTrackingLimited(Context context) {
        // Limited whenever AdvertisingIdHelper.d().c() yields null or empty; the context argument
        // is not used.
        return TextUtils.isEmpty(AdvertisingIdHelper.d().c());
    }

    // Vendor id services (OAID/VAID/AAID/UDID) are not bound here: no id
    public static String getOaid(Context context) {
        return "";
    }

    public static String getVaid(Context context) {
        return "";
    }

    public static String getAaid(Context context) {
        return "";
    }

    public static String getUdid(Context context) {
        return "";
    }

    public static String getSystemVersion() {
        return Build.VERSION.INCREMENTAL;
    }
}
