/*
 * Sends analytics events through EventTracker and reports start-up progress as levels. Event
 * properties are copied into a HashMap and passed to EventTracker.trackEventWithData. reportLevel
 * keeps the highest level and the time of its first accepted call in static state. It posts a
 * level event carrying the CPU ABI and the elapsed time, plus an install-time event when a KvStore
 * int reads 0. postEventAsync posts to a URL on TaskExecutor and hands the body to a Callback.
 */
package app.startup2;

import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.melratia.EventTracker;

import app.config2.HttpResponse;
import app.config2.NetworkApi;
import app.task.TaskExecutor;
import app.util.AppLog;
import app.util.KvStore;
import app.util.LaunchTimeTracker;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * 上报
 */
public final class StatsReporter {

    /**
     * -1 means nothing has been reported yet. The value only rises, because reportLevel ignores
     * any level that is not above it.
     */
    public static int level = -1;                                   // 上报级别

    /**
     * Stays 0 until the first reportLevel call that passes the level check; elapsed times are
     * measured from that call.
     */
    public static long startTime;

    /**
     * Uses the event name as both the key and the value of the single property.
     */
    public static void trackEvent(String eventName) {
        postSingleEvent(eventName, eventName);
    }

    /**
     * Posts an empty body on a background task. The callback runs on that worker thread and gets
     * the body on HTTP 200 or an empty string on any other code; a null callback is skipped.
     */
    public static void postEventAsync(final String url, final Callback callback) {
        AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 136), Base64DecryptUtils.decrypt(new byte[]{}, 93) + url);
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                HttpResponse rsp = new NetworkApi().postString(url, "");
                if (rsp.getCode() == HttpURLConnection.HTTP_OK) {
                    AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 6), Base64DecryptUtils.decrypt(new byte[]{}, 73) + rsp.getBodyString());
                    if (callback != null) {
                        callback.onResult(rsp.getBodyString());
                    }
                } else {
                    if (callback != null) {
                        callback.onResult("");
                    }
                    AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 84), HexDecryptUtils.decrypt(new byte[]{}, 35));
                }
            }
        });
    }

    public interface Callback {
        void onResult(String result);
    }

    public static void postEvent(final String eventName, Map<String, String> properties) {
        postEventInternal(eventName, properties, false);
    }

    public static void postSingleEvent(String eventName, String eventAttr) {
        Map<String, String> properties = new ArrayMap<>(1);
        properties.put(eventName, eventAttr);
        postEvent(eventName, properties);
    }

    /**
     * enableDelay is not used. The properties are copied into a new HashMap before tracking, and
     * null properties become an empty map.
     */
    public static void postEventInternal(final String eventName, Map<String, String> properties, boolean enableDelay) {
        HashMap<String, String> attributeMap = new HashMap<>();
        if (properties != null) {
            for (String key : properties.keySet()) {
                attributeMap.put(key, properties.get(key));
            }
        }
        AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 170), HexDecryptUtils.decrypt(new byte[]{}, 31) + eventName);
        EventTracker.trackEventWithData(eventName, attributeMap);
    }

    public static long getStartTime() {
        return startTime;
    }

    /**
     * Example: calls with 1, 3, 2 report levels 1 and 3, and the 2 is dropped because it is not
     * above 3. The level is stored before the switch, so a level outside 1 to 3 still raises it
     * but posts nothing.
     */
    public static void reportLevel(int _level) {
        if (_level <= level) {
            return;
        }
        level = _level;
        if (0 == startTime) {
            startTime = System.currentTimeMillis();
        }

        String eventName;
        switch (level) {
            case 1:
                eventName = HexDecryptUtils.decrypt(new byte[]{}, 147);
                break;
            case 2:
                eventName = HexDecryptUtils.decrypt(new byte[]{}, 81);
                break;
            case 3:
                eventName = Base64DecryptUtils.decrypt(new byte[]{}, 21);
                break;
            default:
                eventName = "";

                break;
        }

        if (eventName.length() > 0) {
            Map<String, String> properties = new ArrayMap<>(1);
            properties.put(Base64DecryptUtils.decrypt(new byte[]{}, 79), Build.CPU_ABI);
            long timeSpan = System.currentTimeMillis() - startTime;
            // 限制域值
            if (timeSpan > 10 * 60 * 1000) {
                timeSpan = 10 * 60 * 1000;
            } else if (timeSpan < 0) {
                timeSpan = -1;
            } else {
                // Rounds down to 100 ms steps, so 12,345 becomes 12,300. Spans over ten minutes
                // are capped at 600,000, and negative spans become -1.
                timeSpan = (timeSpan / 100) * 100;
            }
            properties.put(HexDecryptUtils.decrypt(new byte[]{}, 160), timeSpan + "");

            // When the level name matches this value, a second, separately named event with the
            // same properties is posted first.
            if (eventName.equals(Base64DecryptUtils.decrypt(new byte[]{}, 208))) {
                postEvent(Base64DecryptUtils.decrypt(new byte[]{}, 219), properties);
            }
            postEvent(eventName, properties);
            // Sends an extra event with the milliseconds since install, only while the stored int
            // reads 0, then writes 1 under its key.
            if (TextUtils.equals(eventName, HexDecryptUtils.decrypt(new byte[]{}, 5))
                    && KvStore.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 239), 0) == 0) {
                HashMap<String, String> attr = new HashMap<>();
                long millisSinceInstall = LaunchTimeTracker.obtain().getMillisSinceInstall();
                attr.put(HexDecryptUtils.decrypt(new byte[]{}, 123), millisSinceInstall + "");
                KvStore.putInt(HexDecryptUtils.decrypt(new byte[]{}, 121), 1);
                StatsReporter.postEvent(Base64DecryptUtils.decrypt(new byte[]{}, 215), attr);
            }
        }
    }
}
