/*
 * Counts tracked events in the key-value store and forwards whitelisted ones to a listener.
 * trackEvent is the entry point: for one specific event id it bumps two stored counters, and for
 * whitelisted ids it stores a timestamp and a flag before notifying the listener. Until
 * setEventWhitelist gets a non-empty list, no event takes the whitelist path.
 */
package app.analytics;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.util.AppLog;
import app.util.KvStore;

import java.util.ArrayList;
import java.util.HashMap;

public class EventTracker {

    public EventCache.EventListener listener;
    public ArrayList<String> eventWhitelist;
    /**
     * Created lazily on the first getInstance call and reused afterwards.
     */
    public static EventTracker instance;

    public static EventTracker getInstance() {
        if (instance == null) {
            instance = new EventTracker();
        }
        return instance;
    }

    /**
     * Reads an id and a second value from params. Only when that value is non-empty and differs
     * from a fixed string does it add one to the stored integer for a prefix plus the id, starting
     * from 0, so the first hit stores 1. A missing id becomes the text null in the key.
     */
    public final void incrementCounter(HashMap<String, String> params) {
        String logStr = Base64DecryptUtils.decrypt(new byte[]{}, 2);
        logStr += params;
        AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 249), logStr);

        String eid = params.get(Base64DecryptUtils.decrypt(new byte[]{}, 241));
        String globalId = params.get(HexDecryptUtils.decrypt(new byte[]{}, 174));
        if (!TextUtils.isEmpty(globalId) && !Base64DecryptUtils.decrypt(new byte[]{}, 56).equals(globalId)) {
            int tc = KvStore.getInt(HexDecryptUtils.decrypt(new byte[]{}, 144) + eid, 0);
            tc = tc + 1;
            KvStore.putInt(HexDecryptUtils.decrypt(new byte[]{}, 144) + eid, tc);
        }
    }

    /**
     * A null or empty list is ignored, so an earlier whitelist cannot be cleared this way.
     */
    public void setEventWhitelist(ArrayList<String> eventWhitelist) {
        AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 121), Base64DecryptUtils.decrypt(new byte[]{}, 226) + eventWhitelist);
        if (eventWhitelist != null && eventWhitelist.size() > 0) {
            this.eventWhitelist = eventWhitelist;
        }
    }

    /**
     * A null listener is ignored and the previous one is kept.
     */
    public void setListener(EventCache.EventListener listener) {
        AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 171), Base64DecryptUtils.decrypt(new byte[]{}, 55) + listener);
        if (listener != null) {
            this.listener = listener;
        }
    }

    public void trackEvent(String eid, HashMap<String, String> params) {
        AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 127), HexDecryptUtils.decrypt(new byte[]{}, 78) + eid + HexDecryptUtils.decrypt(new byte[]{}, 129) + params);
        if (params == null) {
            return;
        }
        // The counters run before the whitelist check, so one event can take both paths.
        if (Base64DecryptUtils.decrypt(new byte[]{}, 191).equals(eid)) {
            countSession(params);
            incrementCounter(params);
        }
        if (eventWhitelist != null && eventWhitelist.contains(eid)) {
            KvStore.putLong(Base64DecryptUtils.decrypt(new byte[]{}, 218) + eid, System.currentTimeMillis());
            KvStore.putBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 190) + eid, true);
            if (listener != null) {
                listener.onEvent(eid, params);
            }
        }
    }

    /**
     * Adds one to a per-id stored integer, defaulting to 0, with no condition on the id's value.
     */
    public final void countSession(HashMap<String, String> params) {
        AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 247), HexDecryptUtils.decrypt(new byte[]{}, 215) + params);
        String glid = params.get(HexDecryptUtils.decrypt(new byte[]{}, 172));
        int tc = KvStore.getInt(HexDecryptUtils.decrypt(new byte[]{}, 96) + glid, 0);
        tc = tc + 1;
        KvStore.putInt(HexDecryptUtils.decrypt(new byte[]{}, 96) + glid, tc);
    }
}
