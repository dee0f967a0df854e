/*
 * Stands in for the ad-config helper of the ad SDK (outside code): no ad config is shipped, so no ad type exists,
 * no position opens in a level and the video limit is 0 until the SDK is ready.
 */
package com.adconfig;

public final class AdConfigHelper {
    private static boolean ready;

    private AdConfigHelper() {
    }

    public static int getVideoLimitOpenNum() {
        return 0;
    }

    public static boolean hasAdType(String type) {
        return false;
    }

    public static boolean isAdOpenInLevel(String position, int level) {
        return false;
    }

    public static void setReady(boolean value) {
        ready = value;
    }
}
