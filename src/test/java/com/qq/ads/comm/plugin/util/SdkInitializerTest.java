/*
 * Runs SdkInitializer.init under Robolectric and checks its effects in the order they happen. The
 * context is stored at once. Pool tasks finish later on other threads, so they are polled with
 * Await.until. Main-looper idle tasks run only when the test idles the looper. setUp clears
 * ReportManager.events and ModeFlags.mode because both are static and would otherwise carry over
 * between tests. The consent test turns privacy consent on, then restores consent and the
 * collected flag in finally, so later tests start without consent.
 */
package com.qq.ads.comm.plugin.util;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.plugin.apkmanager.ApkManager;
import com.qq.e.comm.plugin.core.PluginContext;
import com.qq.e.comm.plugin.deviceid.DeviceIdType;
import com.qq.e.comm.plugin.deviceid.provider.AllIdProvider;
import com.qq.e.comm.plugin.report.ReportManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SdkInitializerTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ReportManager.events.clear();
        ModeFlags.mode = null;
    }

    // Start-up stores the context, registers the trackers, runs its pool tasks and its idle task.
    @Test
    public void initRunsPoolAndIdleTasks() throws Exception {
        // The config sets two keys to 1 and 2, and a third to a JSON string that maps the name
        // "self" to this app's package; the install-time check below looks that name up.
        JSONObject config = new JSONObject()
                .put(Base64DecryptUtils.decrypt(new byte[]{}, 62), 1)
                .put(HexDecryptUtils.decrypt(new byte[]{}, 237), 2)
                .put(Base64DecryptUtils.decrypt(new byte[]{}, 9), new JSONObject().put("self", app.getPackageName()).toString());
        SdkInitializer.init(app, config);

        assertSame(app, PluginContext.getInstance().getContext());
        // pool: SDK check (no permission declared) and the install-time report of the listed package
        Await.until("SDK check", 5000, () -> ReportManager.last(1130005) != null);
        Await.until("install times", 5000, () -> ReportManager.last(1006) != null);
        assertTrue(InstallTimeReporter.getInstallTimesJson().has("self"));
        // no privacy consent: no ids collected
        assertFalse(((AllIdProvider) DeviceIdType.ALLID.getProvider()).collected);

        // main idle: the user agent is read (mode 2) and the download manager started
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(PluginContext.getInstance().getDeviceInfo().userAgent);
        assertTrue(ApkManager.getInstance().started);

        // lifecycle tracker follows an activity
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create().start();
        Activity activity = controller.get();
        // activityStates maps a task id to a map from an activity's hash code to its state; after
        // create() and start() the tracker must hold 2 for this activity.
        assertEquals(Integer.valueOf(2), ActivityStateTracker.getInstance().activityStates.get(activity.getTaskId()).get(activity.hashCode()));
    }

    @Test
    public void consentLetsStartUpCollectIds() throws Exception {
        GlobalSetting.setAgreePrivacyStrategy(true);
        try {
            SdkInitializer.init(app, new JSONObject());
            // Ids are collected off the test thread, so the flag is polled in the same way as the
            // pool reports above.
            Await.until("ids collected", 5000, () -> ((AllIdProvider) DeviceIdType.ALLID.getProvider()).collected);
        } finally {
            // Resetting consent and the collected flag in finally keeps this static state out of
            // other tests, even when the wait times out.
            GlobalSetting.setAgreePrivacyStrategy(false);
            ((AllIdProvider) DeviceIdType.ALLID.getProvider()).collected = false;
        }
    }
}
