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
}
