/*
 * Tracks the lifecycle state of each activity, grouped by task, by acting as the application's
 * activity lifecycle callback. Each callback stores a state code under the activity's hash code in
 * a per-task insertion-ordered map: 1 created, 2 started, 3 resumed, 4 paused, 5 stopped, and 6
 * destroyed during a configuration change. Normal destruction removes the entry. When a new
 * activity is created, the last entry of its task decides between two outcomes: a stale
 * configuration-change entry is dropped, or the new activity becomes the one returned by
 * getTopActivityHash.
 */
package com.qq.ads.comm.plugin.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.SparseArray;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class ActivityStateTracker implements Application.ActivityLifecycleCallbacks {
    private static final String MSG_ON_CREATE = Base64DecryptUtils.decrypt(new byte[]{}, 29);
    private static final String MSG_ON_DESTROYED = Base64DecryptUtils.decrypt(new byte[]{}, 101);
    private static final String MSG_ON_PAUSED = HexDecryptUtils.decrypt(new byte[]{}, 255);
    private static final String MSG_ON_STOPPED = Base64DecryptUtils.decrypt(new byte[]{}, 149);
    /**
     * Created lazily by getInstance; volatile so the double-checked locking there publishes a
     * fully constructed tracker.
     */
    public static volatile ActivityStateTracker sInstance = null;
    /**
     * Keyed by task id; each map goes from activity hash code to the last state code recorded for
     * that activity.
     */
    public SparseArray<LinkedHashMap<Integer, Integer>> activityStates = new SparseArray<>();
    /**
     * Hash of an activity created while its task's last entry was stopped (5); 0 means none, and
     * it is reset to 0 when that activity is destroyed.
     */
    public int topActivityHash = 0;

    private void recordEvent(Activity activity, String str) {
    }

    public static ActivityStateTracker getInstance() {
        if (sInstance == null) {
            synchronized (ActivityStateTracker.class) {
                if (sInstance == null) {
                    sInstance = new ActivityStateTracker();
                }
            }
        }
        return sInstance;
    }

    private LinkedHashMap<Integer, Integer> getTaskStates(Activity activity) {
        // A task without a map gets an empty one stored on first access, so callers never receive
        // null.
        LinkedHashMap<Integer, Integer> linkedHashMap = (LinkedHashMap) this.activityStates.get(activity.getTaskId());
        if (linkedHashMap != null) {
            return linkedHashMap;
        }
        LinkedHashMap<Integer, Integer> linkedHashMap2 = new LinkedHashMap<>();
        this.activityStates.put(activity.getTaskId(), linkedHashMap2);
        return linkedHashMap2;
    }

    private void recordState(Activity activity, int i) {
        getTaskStates(activity).put(Integer.valueOf(activity.hashCode()), Integer.valueOf(i));
    }

    public int getTopActivityHash() {
        return this.topActivityHash;
    }

    // Returns the most recently recorded entry of the activity's task
    private Map.Entry<Integer, Integer> getLastState(Activity activity) {
        // Putting an existing key into a LinkedHashMap keeps its position, so the last entry is
        // the activity most recently added to the task's map, not the one most recently updated.
        Iterator<Map.Entry<Integer, Integer>> it = getTaskStates(activity).entrySet().iterator();
        Map.Entry<Integer, Integer> entry = null;
        while (it.hasNext()) {
            entry = it.next();
        }
        return entry;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        Map.Entry<Integer, Integer> lastState = getLastState(activity);
        if (lastState != null) {
            // Code 6 means the previous instance was destroyed for a configuration change; e.g. a
            // rotated activity with hash 100 left 100→6, so the recreated instance removes that
            // entry before recording itself as 1.
            if (((Integer) lastState.getValue()).intValue() == 6) {
                getTaskStates(activity).remove(lastState.getKey());
            } else if (((Integer) lastState.getValue()).intValue() == 5) {
                // The task's last entry is stopped (5), so this newly created activity's hash is
                // kept as the top activity hash.
                this.topActivityHash = activity.hashCode();
            }
        }
        recordEvent(activity, MSG_ON_CREATE);
        recordState(activity, 1);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // A configuration change keeps the entry as 6 so the next onActivityCreated in the task
        // can find and remove it; otherwise the entry is dropped at once.
        if (activity.isChangingConfigurations()) {
            recordState(activity, 6);
        } else {
            getTaskStates(activity).remove(Integer.valueOf(activity.hashCode()));
        }
        // The top hash is cleared only when the destroyed activity is the tracked one; a different
        // tracked hash is left in place.
        if (activity.hashCode() == this.topActivityHash) {
            this.topActivityHash = 0;
        }
        recordEvent(activity, MSG_ON_DESTROYED);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        recordEvent(activity, MSG_ON_PAUSED);
        recordState(activity, 4);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        recordEvent(activity, HexDecryptUtils.decrypt(new byte[]{}, 66));
        recordState(activity, 3);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        recordEvent(activity, HexDecryptUtils.decrypt(new byte[]{}, 71));
        recordState(activity, 2);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        recordEvent(activity, MSG_ON_STOPPED);
        recordState(activity, 5);
    }
}
