/*
 * Loads a class by a decoded name when this class is first initialised, creates one instance of it
 * and keeps the Method used to fetch a device identifier. getDeviceId then calls that method on
 * the shared instance through invokeMethod. All state is static and is set once in the static
 * block. If any lookup fails, the error is logged and callers get null instead of an exception.
 */
package com.xiaomi.ad.common.device;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.common.util.MLog;

import java.lang.reflect.Method;

public class ReflectiveDeviceLoader {
    public static Class<?> targetClass;
    public static Object instance;
    public static Method deviceIdMethod;

    // Loads the implementation class reflectively and checks that its expected methods exist
    static {
        String className = Base64DecryptUtils.decrypt(new byte[]{}, 18);
        try {
            // newInstance needs a public no-argument constructor. instance is assigned before the
            // method checks, so it stays set even if a later getMethod throws.
            instance = (targetClass = Class.forName(className)).newInstance();
            // If this lookup throws, deviceIdMethod is never assigned and getDeviceId returns
            // null.
            targetClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 181), Context.class);
            deviceIdMethod = targetClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 78), Context.class);
            targetClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 241), Context.class);
            targetClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 14), Context.class);
        } catch (Exception e) {
            MLog.e(HexDecryptUtils.decrypt(new byte[]{}, 108), HexDecryptUtils.decrypt(new byte[]{}, 152), e);
        }
    }

    public static String getDeviceId(Context context) {
        return invokeMethod(context, deviceIdMethod);
    }

    public static String invokeMethod(Context context, Method method) {
        Object target = instance;
        if (!(target == null || method == null)) {
            try {
                Object invoke = method.invoke(target, context);
                if (invoke != null) {
                    // A non-String result throws ClassCastException here, which the catch logs
                    // before null is returned.
                    return (String) invoke;
                }
            } catch (Exception e) {
                MLog.e(HexDecryptUtils.decrypt(new byte[]{}, 246), Base64DecryptUtils.decrypt(new byte[]{}, 250), e);
            }
        }
        return null;
    }
}
