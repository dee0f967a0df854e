/*
 * Stands in for the ad-key helper of the ad-control SDK (outside code): a key is valid when it is not empty; a key
 * resolves to itself (no key table is shipped).
 */
package com.adkey;

public final class AdKeyUtils {
    private AdKeyUtils() {
    }

    public static boolean isAdKeyValid(String key) {
        return key != null && !key.isEmpty();
    }

    public static String resolveAdKey(String key) {
        return key;
    }
}
