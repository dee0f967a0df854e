/*
 * Wraps one MMKV key-value store behind static getters and setters, identified by a fixed store ID
 * and opened in multi-process mode. init must run before the other calls: it initializes MMKV when
 * no root directory is set yet, then, once per process, migrates older data into this store. Every
 * accessor reopens the store by ID through getMMKV rather than keeping a reference.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.tencent.mmkv.MMKV;

public final class KvStore {

    /**
     * Guards the one-time setup in init; it is set after the first call completes.
     */
    private static boolean initialized;
    private static final String storeId = new String(xorDecode(new byte[] {}, 29));

    // Undoes a chained XOR: each byte is XORed with its predecessor, the first with the key
    private static byte[] xorDecode(byte[] data, Integer key) {
        // Empty input is returned as is; otherwise it works in place from the end so each XOR uses
        // the still-encoded predecessor. Example: {0x10, 0x13} with key 29 (0x1D) becomes {0x0D,
        // 0x03}.
        if (data.length == 0) {
            return data;
        }
        for (int i = data.length - 1; i > 0; i--) {
            data[i] = (byte) (data[i] ^ data[i - 1]);
        }
        data[0] = (byte) (data[0] ^ key.byteValue());
        return data;
    }

    public static MMKV getMMKV() {
        // Mode 2 is MMKV's multi-process mode, so other processes of the app can share the store.
        return MMKV.mmkvWithID(storeId, 2);
    }

    /**
     * Runs only when a marker int in this store reads 0 and the migrated flag is false.
     */
    private static void migrateLegacy(Context context) {
        boolean unset = getInt(HexDecryptUtils.decrypt(new byte[] {}, 137), 0) == 0;
        if (!unset) {
            return;
        }
        boolean migrated = getBoolean(Base64DecryptUtils.decrypt(new byte[] {}, 120), false);
        if (migrated) {
            return;
        }
        String key = Base64DecryptUtils.decrypt(new byte[] {}, 196);
        int first = MMKV.defaultMMKV().getInt(key, 0);
        // When the first key in the default store reads 0, only one int is copied across under a
        // new key; otherwise the whole legacy SharedPreferences file is imported.
        if (first == 0) {
            key = Base64DecryptUtils.decrypt(new byte[] {}, 31);
            first = MMKV.defaultMMKV().getInt(key, 0);
            key = Base64DecryptUtils.decrypt(new byte[] {}, 215);
            putInt(key, first);
        } else {
            String name = Base64DecryptUtils.decrypt(new byte[] {}, 134);
            // Mode 0 is Context.MODE_PRIVATE.
            SharedPreferences legacy = context.getSharedPreferences(name, 0);
            getMMKV().importFromSharedPreferences(legacy);
        }
        // Same key as the flag read above, so the next call returns early; clear() removes it, so
        // a later process start can migrate again.
        key = Base64DecryptUtils.decrypt(new byte[] {}, 120);
        putBoolean(key, true);
    }

    public static void init(Context context) {

        if (!initialized) {

            // An empty root directory means MMKV has not been initialized yet, and it has to be
            // before migrateLegacy reads the store.
            String rootDir = MMKV.getRootDir();
            boolean isEmpty = TextUtils.isEmpty(rootDir);
            if (isEmpty) {

                MMKV.initialize(context);
            }

            KvStore.migrateLegacy(context);
        }

        // Runs on every call to init, not only the first.
        LaunchTimeTracker.obtain().init();

        initialized = true;
    }

    private KvStore() {
    }

    public static void putInt(String key, int value) {
        getMMKV().putInt(key, value);
    }

    public static void putBoolean(String key, boolean value) {
        getMMKV().putBoolean(key, value);
    }

    public static void putLong(String key, long value) {
        getMMKV().putLong(key, value);
    }

    public static void putString(String key, String value) {
        getMMKV().putString(key, value);
    }

    public static void putFloat(String key, float value) {
        getMMKV().putFloat(key, value);
    }

    public static int getInt(String key, int defaultValue) {
        return getMMKV().getInt(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getMMKV().getBoolean(key, defaultValue);
    }

    public static String getString(String key, String defaultValue) {
        return getMMKV().getString(key, defaultValue);
    }

    public static float getFloat(String key, float defaultValue) {
        return getMMKV().getFloat(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        return getMMKV().getLong(key, defaultValue);
    }

    public static void remove(String key) {
        getMMKV().remove(key);
    }

    public static boolean contains(String key) {
        return getMMKV().contains(key);
    }

    public static void clear() {
        // Removes every key in this store, including the migration markers, but leaves the default
        // store it migrated from untouched.
        getMMKV().clearAll();
    }
}
