/*
 * Gathers display, locale, package, identifier and network facts for an Android app and caches the
 * costly or persistent ones. The screen extremes are stored in volatile static fields. The device
 * identifier and the hashed hardware address use two cache levels: the static field first, then a
 * lazily created PrefsStore, and only after that the platform, whose result is written back to the
 * store. Many helpers swallow exceptions and return sentinel values such as null, -1, -2 or an
 * empty string, so callers must check what they get. getHashedDeviceId builds on
 * getDeviceIdentifier and hasSystemPermission, and getHashedMacAddress builds on getMacAddress and
 * getMacFromNetworkInterface.
 */
package app.device.info;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.FileProvider;

import app.ads.core.AdSdk;
import app.ads.core.Logger2;
import app.ads.core.HashUtil;
import app.ads.core.StringUtils;
import app.ads.core.PrefsStore;

import java.io.File;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * The lint suppressions only silence warnings about the hardware-identifier, permission and
 * WifiManager calls below; they change nothing at runtime.
 */
@SuppressLint({"HardwareIds", "MissingPermission", "WifiManagerPotentialLeak"})
public final class DeviceInfo {
  // Longer display side in pixels, cached by getMaxScreenSize. Zero means not yet measured, so a
  // display that reports 0 is measured again on every call.
  public static volatile int maxScreenSize;
  // Shorter display side in pixels, cached by getMinScreenSize with the same zero-means-unmeasured
  // rule.
  public static volatile int minScreenSize;
  // Built once by getPrefsStore. It is volatile so that another thread never sees a partly
  // constructed store through the double-checked lock.
  public static volatile PrefsStore prefsStore;
  // In-memory device identifier. Null or empty sends getDeviceIdentifier back to the store and
  // then to the platform.
  public static volatile String deviceIdCache;
  public static volatile String hashedMacCache;
  // Starts empty so that getUserAgent knows no fetch has succeeded yet. A failed fetch leaves it
  // empty, and the next call tries again.
  public static String userAgentCache = "";

  // A thread with no looper has myLooper() null, so it also gets false.
  public static boolean isMainThread() {
    return Looper.myLooper() == Looper.getMainLooper();
  }

  public static float getDensity(Context context) {
    try {
      return context.getResources().getDisplayMetrics().density;
    } catch (Exception exception) {
      Logger2.errorWithThrowable(
          HexDecryptUtils.decrypt(new byte[] {}, 5),
          HexDecryptUtils.decrypt(new byte[] {}, 195),
          exception);
      // Failures such as a null context give -1 instead of an exception, so callers must treat a
      // negative density as unavailable.
      return -1;
    }
  }

  // getApplicationContext 可能为null, 此时返回传入的context
  public static Context getApplicationContextOrSelf(Context context) {
    // A null context falls through and null is returned.
    if (context != null) {
      if (context.getApplicationContext() != null) {
        return context.getApplicationContext();
      }
    }
    return context;
  }

  public static String getPackageName(Context context) {
    try {
      return context.getPackageName();
    } catch (Exception exception) {
      // Any failure, including the NullPointerException from a null context, becomes null.
      return null;
    }
  }

  public static PrefsStore getPrefsStore() {
    // The first check skips the lock once the store exists. The second check, inside the lock,
    // stops two threads that both saw null from each creating a store.
    if (prefsStore == null) {
      synchronized (DeviceInfo.class) {
        if (prefsStore == null) {
          prefsStore = new PrefsStore(HexDecryptUtils.decrypt(new byte[] {}, 33));
        }
      }
    }
    return prefsStore;
  }

  public static int getScreenHeight(Context context) {
    return context.getResources().getDisplayMetrics().heightPixels;
  }

  public static int getScreenWidth(Context context) {
    return context.getResources().getDisplayMetrics().widthPixels;
  }

