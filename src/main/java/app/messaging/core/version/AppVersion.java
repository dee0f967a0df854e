/*
 * Reads the installed package's version code and name once, keeps them in static fields, and
 * compares them with the pair saved in preferences. isVersionChanged reports true when either
 * saved entry is missing or either value differs. recordVersion saves the current pair so the next
 * check matches. Both go through getVersionCode first, because cachedVersionName is filled only as
 * a side effect of that lookup.
 */
package app.messaging.core.version;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.android.lib.string.decrypt.HexDecryptUtils;

import app.util.PrefsUtils;

public class AppVersion {
    /**
     * -1 means the version has not been read yet; it is also restored on lookup failure, so the
     * next call retries.
     */
    public static long cachedVersionCode = -1;
    public static String cachedVersionName = "";

    /**
     * 获取版本号（兼容所有 Android 版本）
     */
    public static long getVersionCode(Context context) {
        // Only the first successful call queries PackageManager; later calls return the cached
        // value.
        if (cachedVersionCode == -1) {
            PackageManager packageManager = context.getPackageManager();
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(
                        context.getPackageName(),
                        0
                );

                // 根据不同版本处理版本号
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // API 28+ 使用 getLongVersionCode()
                    cachedVersionCode = packageInfo.getLongVersionCode();
                } else {
                    // API < 28 使用 versionCode
                    cachedVersionCode = packageInfo.versionCode;
                }

                // 同时保存版本名称
                cachedVersionName = packageInfo.versionName;

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                // The sentinel is kept so a later call retries, and cachedVersionName keeps its
                // previous value ("" before any success).
                cachedVersionCode = -1;
            }
        }
        return cachedVersionCode;
    }

    /**
     * 检测版本是否变化
     */
    public static boolean isVersionChanged(Context context) {
        // 检查是否有存储的配置
        boolean hasStoredVersion = PrefsUtils.contains(HexDecryptUtils.decrypt(new byte[]{}, 41), "");
        // Short-circuits: the name entry is checked only when the code entry exists, so one
        // missing entry is enough to report a change.
        boolean hasStoredVersionName = hasStoredVersion && PrefsUtils.contains(HexDecryptUtils.decrypt(new byte[]{}, 117), "");

        // 第一次运行（没有存储的配置），视为版本变化
        if (!hasStoredVersion || !hasStoredVersionName) {
            return true;
        }

        // This call also refreshes cachedVersionName, which the comparison below depends on.
        long currentCode = getVersionCode(context);
        long storedCode = PrefsUtils.getLong(HexDecryptUtils.decrypt(new byte[]{}, 41), "", -1);
        String storedName = PrefsUtils.getString(HexDecryptUtils.decrypt(new byte[]{}, 117), "","");

        // 比较版本号和版本名称
        boolean codeChanged = currentCode != storedCode;

        // For example, stored code 5 with current code 5 still reports a change if the names
        // differ.
        return codeChanged || !cachedVersionName.equals(storedName);
    }
    public static void recordVersion(Context context){
        long currentCode = getVersionCode(context);
        PrefsUtils.putLong(HexDecryptUtils.decrypt(new byte[]{}, 41),"", currentCode);

        // Valid only because getVersionCode ran just above and populated the cached name.
        String currentName = cachedVersionName;
        PrefsUtils.putString(HexDecryptUtils.decrypt(new byte[]{}, 117), "",currentName);
    }
}
