/*
 * Wraps one SharedPreferences file whose name is fixed at construction. Every call fetches the
 * file anew through AdSdk.getAppContext, so the SDK's context must be set before the first read or
 * write.
 */
package app.ads.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named preferences file of the SDK's context.
 */
public class PrefsStore {
    private final String name;

    public PrefsStore(String name) {
        this.name = name;
    }

    private SharedPreferences prefs() {
        return AdSdk.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background; a read right after still sees the new value from
        // memory.
        prefs().edit().putString(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defaultValue) {
        return prefs().getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public void clear() {
        // Removes every key of this named file only; stores with other names are untouched.
        prefs().edit().clear().apply();
    }
}
