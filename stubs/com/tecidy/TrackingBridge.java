/*
 * Stand-in for the game engine's native bridge (outside code, a native library). Only what com.config.NativeConfig
 * calls: init(), which in the engine loads and registers the native side; here it only records that it ran.
 */
package com.tecidy;

public final class TrackingBridge {
    private static volatile boolean initialized;

    private TrackingBridge() {
    }

    public static void init() {
        initialized = true;
    }

    // What GameSdk calls (issue 11): the engine's settings are kept; the engine's answers come through the host's
    // listeners of the callback types below, and this stand-in has none to give.
    private static String gameName = "";
    private static boolean forceUpdate;
    private static int logFlag;

    public static void setGameName(String name) {
        gameName = name;
    }

    public static void setForceUpdate(boolean value) {
        forceUpdate = value;
    }

    public static void setLogFlag(int flag) {
        logFlag = flag;
    }

    /** Marks the engine's update window handled. */
    public static void markInitialized() {
        initialized = true;
    }

    /** The engine's config text: none is shipped. */
    public static String getConfigString() {
        return "";
    }

    /** The engine's update info: none without its server. */
    public static String getTrackingId() {
        return "";
    }

    /** An ad exposure the engine would report: taken, no server to send it to. */
    public static void reportExposure(String adType, String duration) {
    }

    public interface ValueCallback2 {
        void onValue(String value, int code);
    }

    public interface EventCallback {
        void onEvent(int status, String script, String url);
    }

    public interface ResponseCallback {
        void onResponse(String response);
    }

    public interface StatusCallback {
        void onStatus(String type, int result, String content);
    }
}
