/*
 * Coordinates usage statistics as a singleton obtained through getManager. event forwards to a
 * behaviour tracker, init prepares timing and registers two config listeners, and the pause,
 * resume, destroy and page-shown methods each walk every UsageTimer in pageTrackers. Page-shown
 * handling reacts only to the configured splash activity.
 */
package app.analytics;

import android.app.Activity;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.sdk.feature.tracking.remoteconfig.ConfigManager;
import app.tracking.core2.KeyBehaviourTracker;
import app.messaging.base.Singleton;
import app.config3.SplashConfig;
import app.util.AppLog;
import app.util.KvStore;

import java.util.HashMap;

public class StatsManager extends Singleton {
    /**
     * Each lifecycle method below loops over all values, so an empty map makes them do nothing.
     */
    public final HashMap<Integer, UsageTimer> pageTrackers = new HashMap<Integer, UsageTimer>();


    public StatsManager() {
        new HashMap<>();
        new HashMap<>();
    }

    public static StatsManager getManager() {
        return (StatsManager) Singleton.getInstance(StatsManager.class);
    }

    /**
     * Any Throwable from the tracker is caught and printed, so tracking failures never reach the
     * caller.
     */
    public void event(String eventId, HashMap<String, String> params) {
        try {
            KeyBehaviourTracker.getInstance().onEvent(eventId, params);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void destroyTrackers() {
        if (pageTrackers.size() > 0) {
            for (UsageTimer tracker : pageTrackers.values()) {
                tracker.onPause();
            }
        }
    }

    public void init() {
        KeyBehaviourTracker.getInstance().initTimes();
        ConfigManager.getInstance().registerFetchListener();
        ConfigManager.getInstance().registerReadyListener();
    }


    public void resumeTrackers() {
        if (pageTrackers.size() > 0) {
            for (UsageTimer tracker : pageTrackers.values()) {
                tracker.flushDuration();
            }
        }
    }

    public void pauseTrackers() {
        if (pageTrackers.size() > 0) {
            for (UsageTimer tracker : pageTrackers.values()) {
                tracker.startTiming();
            }
        }
    }

    public void onPageShown(Activity activity) {
        // A null activity, or one whose local class name differs from the configured splash name,
        // is ignored.
        if (activity != null && TextUtils.equals(activity.getLocalClassName(), SplashConfig.getInstance().getSplashActivityName())) {
            if (pageTrackers.size() > 0) {
                AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 166), Base64DecryptUtils.decrypt(new byte[]{}, 218));
                for (UsageTimer tracker : pageTrackers.values()) {
                    tracker.onResume();
                }
            }
        }
    }

    /**
     * Stores the version code under one fixed key, overwriting any earlier value.
     */
    public void saveVersion(int versionCode) {
        KvStore.putInt(HexDecryptUtils.decrypt(new byte[]{}, 213), versionCode);
    }
}