  public static int getMinScreenSize(Context context) {
    // Measured once, then served from the cache, so a later display change is not picked up. On a
    // 1080x2340 screen the result is 1080 in either orientation, because both sides are compared.
    if (minScreenSize == 0) {
      int min;
      if (Build.VERSION.SDK_INT >= 19) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager =
            (WindowManager)
                context.getSystemService(Base64DecryptUtils.decrypt(new byte[] {}, 206));
        // Real metrics give the full display size without subtracting system decorations, which
        // resource metrics may leave out.
        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        min = Math.min(displayMetrics.heightPixels, displayMetrics.widthPixels);
      } else {
        min =
            Math.min(
                context.getResources().getDisplayMetrics().widthPixels,
                context.getResources().getDisplayMetrics().heightPixels);
      }
      minScreenSize = min;
    }
    return minScreenSize;
  }

  public static int getMaxScreenSize(Context context) {
    // Counterpart of getMinScreenSize: with the same 1080x2340 screen it caches and returns 2340.
    if (maxScreenSize == 0) {
      int max;
      if (Build.VERSION.SDK_INT >= 19) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager =
            (WindowManager)
                context.getSystemService(Base64DecryptUtils.decrypt(new byte[] {}, 21));
        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        max = Math.max(displayMetrics.heightPixels, displayMetrics.widthPixels);
      } else {
        max =
            Math.max(
                context.getResources().getDisplayMetrics().widthPixels,
                context.getResources().getDisplayMetrics().heightPixels);
      }
      maxScreenSize = max;
    }
    return maxScreenSize;
  }

  public static String getAppVersionName(Context context) {
    // A null context throws here rather than returning a sentinel. Otherwise the result is null
    // when the lookup fails.
    return getVersionName(context, context.getPackageName());
  }

  public static int getAppVersionCode(Context context) {
    // Gives -1 when the package lookup fails and -2 when the app is disabled.
    return getVersionCode(context, context.getPackageName());
  }

  public static String getLocaleString() {
    // Gives an empty string when there is no default locale; otherwise gives text such as en_US.
    return Locale.getDefault() != null ? Locale.getDefault().toString() : "";
  }

  // Tries three sources in order: a system property, then on API 24 and later the first element of
  // a list object reached by reflection, then the default locale's country.
  public static String getCountryCode() {
    String country =
        SystemProperties.get(
            Base64DecryptUtils.decrypt(new byte[] {}, 69), "");
    try {
      if (!TextUtils.isEmpty(country)) {
        return country;
      }
      if (Build.VERSION.SDK_INT >= 24) {
        // The reflection chain calls a static no-argument factory, a count method, an element
        // getter that takes an int, and a String-returning accessor on that element.
        Class<?> targetClass =
            Class.forName(HexDecryptUtils.decrypt(new byte[] {}, 89));
        Method factoryMethod =
            targetClass.getMethod(HexDecryptUtils.decrypt(new byte[] {}, 57));
        Object container = factoryMethod.invoke(null);
        Method countMethod =
            container.getClass().getMethod(Base64DecryptUtils.decrypt(new byte[] {}, 120));
        Object count = countMethod.invoke(container);
        // The element is read only when the count is a positive Integer, so an empty list falls
        // through to the locale fallback.
        if ((count instanceof Integer) && ((Integer) count) > 0) {
          Method elementMethod =
              container
                  .getClass()
                  .getMethod(Base64DecryptUtils.decrypt(new byte[] {}, 191), int.class);
          Object element = elementMethod.invoke(container, 0);
          Method valueMethod =
              element.getClass().getMethod(HexDecryptUtils.decrypt(new byte[] {}, 13));

          Object value = valueMethod.invoke(element);
          if (value instanceof String) {
            country = (String) value;
          }
        }
      }
      // Reached only when nothing above threw. A reflective exception skips this fallback and
      // returns the property value, which may be empty.
      if (TextUtils.isEmpty(country)) {
        country = Locale.getDefault().getCountry();
      }
    } catch (Exception e) {
    }
    return country;
  }

  public static String getDeviceProperty() {
    // Like the two getters after it, this returns the property text or an empty string when it is
    // absent.
    return SystemProperties.get(
        Base64DecryptUtils.decrypt(new byte[] {}, 105), "");
  }

  public static String getHardwareProperty() {
    return SystemProperties.get(
        HexDecryptUtils.decrypt(new byte[] {}, 89), "");
  }

  public static String getSoftwareProperty() {
    return SystemProperties.get(
        HexDecryptUtils.decrypt(new byte[] {}, 65), "");
  }

  // Resolves the identifier from the field, then from the store, then from TelephonyManager. It
  // returns null without caching anything when the context is null or hasSystemPermission is
  // false.
  public static String getDeviceIdentifier(Context context) {
    if (TextUtils.isEmpty(deviceIdCache)) {
      deviceIdCache =
          getPrefsStore()
              .getString(HexDecryptUtils.decrypt(new byte[] {}, 213), null);
      if (TextUtils.isEmpty(deviceIdCache)) {
        try {
          if (context == null || !hasSystemPermission(context)) {
            return null;
          }
          TelephonyManager telephonyManager =
              (TelephonyManager)
                  context.getSystemService(HexDecryptUtils.decrypt(new byte[] {}, 220));
          if (telephonyManager != null) {
            // getDeviceId may give null or empty. In that case nothing is stored, and a later call
            // goes back to the platform.
            deviceIdCache = telephonyManager.getDeviceId();
          }
          if (!TextUtils.isEmpty(deviceIdCache)) {
            getPrefsStore()
                .putString(Base64DecryptUtils.decrypt(new byte[] {}, 33), deviceIdCache);
          }
        } catch (Exception ignored) {
        }
      }
    }
    return deviceIdCache;
  }

  // The hash is recomputed with HashUtil on each call; only the raw identifier is cached.
  public static String getHashedDeviceId(Context context) {
    String deviceIdentifier = getDeviceIdentifier(context);
    if (!TextUtils.isEmpty(deviceIdentifier)) {
      return HashUtil.hash(deviceIdentifier);
    }
    return null;
  }

  public static String getOsVersion(Context context) {
    // The context is not used; the value is the release string of the running OS.
    return Build.VERSION.RELEASE;
  }

  public static String getVendorProperty() {
    // Unlike the other property getters, the fallback here is a second computed string rather than
    // an empty one.
    return SystemProperties.get(
        HexDecryptUtils.decrypt(new byte[] {}, 222),
        Base64DecryptUtils.decrypt(new byte[] {}, 213));
  }

  public static int getVersionCode(Context context, String packageName) {
    PackageInfo packageInfo = getPackageInfo(context, packageName, 0);
    if (packageInfo == null) {
      return -1;
    }
    // Returns -1 when the package is absent or the lookup fails, -2 when it is installed but
    // disabled, and otherwise its versionCode.
    return !packageInfo.applicationInfo.enabled ? -2 : packageInfo.versionCode;
  }

  public static String getVersionName(Context context, String packageName) {
    PackageInfo packageInfo = getPackageInfo(context, packageName, 0);
    if (packageInfo == null) {
      return null;
    }
    return packageInfo.versionName;
  }

  public static PackageInfo getPackageInfo(Context context, String packageName, int flags) {
    try {
      // Every exception, including the one thrown for a package that is not installed, becomes
      // null. The version getters and isPackageInstalled read null as "not installed".
      return context.getPackageManager().getPackageInfo(packageName, flags);
    } catch (Exception exception) {
      return null;
    }
  }

  public static boolean hasSystemPermission(Context context) {
    // Above API 28 the answer is always false. On exactly 28, a matching system property selects
    // one permission to check. Below 28, or on 28 without that match, a different permission is
    // checked. In both cases 0 is PackageManager.PERMISSION_GRANTED for this process's pid and
    // uid.
    if (Build.VERSION.SDK_INT > 28) {
      return false;
    } else if (Build.VERSION.SDK_INT == 28) {
      String processName =
          SystemProperties.get(
              HexDecryptUtils.decrypt(new byte[] {}, 148));
      if (HexDecryptUtils.decrypt(new byte[] {}, 0).equals(processName)) {
        int pid = Process.myPid();
        int uid = Process.myUid();
        return context.checkPermission(HexDecryptUtils.decrypt(new byte[] {}, 13), pid, uid)
            == 0;
      }
    }
    int pid = Process.myPid();
    int uid = Process.myUid();
    return context.checkPermission(Base64DecryptUtils.decrypt(new byte[] {}, 148), pid, uid)
        == 0;
  }

  public static String getLanguage() {
    String language =
        SystemProperties.get(
            Base64DecryptUtils.decrypt(new byte[] {}, 199), "");
    // The property is preferred. When it is empty, the locale's language code, such as en, is used
    // instead.
    return TextUtils.isEmpty(language) ? Locale.getDefault().getLanguage() : language;
  }

  public static boolean isNightMode(Context context) {
    if (context == null) {
      return false;
    } else {
      Context applicationContext = context.getApplicationContext();
      // Masking keeps only the night bits, so the UI mode type bits held in the same field cannot
      // affect the answer.
      int uiMode =
          applicationContext.getResources().getConfiguration().uiMode
              & Configuration.UI_MODE_NIGHT_MASK;
      return uiMode == Configuration.UI_MODE_NIGHT_YES;
    }
  }

  public static boolean isAppInForeground(Application application) {
    ActivityManager activityManager =
        (ActivityManager)
            application.getSystemService(Base64DecryptUtils.decrypt(new byte[] {}, 218));
    if (activityManager == null) {
      return false;
    } else {
      List<ActivityManager.RunningAppProcessInfo> processInfos =
          activityManager.getRunningAppProcesses();
      // Returns false for a null or empty process list.
      if (processInfos != null && processInfos.size() > 0) {
        Iterator<ActivityManager.RunningAppProcessInfo> iterator = processInfos.iterator();
        while (true) {
          while (true) {
            ActivityManager.RunningAppProcessInfo processInfo;
            // The nested loops skip null entries, blank names and other processes. A same-named
            // entry that is not foreground does not end the scan, so a later entry can still
            // return true.
            do {
              do {
                do {
                  if (!iterator.hasNext()) {
                    return false;
                  }
                  processInfo = iterator.next();
                } while (processInfo == null);
              } while (TextUtils.isEmpty(processInfo.processName));
            } while (!TextUtils.equals(
                processInfo.processName, application.getPackageName()));
            // 100 is RunningAppProcessInfo.IMPORTANCE_FOREGROUND
            if (processInfo.importance == 100) {
              return true;
            }
          }
        }
      }
      return false;
    }
  }

  public static String getSecureSettingMd5(Context context) {
    try {
      // Hashes the secure setting's value and returns an empty string if anything throws.
      return HashUtil.hash(
          Settings.Secure.getString(
              context.getContentResolver(), Base64DecryptUtils.decrypt(new byte[] {}, 216)));
    } catch (Exception exception) {
      return "";
    }
  }

  public static boolean isPackageInstalled(Context context, String packageName) {
    PackageInfo info = getPackageInfo(context, packageName, 0);
    // Both the PackageInfo and its applicationInfo must be present for the package to count as
    // installed.
    return info != null && info.applicationInfo != null;
  }

  public static void installApk(Context context, String apkPath) {
    try {
      Logger2.debugMessage(
          HexDecryptUtils.decrypt(new byte[] {}, 252),
          HexDecryptUtils.decrypt(new byte[] {}, 203));
      // On API 24 and later the file goes through a content URI with read permission granted,
      // because passing file URIs to other apps is blocked there. Older versions use a plain file
      // URI.
      Intent installApp = new Intent(HexDecryptUtils.decrypt(new byte[] {}, 113));
      //7.0以上
      if (Build.VERSION.SDK_INT >= 24) {
        // setFlags replaces all existing flags. NEW_TASK lets the intent start from a context that
        // is not an Activity.
        installApp.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
          installApp.setDataAndType(
                  FileProvider.getUriForFile(
                      context, context.getPackageName() + HexDecryptUtils.decrypt(new byte[] {}, 136), new File(apkPath)),
                  Base64DecryptUtils.decrypt(new byte[] {}, 200));
        } catch (Exception exception) {
          Logger2.errorWithThrowable(
              Base64DecryptUtils.decrypt(new byte[] {}, 42),
              Base64DecryptUtils.decrypt(new byte[] {}, 127),
              exception);
          return;
        }
      } else {
        installApp.setDataAndType(Uri.fromFile(new File(apkPath)), Base64DecryptUtils.decrypt(new byte[] {}, 9));
        installApp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      context.startActivity(installApp);
    } catch (Exception exception) {
      // Failures other than building the URI, such as no activity handling the intent, are only
      // logged at debug level.
      Logger2.debugWithThrowable(
          HexDecryptUtils.decrypt(new byte[] {}, 14),
          HexDecryptUtils.decrypt(new byte[] {}, 255),
          exception);
    }
  }

  public static boolean isScreenOn(Context context) {
    android.os.PowerManager powerManager = context.getSystemService(android.os.PowerManager.class);
    // A missing PowerManager counts as the screen being on.
    return powerManager == null || powerManager.isInteractive();
  }

  public static int dpToPx(Context context, float dp) {
    // Adding 0.5 before the int cast rounds the result: 10 dp at density 2.75 gives 27.5 + 0.5 =
    // 28 px.
    return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
  }

  public static int pxToDp(Context context, float px) {
    // Rounds the same way: 100 px at density 3 gives 33.33 + 0.5, which truncates to 33 dp.
    return (int) (px / context.getResources().getDisplayMetrics().density + 0.5F);
  }

  public static boolean launchApp(Context context, String packageName) {
    try {
      Intent launchAppIntent =
          context.getPackageManager().getLaunchIntentForPackage(packageName);
      if (launchAppIntent != null) {
        context.startActivity(launchAppIntent);
        return true;
      }
    } catch (Exception exception) {
      Logger2.errorWithThrowable(
          HexDecryptUtils.decrypt(new byte[] {}, 185),
          Base64DecryptUtils.decrypt(new byte[] {}, 152),
          exception);
    }
    // False when there is no launch intent for the package or when startActivity throws.
    return false;
  }

  public static String getMacFromNetworkInterface() {
    try {
      Enumeration<NetworkInterface> networkInterfaces =
          NetworkInterface.getNetworkInterfaces();
      if (networkInterfaces == null) {
        return null;
      } else {
        // Only an interface whose name equals this computed name is considered. A match with no
        // hardware address is skipped, and the scan continues.
        String netInterfaceName = HexDecryptUtils.decrypt(new byte[] {}, 65);
        while (true) {
          NetworkInterface networkInterface;
          do {
            if (!networkInterfaces.hasMoreElements()) {
              return null;
            }
            networkInterface = networkInterfaces.nextElement();
          } while (networkInterface == null
              || !TextUtils.equals(netInterfaceName, networkInterface.getName()));
          byte[] bytes = networkInterface.getHardwareAddress();
          if (bytes != null && bytes.length > 0) {
            StringBuilder sb = new StringBuilder();
            int count = bytes.length;
            int index = 0;
            while (true) {
              if (index >= count) {
                int length = sb.length();
                if (length > 0) {
                  // Once every byte has been formatted, the final character is removed, so the
                  // output relies on the per-byte format ending in a one-character separator.
                  sb.deleteCharAt(length - 1);
                }
                return sb.toString();
              }
              byte b = bytes[index];
              String formatStr = HexDecryptUtils.decrypt(new byte[] {}, 163);
              sb.append(String.format(formatStr, b));
              ++index;
            }
          }
        }
      }
    } catch (Exception exception) {
      return null;
    }
  }

  public static String getMacAddress(Context context) {
    String macAddress = null;
    try {
      // Below API 23 the value comes from the WifiManager connection info, and from 23 on it comes
      // from the interface scan. Any exception leaves null.
      if (Build.VERSION.SDK_INT < 23) {
        WifiInfo info =
            ((WifiManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[] {}, 156)))
                .getConnectionInfo();
        macAddress = info.getMacAddress();
      } else {
        macAddress = getMacFromNetworkInterface();
      }
    } catch (Exception ignored) {
    }
    return macAddress;
  }

  public static String getHashedMacAddress(Context context) {
    // Uses the same field-then-store-then-platform order as getDeviceIdentifier. When no address
    // is found, nothing is stored and null is returned, so the next call tries again.
    if (TextUtils.isEmpty(hashedMacCache)) {
      hashedMacCache =
          getPrefsStore()
              .getString(Base64DecryptUtils.decrypt(new byte[] {}, 25), null);
      if (TextUtils.isEmpty(hashedMacCache)) {
        String macAddress = getMacAddress(context);
        if (!TextUtils.isEmpty(macAddress)) {
          hashedMacCache = HashUtil.hash(macAddress);
          getPrefsStore()
              .putString(HexDecryptUtils.decrypt(new byte[] {}, 189), hashedMacCache);
        }
      }
    }
    // The hash is logged on every call, including when it is null.
    String content = HexDecryptUtils.decrypt(new byte[] {}, 19) + hashedMacCache;
    Logger2.infoMessage(HexDecryptUtils.decrypt(new byte[] {}, 67), content);
    return hashedMacCache;
  }

  public static String getUserAgent() {
    if (StringUtils.isNotEmpty(userAgentCache)) {
      return userAgentCache;
    } else {
      // A looper is prepared on the calling thread if it has none, since WebView creation on the
      // older path needs one.
      if (Looper.myLooper() == null) {
        Looper.prepare();
      }
      try {
        userAgentCache =
            Build.VERSION.SDK_INT >= 17
                ? WebSettings.getDefaultUserAgent(AdSdk.getAppContext())
                : (new WebView(AdSdk.getAppContext())).getSettings().getUserAgentString();
      } catch (Exception ignored) {
      }

      return userAgentCache;
    }
  }

  public static String getIncrementalVersion() {
    // A null or empty incremental version is replaced by a computed default.
    return TextUtils.isEmpty(Build.VERSION.INCREMENTAL)
        ? Base64DecryptUtils.decrypt(new byte[] {}, 204)
        : Build.VERSION.INCREMENTAL;
  }

  public static String getSecurityStatus() {
    Logger2.debugObjects(
        HexDecryptUtils.decrypt(new byte[] {}, 33), new Object[] {});
    Logger2.debugObjects(
        Base64DecryptUtils.decrypt(new byte[] {}, 228), new Object[] {});
    // The first computed string is returned only when both property lookups give null; otherwise
    // the second one is returned.
    return SystemProperties.get(Base64DecryptUtils.decrypt(new byte[] {}, 255)) == null
            && SystemProperties.get(Base64DecryptUtils.decrypt(new byte[] {}, 141)) == null
        ? Base64DecryptUtils.decrypt(new byte[] {}, 183)
        : Base64DecryptUtils.decrypt(new byte[] {}, 113);
  }
}
