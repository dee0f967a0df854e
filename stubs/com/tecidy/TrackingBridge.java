/*
 * Stand-in for the game engine's native bridge (outside code, a native library): the engine side is absent, so it
 * keeps what it is told (init, game name, flags, exposures) and has no update information or config text to give.
 * Its callback types are the ones the host registers.
 */
package com.tecidy;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TrackingBridge {
    public static volatile boolean initialized;
    public static volatile boolean forceUpdate;
    public static volatile boolean updateWindowHidden;
    public static volatile String gameName = "";
    public static volatile int logFlag;
    public static final List<String> exposures = new CopyOnWriteArrayList<>();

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
        void onStatus(String name, int status, String message);
    }

    private TrackingBridge() {
    }

    public static void init() {
        initialized = true;
    }

    public static void setForceUpdate(boolean force) {
        forceUpdate = force;
    }

    public static void setGameName(String name) {
        gameName = name == null ? "" : name;
    }

    public static void setLogFlag(int flag) {
        logFlag = flag;
    }

    public static void reportExposure(String adType, String duration) {
        exposures.add(adType + " " + duration);
    }

    /** The engine's update information: none without an engine. */
    public static String getTrackingId() {
        return "";
    }

    public static void markInitialized() {
        updateWindowHidden = true;
    }

    /** The engine's config text: none without an engine. */
    public static String getConfigString() {
        return "";
    }
}
