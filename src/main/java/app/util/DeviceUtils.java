/*
 * Collects small device and app helpers: decimal-safe division, lookups of resource ids and
 * manifest metadata, a network-type label, a screen-size check and a full-screen window setting.
 * Each method reads from the Context or Activity it is given and keeps no state. Lookups that fail
 * return 0 or "" instead of throwing.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.math.BigDecimal;

public final class DeviceUtils {
    public static double divide(double d1, double d2, int scale) {
        // Going through Double.toString keeps each number's shortest decimal form, and rounding
        // mode 4 is HALF_UP. For example, divide(2, 3, 2) gives 0.67 and divide(1, 3, 2) gives
        // 0.33. A d2 of zero throws ArithmeticException.
        return new BigDecimal(Double.toString(d1))
                .divide(new BigDecimal(Double.toString(d2)), scale, 4)
                .doubleValue();
    }

    public static int getResourceId(Context context, String resName, String resType) {
        // The result stays 0 for a null context, an unknown package, or a resource that
        // getIdentifier cannot find.
        int result = 0;
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            try {
                result = packageManager
                        .getResourcesForApplication(context.getPackageName())
                        .getIdentifier(resName, resType, context.getPackageName());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * apk网络类型判断
     */
    public static String getNetworkType(Context applicationContext) {
        // The label stays empty for a null context or when no network is connected or connecting.
        String result = "";
        if (applicationContext != null) {
            String serviceName = HexDecryptUtils.decrypt(new byte[]{}, 102);
            ConnectivityManager connectivityManager = (ConnectivityManager) applicationContext.getSystemService(serviceName);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                String targetTypeName = HexDecryptUtils.decrypt(new byte[]{}, 49);
                // A network whose lower-cased type name matches the target gets its own fixed
                // label and skips the subtype switch.
                if (networkInfo.getTypeName().toLowerCase().equals(targetTypeName)) {
                    return Base64DecryptUtils.decrypt(new byte[]{}, 20);
                }
                // This is the default label for any other network. The switch below overrides it
                // only for subtypes 3, 5 to 10 and 12 to 15, so subtype 4 or 11, for example,
                // keeps this default.
                result = Base64DecryptUtils.decrypt(new byte[]{}, 124);
                switch (networkInfo.getSubtype()) {
                    case 3:
                        result = HexDecryptUtils.decrypt(new byte[]{}, 48);
                        break;
                    case 5:
                        result = HexDecryptUtils.decrypt(new byte[]{}, 1);
                        break;
                    case 6:
                        result = Base64DecryptUtils.decrypt(new byte[]{}, 14);
                        break;
                    case 7:
                        result = HexDecryptUtils.decrypt(new byte[]{}, 135);
                        break;
                    case 8:
                        result = Base64DecryptUtils.decrypt(new byte[]{}, 137);
                        break;
                    case 9:
                        result = Base64DecryptUtils.decrypt(new byte[]{}, 84);
                        break;
                    case 10:
                        result = HexDecryptUtils.decrypt(new byte[]{}, 106);
                        break;
                    case 12:
                        result = HexDecryptUtils.decrypt(new byte[]{}, 76);
                        break;
                    case 13:
                        result = Base64DecryptUtils.decrypt(new byte[]{}, 183);
                        break;
                    case 14:
                        result = HexDecryptUtils.decrypt(new byte[]{}, 9);
                        break;
                    case 15:
                        result = Base64DecryptUtils.decrypt(new byte[]{}, 85);
                        break;
                }
            }
        }
        return result;
    }

    public static void setImmersiveMode(Activity context) {
        if (Build.VERSION.SDK_INT >= 19) {
            // The flags are applied only on API 19 and above; older releases leave the window
            // unchanged.
            context.getWindow().getDecorView().setSystemUiVisibility(5894);
        }
    }

    public static int getFixedResourceId(Context context) {
        int result = 0;
        if (context != null) {
            String resName = Base64DecryptUtils.decrypt(new byte[]{}, 105);
            String resType = HexDecryptUtils.decrypt(new byte[]{}, 209);
            // Looks up one fixed resource name and type through getResourceId, so the same 0
            // result covers both a null context and a missing resource.
            result = getResourceId(context, resName, resType);
        }
        return result;
    }

    public static boolean isLargeScreen(Context context) {
        // The size bits are compared with LARGE using >=, so extra-large layouts also count as
        // large.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;

    }

    public static String getMetaData(Context context, String key) {
        String result = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Any value type becomes text through string concatenation, so an integer 5 becomes
            // "5". A missing key or any exception, including absent metadata, gives "".
            if (applicationInfo.metaData.get(key) != null) {
                result = "" + applicationInfo.metaData.get(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
