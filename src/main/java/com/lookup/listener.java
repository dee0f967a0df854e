/*
 * Returns the long stored under a key in KvStore, or 0 if none.
 */
package com.lookup;

import app.util.KvStore;

/** The debug panel's look-up: the number the SDK stored under a key (0 when none). */
public class listener {
    public static long lookup(String key) {
        return KvStore.getLong(key, 0L);
    }
}
