/*
 * Wraps Java reflection lookups, instantiation, invocation and field writes so that failures
 * become null or false return values instead of checked exceptions. getField and getMethod take an
 * isPublic flag that chooses between public members, including inherited ones, and members
 * declared on the class itself at any access level. The same flag passed to invokeMethod or
 * setFieldValue decides whether setAccessible is called first. A member found with false but used
 * with true is therefore not made accessible. Only the class-name overload of setFieldValue
 * reports failure as a ReflectException.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.HexDecryptUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectUtils {
    public static class ReflectException extends Exception {
        public ReflectException(String message) {
            super(message);
        }
    }

    public static Class forClassName(String className) {
        try {
            // Failure is logged and returned as null, so callers must null-check the result before
            // passing it on.
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            Logger2.log(e.toString(), new Object[0]);
            return null;
        }
    }

    public static Field getField(Class cls, String fieldName) {
        return getField(cls, fieldName, true);
    }

    public static Field getField(Class cls, String fieldName, boolean isPublic) {
        // A null class, or a null or empty name, returns null without any lookup.
        if (cls == null || TextUtils.isEmpty(fieldName)) {
            return null;
        }
        try {
            // getField searches public fields up the hierarchy; getDeclaredField finds any access
            // level, but only on cls itself.
            return isPublic ? cls.getField(fieldName) : cls.getDeclaredField(fieldName);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Method getMethod(Class cls, String methodName, Class... parameterTypes) {
        return getMethod(cls, methodName, true, parameterTypes);
    }

    public static Method getMethod(Class cls, String methodName, boolean isPublic, Class... parameterTypes) {
        if (cls == null || TextUtils.isEmpty(methodName)) {
            return null;
        }
        try {
            return isPublic ? cls.getMethod(methodName, parameterTypes) : cls.getDeclaredMethod(methodName, parameterTypes);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Object newInstance(Class cls) {
        if (cls != null) {
            try {
                // Needs an accessible no-argument constructor; access or instantiation failures
                // print a stack trace and fall through to null.
                return cls.newInstance();
            } catch (IllegalAccessException | InstantiationException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static Object invokeMethod(Object target, Method method, boolean isPublic, Object... args) {
        // A null target returns null without invoking. Failures and void methods also yield null,
        // so the result alone cannot tell these cases apart.
        if (target == null || method == null) {
            return null;
        }
        try {
            // setAccessible is attempted only for non-public lookups that are not already
            // accessible.
            if (!isPublic && !method.isAccessible()) {
                method.setAccessible(true);
            }
            return method.invoke(target, args);
        } catch (IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Object invokeMethod(Object target, Method method, Object... args) {
        return invokeMethod(target, method, true, args);
    }

    public static boolean setFieldValue(Field field, Object target, Object value) {
        return setFieldValue(field, target, true, value);
    }

    public static boolean setFieldValue(Field field, Object target, boolean isPublic, Object value) {
        if (!(field == null || target == null)) {
            try {
                // When isPublic is true no access override is made, so a non-public field fails
                // with IllegalAccessException and the method returns false. A value of the wrong
                // type raises IllegalArgumentException, which is not caught here.
                if (isPublic || field.isAccessible()) {
                    field.set(target, value);
                    return true;
                }
                field.setAccessible(true);
                field.set(target, value);
                return true;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static boolean setFieldValue(Class cls, String fieldName, Object target, boolean isPublic, Object value) throws ReflectException {
        Field field = getField(cls, fieldName, isPublic);
        if (field == null) {
            // Separate messages distinguish a failed lookup from a failed write.
            throw new ReflectException(HexDecryptUtils.decrypt(new byte[]{}, 67));
        } else if (setFieldValue(field, target, isPublic, value)) {
            return true;
        } else {
            throw new ReflectException(HexDecryptUtils.decrypt(new byte[]{}, 108));
        }
    }
}
