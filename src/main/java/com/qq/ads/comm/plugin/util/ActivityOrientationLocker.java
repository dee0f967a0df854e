/*
 * Pins an activity's requested orientation to the rotation the screen shows right now, and later
 * puts back the request it had before. lockOrientation calls lockToCurrentRotation. That method
 * reads the activity's current request and skips it unless the request is one of the free-rotating
 * values in validOrientations. It then picks a fixed portrait or landscape value, normal or
 * reverse, from the configuration orientation and the display rotation, and records the original
 * request in activityOrientations. unlockSafely calls unlockAll, which writes every recorded
 * request back and empties the map. Both wrappers catch IllegalStateException and log it instead
 * of throwing.
 */
package com.qq.ads.comm.plugin.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.view.Surface;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class ActivityOrientationLocker {
    /**
     * These are the requests treated as free to rotate, and FULL_USER joins them only on API 18
     * and later. Any other request, such as a fixed portrait, is left alone by
     * lockToCurrentRotation.
     */
    public static final Set<Integer> validOrientations;
    /**
     * Maps each locked activity to its original requested orientation. The keys are weak, so an
     * activity destroyed without unlocking can drop out of the map instead of being kept alive.
     */
    public Map<Activity, Integer> activityOrientations = new WeakHashMap<Activity, Integer>(1);

    static {
        validOrientations = Collections.unmodifiableSet(Build.VERSION.SDK_INT >= 18
                ? new HashSet<Integer>(Arrays.asList(
                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED,
                ActivityInfo.SCREEN_ORIENTATION_USER,
                ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR,
                ActivityInfo.SCREEN_ORIENTATION_SENSOR,
                ActivityInfo.SCREEN_ORIENTATION_FULL_USER)) :

                new HashSet<Integer>(Arrays.asList(
                        ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED,
                        ActivityInfo.SCREEN_ORIENTATION_USER,
                        ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR,
                        ActivityInfo.SCREEN_ORIENTATION_SENSOR)));
    }

    /**
     * The reverse landscape and reverse portrait values are chosen only when this holds. Otherwise
     * the plain values are used.
     */
    private boolean isSdkAboveEight() {
        return Build.VERSION.SDK_INT > 8;
    }

    public void lockOrientation(Activity activity) {
        try {
            lockToCurrentRotation(activity);
        } catch (IllegalStateException e) {
            LogUtil.log(HexDecryptUtils.decrypt(new byte[]{}, 198), e);
        }
    }

    public void unlockSafely() {
        try {
            unlockAll();
        } catch (IllegalStateException e) {
            LogUtil.log(Base64DecryptUtils.decrypt(new byte[]{}, 254), e);
        }
    }

    public void lockToCurrentRotation(Activity activity) {
        // This value is saved before it is overwritten so unlockAll can restore it. On a second
        // lock of the same activity it is already a fixed value, so the check below returns early
        // and the first recorded request is kept.
        int originalOrientation = activity.getRequestedOrientation();

        // Only sensor-driven or unspecified orientations are pinned to the current rotation
        if (!validOrientations.contains(originalOrientation)) {
            return;
        }

        int screenOrientation = activity.getResources().getConfiguration().orientation;
        int screenRotation = activity.getWindowManager().getDefaultDisplay().getRotation();

        LogUtil.log(Base64DecryptUtils.decrypt(new byte[]{}, 149) + ((screenOrientation == Configuration.ORIENTATION_LANDSCAPE) ? Base64DecryptUtils.decrypt(new byte[]{}, 216) : Base64DecryptUtils.decrypt(new byte[]{}, 37)) +
                Base64DecryptUtils.decrypt(new byte[]{}, 187) + screenRotation, new Object[0]);

        // Any configuration other than LANDSCAPE, including undefined, takes the portrait branch.
        // For example, landscape with ROTATION_270 gives REVERSE_LANDSCAPE and landscape with
        // ROTATION_90 gives LANDSCAPE. Portrait with ROTATION_180 gives REVERSE_PORTRAIT and
        // portrait with ROTATION_0 gives PORTRAIT.
        if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (isSdkAboveEight() && (screenRotation == Surface.ROTATION_180 || screenRotation == Surface.ROTATION_270)) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            } else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else {
            if (isSdkAboveEight() && (screenRotation == Surface.ROTATION_180 || screenRotation == Surface.ROTATION_90)) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
            } else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        activityOrientations.put(activity, originalOrientation);
    }

    public void unlockAll() {
        if (null == activityOrientations) {
            LogUtil.log(HexDecryptUtils.decrypt(new byte[]{}, 31));
            return;
        }

        // Having more than one locked activity only adds a log line. All of them are still
        // restored below.
        if (activityOrientations.size() > 1) {
            LogUtil.log(Base64DecryptUtils.decrypt(new byte[]{}, 109));
        }

        for (Activity activity : activityOrientations.keySet()) {
            if (null != activity)
                activity.setRequestedOrientation(activityOrientations.get(activity));
        }
        // Clearing the map means a later lock records fresh originals instead of reusing old ones.
        activityOrientations.clear();
    }
}
