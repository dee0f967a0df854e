/*
 * Reads device values through reflection and the secure settings store, each gated by a one-time
 * device check. isSupportedDevice reflectively loads a class, calls a no-argument method on it and
 * compares the result with a decoded string, caching true or false in cachedCheck.
 * readSystemProperty and getSecureSettingInt consult that check first. readSystemProperty then has
 * invokeReflectiveString call a static String-taking method on another reflectively loaded class
 * and caches the string in cachedProperty. Both caches are plain static fields with no locking, so
 * concurrent first calls may compute a value more than once.
 */
package com.qq.ads.comm.plugin.util;

import android.provider.Settings;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.PluginContext;

import java.lang.reflect.Method;

public class DeviceInfoReflector {

    public static String cachedProperty;

    public static Boolean cachedCheck;

    public static String readSystemProperty() {
        // After the first completed call, later calls return the cached value without repeating
        // the check or the reflective call; an empty string is what an unsupported device caches.
        if (DeviceInfoReflector.cachedProperty == null) {
            if (!DeviceInfoReflector.isSupportedDevice()) {
                DeviceInfoReflector.cachedProperty = "";
            } else {
                // The second decoded argument is the fallback returned when the first is empty or
                // the reflective call throws.
                DeviceInfoReflector.cachedProperty =
                        DeviceInfoReflector.invokeReflectiveString(
                                Base64DecryptUtils.decrypt(new byte[]{}, 92),
                                Base64DecryptUtils.decrypt(new byte[]{}, 164));
            }
        }
        return DeviceInfoReflector.cachedProperty;
    }

    public static String invokeReflectiveString(String str, String str2) {
        // With an empty or null key no reflection happens and str2 comes back unchanged.
        if (!TextUtils.isEmpty(str)) {
            try {
                Class cls =
                        Class.forName(
                                Base64DecryptUtils.decrypt(new byte[]{}, 162));
                Method declaredMethod =
                        cls.getDeclaredMethod(
                                Base64DecryptUtils.decrypt(new byte[]{}, 96),
                                new Class[]{String.class});
                // The Class object is passed as the receiver; for a static method invoke ignores
                // it.
                str2 = (String) declaredMethod.invoke(cls, new Object[]{str});
                Logger2.log(
                        Base64DecryptUtils.decrypt(new byte[]{}, 76) + str2, new Object[0]);
            } catch (Throwable th) {
                // Any Throwable, including a missing class or method, is only logged, so str2
                // keeps the fallback.
                Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 126) + th
                        .getMessage());
            }
        }
        return str2;
    }

    public static int getSecureSettingInt() {
        if (DeviceInfoReflector.isSupportedDevice()) {
            // -1 comes back both on unsupported devices and, through the default argument, when
            // the setting is absent or not an integer.
            return Settings.Secure.getInt(
                    PluginContext.getInstance().getContext().getContentResolver(),
                    HexDecryptUtils.decrypt(new byte[]{}, 161), -1);
        }
        return -1;
    }

    public static boolean isSupportedDevice() {
        if (DeviceInfoReflector.cachedCheck == null) {
            try {
                Class cls =
                        Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 245));
                Method method =
                        cls.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 53));
                method.setAccessible(true);
                // The decoded string is the receiver of equals, so a null or non-String result
                // gives false instead of throwing.
                DeviceInfoReflector.cachedCheck =
                        Base64DecryptUtils.decrypt(new byte[]{}, 165)
                                .equals(
                                        method.invoke(cls));
            } catch (Exception unused) {
                // A failed lookup caches false, so it is never retried in this process.
                DeviceInfoReflector.cachedCheck = false;
            }
        }
        return DeviceInfoReflector.cachedCheck;
    }
}
