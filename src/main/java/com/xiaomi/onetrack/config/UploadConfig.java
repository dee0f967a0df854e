/*
 * Static upload settings shared across the process. They cover a credential and restriction check
 * for uploading, an enabled flag behind synchronized accessors, and a per-index interval lookup.
 */
package com.xiaomi.onetrack.config;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.crypto.RemoteConfig;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.CheckUtils;
import com.xiaomi.onetrack.util.LogUtil;

public class UploadConfig {

    private static volatile boolean enabled = false;

    private static volatile boolean initialized = true;
    private static String tag;

    static {
        tag = HexDecryptUtils.decrypt(new byte[]{}, 210);
    }

    /**
     * Returns true only when both credential strings are non-empty and the tag is not restricted.
     * Any exception, including a credentials array shorter than two, is logged and gives false.
     */
    public static boolean canUpload() {
        try {
            String[] credentials = RemoteConfig.getInstance().getCredentials();
            boolean z = false;
            if (!(TextUtils.isEmpty(credentials[0]) || TextUtils.isEmpty(credentials[1]))) {
                z = true;
            }
            boolean restricted = CheckUtils.isRestricted(tag);
            if (z && !restricted) {
                return true;
            }
            return false;
        } catch (Exception e) {
            LogUtil.log(tag, Base64DecryptUtils.decrypt(new byte[]{}, 89), e);
            return false;
        }
    }

    public static synchronized boolean isEnabled() {
        return enabled;
    }

    public static boolean isTestMode() {
        return NetworkUtils.isNetworkConnected();
    }

    /**
     * In debug mode the interval is always 0. Otherwise it reads element i + 1 of ConfigManager2's
     * interval list; for example, i = 0 reads element 1. Any failure, such as a short list or a
     * non-Integer entry, keeps 60000.
     */
    public static int getInterval(int i) {
        if (LogUtil.debugMode) {
            LogUtil.log(tag, HexDecryptUtils.decrypt(new byte[]{}, 117));
            return 0;
        }
        int interval = 60000;
        try {
            interval = (Integer) ConfigManager2.getIntervals().get(i + 1);
        } catch (Exception e) {
            // keep the default interval
        }
        LogUtil.log(tag, Base64DecryptUtils.decrypt(new byte[]{}, 36) + interval);
        return interval;
    }

    /**
     * Both accessors are synchronized on the class and the field is also volatile, so writes are
     * seen by other threads.
     */
    public static synchronized void setEnabled(boolean b) {
        enabled = b;
    }
}
