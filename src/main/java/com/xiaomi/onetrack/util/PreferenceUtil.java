/*
 * Reads and writes the SDK's named SharedPreferences file through typed getters and setters, one
 * key each. Every call opens the file through AppContext's context, so AppContext.init must run
 * first. Missing strings read as "", missing longs as 0.
 */
package com.xiaomi.onetrack.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.xiaomi.onetrack.core.AppContext;

/**
 * The SDK's own preferences.
 */
public class PreferenceUtil {
    private static final String NAME = "onetrack_prefs";

    private static SharedPreferences prefs() {
        // Looked up on every call rather than cached; the platform returns the same instance for
        // the same name.
        return AppContext.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private static String getString(String key) {
        // "" when the key was never written, so callers cannot tell a missing value from an empty
        // one.
        return prefs().getString(key, "");
    }

    private static void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        prefs().edit().putString(key, value).apply();
    }

    private static void putLong(String key, long value) {
        // Same apply behaviour as putString, for long values.
        prefs().edit().putLong(key, value).apply();
    }

    public static String getAccountId() {
        return getString("account_id");
    }

    public static String getAccountName() {
        return getString("account_name");
    }

    public static String getConfigJson() {
        return getString("config_json");
    }

    public static void setConfigJson(String json) {
        putString("config_json", json);
    }

    public static void setConfigVersion(String version) {
        putString("config_version", version);
    }

    public static long getNextFetchTime() {
        // 0 when never stored, which is earlier than any current clock time.
        return prefs().getLong("next_fetch_time", 0L);
    }

    public static void setNextFetchTime(long time) {
        putLong("next_fetch_time", time);
    }

    public static String getProcessRecord() {
        return getString("process_record");
    }

    public static String getRemoteConfig() {
        return getString("remote_config");
    }

    public static void setRemoteConfig(String config) {
        putString("remote_config", config);
    }

    public static void setRemoteConfigTime(long time) {
        putLong("remote_config_time", time);
    }

    public static void setLastEventTime(long time) {
        putLong("last_event_time", time);
    }
}
