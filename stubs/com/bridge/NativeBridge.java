/*
 * Stand-in for the game engine's native ad bridge (outside code: a native library not in the tree). The engine holds
 * the ad items per position key: a test (as the engine) puts an item's params text under a key; buildAdId answers it,
 * isAdAvailable says whether one is there. Events and marks the SDK reports are recorded for the test to read.
 */
package com.bridge;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class NativeBridge {
    public static final Map<String, String> items = new ConcurrentHashMap<>();
    public static final List<int[]> events = new ArrayList<>();
    public static final List<String> shownKeys = new ArrayList<>();
    public static boolean canShow = true;
    public static boolean initialized;
    public static int skipped;
    public static int resumed;
    public static int lastLoadedId = -1;

    public static boolean isAdAvailable(String key) {
        return key != null && items.containsKey(key);
    }

    public static void initNative() {
        initialized = true;
    }

    public static boolean canShowAd() {
        return canShow;
    }

    public static void onAdLoaded(int id) {
        lastLoadedId = id;
    }

    public static void reportAdEvent(int id, int event) {
        events.add(new int[]{id, event});
    }

    public static void resume() {
        resumed++;
    }

    public static void markSkipped() {
        skipped++;
    }

    public static String computeKey(String key) {
        return key;
    }

    /** The params text of the item the engine holds for the key ("" when none). */
    public static String buildAdId(String key, int x, int y, int width, int height, int flags) {
        String params = key != null ? items.get(key) : null;
        return params != null ? params : "";
    }

    public static void markShown(String key) {
        shownKeys.add(key);
    }
}
