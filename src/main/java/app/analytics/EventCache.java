/*
 * Reads per-ad-type and per-event values from KvStore and forwards events, listener registration
 * and the monitored event list to the EventTracker singleton. Each KvStore key is a fixed prefix
 * followed by the given name. The only state held here is the lazily created shared instance.
 */
package app.analytics;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.util.KvStore;

import java.util.ArrayList;
import java.util.HashMap;

public class EventCache {
    public static EventCache instance;

    /**
     * The instance is built on the first call and reused after that, so every caller shares one
     * EventCache.
     */
    public static EventCache getInstance() {
        if (instance == null) {
            instance = new EventCache();
        }
        return instance;
    }

    public void saveEvent(String event, HashMap<String, String> dimensions) {
        EventTracker.getInstance().trackEvent(event, dimensions);
    }

    public int getStoredInt(String adType) {
        // The key is a fixed prefix joined with the ad type, and a missing key reads as 0.
        return KvStore.getInt(HexDecryptUtils.decrypt(new byte[]{}, 144) + adType, 0);
    }

    public int getStoredCount(String adType) {
        // Uses a different prefix from getStoredInt, so both counters can be kept for the same ad
        // type; it also defaults to 0.
        return KvStore.getInt(HexDecryptUtils.decrypt(new byte[]{}, 96) + adType, 0);
    }

    public void registerListener(EventListener listener) {
        EventTracker.getInstance().setListener(listener);
    }

    public long getStoredLong(String eventName) {
        // Returns -1 when nothing is stored for the event, which separates an unrecorded event
        // from any stored value.
        return KvStore.getLong(Base64DecryptUtils.decrypt(new byte[]{}, 218) + eventName, -1L);
    }

    public void registerMonitorEvents(ArrayList<String> eventNames) {
        EventTracker.getInstance().setEventWhitelist(eventNames);
    }

    public boolean isEventTriggered(String eventName) {
        // Returns false for any event whose key has never been written.
        return KvStore.getBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 190) + eventName, false);
    }

    public interface EventListener {
        void onEvent(String eventName, HashMap<String, String> eventValue);
    }
}
