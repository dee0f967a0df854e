/*
 * Reads online parameters stored in KvStore as strings, giving an empty string when absent.
 */
package com.online;

import app.util.KvStore;

/** Online parameters: the value stored under the key, empty when none was stored. */
public final class OnlineConfig {
    private OnlineConfig() {
    }

    public static String getString(String key) {
        return KvStore.getString(key, "");
    }
}
