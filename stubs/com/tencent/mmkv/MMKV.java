/*
 * Stand-in for MMKV (a native key-value store, not served as a jar): a small working store kept in the platform's
 * SharedPreferences, one preferences file per store id, so values survive a new instance.
 */
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

public class MMKV {
    private static Context appContext;
    private static String rootDir;
    private final SharedPreferences prefs;

    private MMKV(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static String initialize(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        rootDir = new java.io.File(appContext.getFilesDir(), "mmkv").getAbsolutePath();
        return rootDir;
    }

    public static String getRootDir() {
        return rootDir;
    }

    public static MMKV defaultMMKV() {
        return mmkvWithID("default", 1);
    }

    /**
     * The mode argument is ignored here, while MMKV uses it to choose single- or multi-process
     * access; each id maps to a private preferences file named after it.
     */
    public static MMKV mmkvWithID(String id, int mode) {
        if (appContext == null) {
            throw new IllegalStateException("MMKV not initialized");
        }
        return new MMKV(appContext.getSharedPreferences("mmkv." + id, Context.MODE_PRIVATE));
    }

    public int importFromSharedPreferences(SharedPreferences from) {
        SharedPreferences.Editor editor = prefs.edit();
        Map<String, ?> all = from.getAll();
        for (Map.Entry<String, ?> e : all.entrySet()) {
            Object v = e.getValue();
            if (v instanceof Integer) editor.putInt(e.getKey(), (Integer) v);
            else if (v instanceof Boolean) editor.putBoolean(e.getKey(), (Boolean) v);
            else if (v instanceof Long) editor.putLong(e.getKey(), (Long) v);
            else if (v instanceof Float) editor.putFloat(e.getKey(), (Float) v);
            else if (v instanceof String) editor.putString(e.getKey(), (String) v);
            else if (v instanceof Set) editor.putStringSet(e.getKey(), (Set<String>) v);
        }
        editor.apply();
        return all.size();
    }

    /**
     * Each put here always answers true, while MMKV reports whether the native write succeeded;
     * writes go through apply, so they reach disk later.
     */
    public boolean putInt(String key, int value) { prefs.edit().putInt(key, value).apply(); return true; }
    public boolean putBoolean(String key, boolean value) { prefs.edit().putBoolean(key, value).apply(); return true; }
    public boolean putLong(String key, long value) { prefs.edit().putLong(key, value).apply(); return true; }
    public boolean putString(String key, String value) { prefs.edit().putString(key, value).apply(); return true; }
    public boolean putFloat(String key, float value) { prefs.edit().putFloat(key, value).apply(); return true; }
    // a value stored under the key with another type reads as the default, as in the native store
    public int getInt(String key, int def) { Object v = prefs.getAll().get(key); return v instanceof Integer ? (Integer) v : def; }
    public boolean getBoolean(String key, boolean def) { Object v = prefs.getAll().get(key); return v instanceof Boolean ? (Boolean) v : def; }
    public long getLong(String key, long def) { Object v = prefs.getAll().get(key); return v instanceof Long ? (Long) v : def; }
    public String getString(String key, String def) { Object v = prefs.getAll().get(key); return v instanceof String ? (String) v : def; }
    public float getFloat(String key, float def) { Object v = prefs.getAll().get(key); return v instanceof Float ? (Float) v : def; }
    public void remove(String key) { prefs.edit().remove(key).apply(); }
    public boolean contains(String key) { return prefs.contains(key); }
    public void clearAll() { prefs.edit().clear().apply(); }
}
