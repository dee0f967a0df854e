/* Stand-in for the game-center SDK's table of pending calls (outside code). */
package com.xiaomi.gamecenter.sdk.entry;

import java.util.concurrent.ConcurrentHashMap;

public class CallModel {
    private static final ConcurrentHashMap<Integer, Object> CALLS = new ConcurrentHashMap<>();

    public static void add(int key, Object call) {
        CALLS.put(key, call);
    }

    public static Object get(int key) {
        return CALLS.get(key);
    }

    public static void remove(int key) {
        CALLS.remove(key);
    }
}
