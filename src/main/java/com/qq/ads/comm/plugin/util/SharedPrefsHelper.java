/*
 * Wraps one private SharedPreferences file of the plugin's context with typed getters and setters;
 * each call fetches the preferences again through PluginContext, so that context must be set up
 * before any method here runs.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.qq.e.comm.plugin.core.PluginContext;

public class SharedPrefsHelper {

    public static int getInt2(String key, int defValue) {
        return getPrefs().getInt(key, defValue);
    }

    public static long getLong2(String key, long defValue) {
        return getPrefs().getLong(key, defValue);
    }

    /**
     * Each call returns a fresh editor, so edits made on separate editors are committed
     * separately.
     */
    public static SharedPreferences.Editor getEditor() {
        return getPrefs().edit();
    }

    public static String getString2(String key, String defValue) {
        return getPrefs().getString(key, defValue);
    }

    public static boolean getBoolean2(String key, boolean defValue) {
        return getPrefs().getBoolean(key, defValue);
    }

    /**
     * The file name is decoded on every call rather than cached, so every getter and setter pays
     * for the decode and the context lookup.
     */
    public static SharedPreferences getPrefs() {
        return PluginContext.getInstance().getContext().getSharedPreferences(
                Base64DecryptUtils.decrypt(new byte[]{},
                        252), Context.MODE_PRIVATE);
    }

    /**
     * apply() writes to disk in the background, so a crash right after the call can lose the
     * value, though reads in this process see it at once.
     */
    public static void putInt2(String key, int value) {
        getEditor().putInt(key, value).apply();
    }

    public static void putLong2(String key, long value) {
        getEditor().putLong(key, value).apply();
    }

    public static void putString2(String key, String value) {
        getEditor().putString(key, value).apply();
    }

    public static void putBoolean2(String key, boolean value) {
        getEditor().putBoolean(key, value).apply();
    }
}
