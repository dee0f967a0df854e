package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.HexDecryptUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectUtils {
    public static class ReflectException extends Exception {
        public ReflectException(String str) {
            super(str);
        }
    }

    public static Class forClassName(String str) {
        Class cls = null;
        try {
            return Class.forName(str);
        } catch (ClassNotFoundException e) {
            Logger2.log(e.toString(), new Object[0]);
            return cls;
        }
    }

    public static Field getField(Class cls, String str) {
        return getField(cls, str, true);
    }

    public static Field getField(Class cls, String str, boolean z) {
        if (cls == null || TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            return z ? cls.getField(str) : cls.getDeclaredField(str);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Method getMethod(Class cls, String str, Class... clsArr) {
        return getMethod(cls, str, true, clsArr);
    }

    public static Method getMethod(Class cls, String str, boolean z, Class... clsArr) {
        if (cls == null || TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            return z ? cls.getMethod(str, clsArr) : cls.getDeclaredMethod(str, clsArr);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Object newInstance(Class cls) {
        if (cls != null) {
            try {
                return cls.newInstance();
            } catch (IllegalAccessException | InstantiationException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static Object invokeMethod(Object obj, Method method, boolean z, Object... objArr) {
        if (obj == null || method == null) {
            return null;
        }
        try {
            if (!z && !method.isAccessible()) {
                method.setAccessible(true);
            }
            return method.invoke(obj, objArr);
        } catch (IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Object invokeMethod(Object obj, Method method, Object... objArr) {
        return invokeMethod(obj, method, true, objArr);
    }

    public static boolean setFieldValue(Field field, Object obj, Object obj2) {
        return setFieldValue(field, obj, true, obj2);
    }

    public static boolean setFieldValue(Field field, Object obj, boolean z, Object obj2) {
        if (!(field == null || obj == null)) {
            try {
                if (z || field.isAccessible()) {
                    field.set(obj, obj2);
                    return true;
                }
                field.setAccessible(true);
                field.set(obj, obj2);
                return true;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static boolean setFieldValue(Class cls, String str, Object obj, boolean z, Object obj2) throws ReflectException {
        Field field = getField(cls, str, z);
        if (field == null) {
            throw new ReflectException(HexDecryptUtils.decrypt(new byte[]{}, 67));
        } else if (setFieldValue(field, obj, z, obj2)) {
            return true;
        } else {
            throw new ReflectException(HexDecryptUtils.decrypt(new byte[]{}, 108));
        }
    }
}
