/*
 * Exercises three window helpers against one Robolectric activity, in sequence.
 * ActivityOrientationLocker pins and then restores the requested orientation. FullScreenUtil sets
 * and reads window flag bits. AutoRotationController turns orientation-sensor degrees into
 * requested orientations and callback calls. All steps share the activity, so each assertion
 * depends on the state the previous step left behind.
 */
package com.qq.ads.comm.plugin.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.provider.Settings;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class WindowHelpersTest {

    // Orientation pinned and restored, fullscreen flags, rotation callbacks matching the orientation set.
    @Test
    public void orientationFullscreenAndRotation() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        ActivityOrientationLocker locker = new ActivityOrientationLocker();
        // The activity starts unspecified so that unlockSafely has a distinct value to restore;
        // locking is expected to give portrait.
        locker.lockOrientation(activity);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        locker.unlockSafely();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());

        FullScreenUtil.enterFullScreen(activity);
        // Only the bits 4, 8, 16 and 32 are compared. Entering fullscreen must leave 8 and 32 set
        // and 4 and 16 clear, which is 40 under the mask.
        assertEquals(8 | 32, FullScreenUtil.getWindowFlags(activity) & (4 | 8 | 16 | 32));
        FullScreenUtil.applyWindowFlags(activity, 4 | 16);
        // applyWindowFlags with 4 | 16 (20) must replace the masked bits, so the 8 and 32 set by
        // enterFullScreen end up cleared.
        assertEquals(4 | 16, FullScreenUtil.getWindowFlags(activity) & (4 | 8 | 16 | 32));

        // The system setting is written as 1 before the controller is created, and the sensor
        // checks below expect orientation changes to take effect with it at that value.
        Settings.System.putInt(activity.getContentResolver(), Base64DecryptUtils.decrypt(new byte[]{}, 23), 1);
        AutoRotationController rotation = new AutoRotationController(activity);
        final List<String> calls = new ArrayList<>();
        rotation.setCallback(new AutoRotationController.OrientationCallback() {
            public void onPortrait() { calls.add("portrait"); }
            public void onLandscape() { calls.add("landscape"); }
            public void onReverseLandscape() { calls.add("reverse"); }
        });
        // Calling the listener directly feeds it degrees without a real sensor. 90 must give
        // reverse landscape, 270 landscape and 0 portrait, each with its matching callback.
        rotation.listener.onOrientationChanged(90);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, activity.getRequestedOrientation());
        rotation.listener.onOrientationChanged(270);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        rotation.listener.onOrientationChanged(0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        // Toggling the lock after portrait is expected to request landscape and call onLandscape
        // again, which gives the fourth entry in calls.
        rotation.toggleLock();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals("[reverse, landscape, portrait, landscape]", calls.toString());
    }
}
