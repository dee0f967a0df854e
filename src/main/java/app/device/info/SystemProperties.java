/*
 * Reads Android system properties by finding android.os.SystemProperties.get(String, String)
 * through reflection on every call. Any failure falls back to the default value passed in.
 */
package app.device.info;

import java.lang.reflect.Method;

/**
 * Reads system properties through the platform's hidden SystemProperties class.
 */
public final class SystemProperties {
    private SystemProperties() {
    }

    /** The property's value, or null when it is unset or cannot be read. */
    public static String get(String key) {
        // An empty default is passed so that an unset property and a failed lookup both come back
        // empty and map to null. A property whose value is empty text also gives null.
        String value = get(key, "");
        return value == null || value.isEmpty() ? null : value;
    }

    /** The property's value, or the default when it cannot be read. */
    public static String get(String key, String defaultValue) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
