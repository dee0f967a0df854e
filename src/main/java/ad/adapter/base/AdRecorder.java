/*
 * Records events and forwards each one to StatsReporter and EventTracker, keeping counters that
 * trigger extra reports. recordEvent counts calls, checks bursts in a list of at most nine
 * az.wdmEJOVPz() readings, fires milestone reports, then marks a slot of a 16-slot ring active;
 * recordPending marks slots pending instead. Six active slots trigger flushBatch and a full ring
 * reset. throttledReport separately counts calls per 60000-unit window and reports once more than
 * 100 arrive. The ring fields are changed only inside blocks synchronized on ringState.
 */
package ad.adapter.base;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;
import com.melratia.EventTracker;

import app.messaging.base.Singleton;
import app.startup2.StatsReporter;
import app.util.AppLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AdRecorder extends Singleton {

    public static final AdRecorder instance = new AdRecorder();

    public static AdRecorder getInstance() {
        return instance;
    }

    /**
     * windowStart and windowCount are used only by throttledReport.
     */
    public long windowStart = 0;
    public int windowCount = 0;

    /**
     * Both counters only ever increase; reportCounters reacts to exact values of them.
     */
    public int eventCount = 0;
    public int matchCount = 0;

    // slot states: 0 = empty, 1 = pending, 2 = active
    public final int[] ringState = new int[16];
    /**
     * Both the pending and active paths choose the slot as writeIndex modulo 16.
     */
    public int writeIndex = 0;
    /**
     * Number of slots currently in state 2; overwriting an active slot with a pending one lowers
     * it.
     */
    public int activeCount = 0;

    public ArrayList<Long> timestamps = new ArrayList<Long>();

    /**
     * A null params map goes to trackEvent, a non-null one to postEvent. The map is also copied
     * into an Object-valued map for EventTracker, and any exception from that step is swallowed so
     * it never reaches the caller.
     */
    public void sendEvent(String event, Map<String, String> params) {
        if (params != null) {
            StatsReporter.postEvent(event, params);
        } else {
            StatsReporter.trackEvent(event);
        }
        try {
            Map<String, Object> objectMap = new HashMap<>();
            if (params != null) {
                objectMap.putAll(params);
            }
            EventTracker.trackEventWithObjects(event, objectMap);
        } catch (Exception ignore) {
        }
    }

    public void reportCounters() {
        // Matches only exact values. recordEvent raises eventCount by one before each call, so
        // each milestone (20, 30, 40, 50) is reported exactly once.
        switch (eventCount) {
            case 20:
                report(Base64DecryptUtils.decrypt(new byte[]{}, 236));
                break;
            case 30:
                report(HexDecryptUtils.decrypt(new byte[]{}, 149));
                break;
            case 40:
                report(Base64DecryptUtils.decrypt(new byte[]{}, 5));
                break;
            case 50:
                report(HexDecryptUtils.decrypt(new byte[]{}, 153));
                break;
        }
        switch (matchCount) {
            case 10:
                report(Base64DecryptUtils.decrypt(new byte[]{}, 76));
                break;
            case 20:
                report(HexDecryptUtils.decrypt(new byte[]{}, 39));
                break;
            case 30:
                report(HexDecryptUtils.decrypt(new byte[]{}, 254));
                break;
        }
    }

    public final boolean isAllowed(String event) {
        // Null or empty names are rejected before lowercasing, which would otherwise throw on
        // null.
        if (TextUtils.isEmpty(event)) {
            return false;
        }
        event = event.toLowerCase();
        // The match is case-insensitive because the event was lowercased; containing any of the
        // three fixed substrings blocks it.
        return !(event.contains(Base64DecryptUtils.decrypt(new byte[]{}, 19)) ||
                event.contains(HexDecryptUtils.decrypt(new byte[]{}, 76)) ||
                event.contains(HexDecryptUtils.decrypt(new byte[]{}, 53)));
    }

    public final void flushBatch() {
        report(Base64DecryptUtils.decrypt(new byte[]{}, 17));
        AppLog.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 211), Base64DecryptUtils.decrypt(new byte[]{}, 39));
    }

    public void reportWithParams(Map<String, String> params) {
        sendEvent(HexDecryptUtils.decrypt(new byte[]{}, 37), params);
        AppLog.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 21), HexDecryptUtils.decrypt(new byte[]{}, 143));
    }

    public void recordPending(String event) {
        if (!isAllowed(event)) {
            return;
        }
        synchronized (ringState) {
            byte[] encoded = new byte[]{
                    68, 87, 73, 77, 90, 82, 70, 43, 68, 70, 56, 51, 87, 67, 56, 80,
                    76, 119, 57, 115, 65, 71, 107, 75, 89, 83, 66, 79, 75, 110, 107, 82,
                    102, 103, 108, 75, 74, 86, 65, 43, 83, 106, 107, 90, 74, 65, 81, 61,
                    10};
            AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 49), Base64DecryptUtils.decrypt(encoded, 96) + writeIndex + HexDecryptUtils.decrypt(new byte[]{}, 18) + activeCount);
            // If the slot being overwritten was active, it stops counting toward activeCount.
            int prev = writeIndex % 16;
            if (ringState[prev] == 2) {
                activeCount--;
            }
            ringState[writeIndex % 16] = 1;
            writeIndex++;
        }
    }

    public void recordEvent(String event) {
        eventCount++;
        // Counted before isAllowed, so blocked events still raise both counters.
        if (event.equals(Base64DecryptUtils.decrypt(new byte[]{}, 81))) {
            matchCount++;
        }

        int maxSize = 9;
        // The size check uses the list before this call adds, so the burst test first runs on the
        // tenth call. Example: nine readings with the newest minus the oldest at 150 clears the
        // list and reports; at 200 the oldest is dropped and a new reading appended, keeping size
        // at nine.
        if (timestamps.size() >= maxSize) {
            if (timestamps.size() == maxSize) {
                long latest = az.wdmEJOVPz();
                long oldest = timestamps.get(0);
                if (latest - oldest <= 180L) {
                    timestamps.clear();
                    report(Base64DecryptUtils.decrypt(new byte[]{}, 244));
                } else {
                    timestamps.remove(0);
                    timestamps.add(az.wdmEJOVPz());
                }
            }
        } else {
            timestamps.add(az.wdmEJOVPz());
        }

        reportCounters();

        if (!isAllowed(event)) {
            return;
        }

        synchronized (ringState) {
            AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 243), HexDecryptUtils.decrypt(new byte[]{}, 234) + writeIndex + Base64DecryptUtils.decrypt(new byte[]{}, 244) + activeCount);
            int prev = writeIndex % 16;
            // Writing into a slot already active does not double-count it.
            if (ringState[prev] != 2) {
                activeCount++;
            }
            ringState[writeIndex % 16] = 2;
            writeIndex++;
            AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 33), Base64DecryptUtils.decrypt(new byte[]{}, 10) + writeIndex + HexDecryptUtils.decrypt(new byte[]{}, 152) + activeCount);
            // Example: starting from an empty ring, the sixth allowed event brings activeCount to
            // 6, which flushes and then zeroes writeIndex, activeCount and every slot back to
            // empty.
            if (activeCount >= 6) {
                flushBatch();
                writeIndex = 0;
                activeCount = 0;
                System.arraycopy(new int[16], 0, ringState, 0, 16);
            }
        }
    }

    public void report(String event) {
        sendEvent(event, null);
    }

    public void throttledReport(String event) {
        if (!isAllowed(event)) {
            return;
        }
        String msg = Base64DecryptUtils.decrypt(new byte[]{}, 72) + windowCount + HexDecryptUtils.decrypt(new byte[]{}, 139) + windowStart;
        AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 184), msg);

        // A gap over 60000 or a negative gap starts a new window.
        long interval = az.wdmEJOVPz() - windowStart;
        if (interval > 60000L || interval < 0L) {
            windowStart = az.wdmEJOVPz();
            windowCount = 0;
        }

        windowCount++;
        // The 101st call within one window resets the count and reports once.
        if (windowCount > 100) {
            windowStart = az.wdmEJOVPz();
            windowCount = 0;
            reportRateLimited();
        }
    }

    public final void reportRateLimited() {
        report(Base64DecryptUtils.decrypt(new byte[]{}, 58));
        AppLog.debugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 15), Base64DecryptUtils.decrypt(new byte[]{}, 113));
    }
}
