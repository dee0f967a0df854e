/*
 * Looks up the installed version name of a package and reports each failure to Reporter under
 * event 100192 with a numeric code. getCurrentAppVersion supplies a decrypted package name and a
 * sampling rate from config, with a fallback of 1000. getPackageVersionName returns versionName on
 * success and null otherwise. The codes are 1 for an empty name, 2 for no context, 3 for no
 * PackageManager, 4 for a null PackageInfo and 5 for a package that was not found.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.PluginContext;
import com.qq.e.comm.plugin.report.ReportParams;
import com.qq.e.comm.plugin.report.Reporter;

import java.util.Random;

public class PackageVersionUtils {

    public static String getCurrentAppVersion() {
        int sampleRate = PluginContext.getInstance().getConfig().getInt(Base64DecryptUtils.decrypt(new byte[]{}, 199), 1000);
        return getPackageVersionName(HexDecryptUtils.decrypt(new byte[]{}, 4), sampleRate);
    }

    /**
     * 获取指定包名的版本名，失败时上报错误码并返回 null
     */
    public static String getPackageVersionName(String packageName, int sampleRate) {
        ReportParams params = new ReportParams();
        Integer errorCode;
        // With an empty name the report params stay empty, since the package name is added only in
        // the else branch.
        if (TextUtils.isEmpty(packageName)) {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 20));
            errorCode = 1;
        } else {
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 235), packageName);
            Context context = PluginContext.getInstance().getContext();
            if (context != null) {
                try {
                    PackageManager packageManager = context.getPackageManager();
                    Integer managerErrorCode;
                    if (packageManager == null) {
                        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 137) + packageName);
                        managerErrorCode = 3;
                    } else {
                        PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
                        if (packageInfo != null) {
                            return packageInfo.versionName;
                        }
                        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 86) + packageName);
                        managerErrorCode = 4;
                    }
                    // Codes 3 and 4 are reported every time, without sampling.
                    Reporter.report(100192, null, managerErrorCode, params);
                    return null;
                } catch (PackageManager.NameNotFoundException e) {
                    String message = e.toString();
                    Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 49), message);
                    // 按采样率上报包名不存在的情况
                    if (new Random().nextInt(10000) < sampleRate) {
                        Reporter.report(100192, null, Integer.valueOf(5), params);
                    }
                    return null;
                }
            }
            // Reached only when the context is null; it then falls through to the shared report at
            // the end.
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 32) + packageName);
            errorCode = 2;
        }
        Reporter.report(100192, null, errorCode, params);
        return null;
    }
}
