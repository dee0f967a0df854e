/*
 * Follows OneTrackManager from construction through init to a tracked event. Network access is
 * switched off first, so the tracker stays restricted until consent. An event tracked before init
 * must not create the tracker. init builds it in SDK mode with the privacy policy accepted, which
 * lifts the restriction. A later event goes to WorkerHandler, and the test waits for it by queuing
 * an empty task behind it.
 */
package com.xiaomi.ad.common.onetrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteException;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.schedule.WorkerHandler;
import com.xiaomi.onetrack.util.CheckUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class OneTrackManagerTest {

    @Test
    public void initAfterConsentConfiguresTrackerAndTrackedEventReachesTheStore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OneTrack.setAccessNetworkEnable(app, false);
        assertTrue("no network work before the host's consent", CheckUtils.isRestricted("t"));

        OneTrackManager manager = new OneTrackManager();
        // Tracking before init is dropped: oneTrack stays null until init creates it.
        manager.trackEvent("early", new HashMap<>());
        assertNull(manager.oneTrack);

        manager.init(app);
        assertEquals(Base64DecryptUtils.decrypt(new byte[]{}, 226), manager.oneTrack.getConfiguration().getAppId());
        assertEquals(OneTrack.Mode.SDK, manager.oneTrack.getConfiguration().getMode());
        assertTrue(manager.oneTrack.isCustomPrivacyPolicyAccepted());
        assertFalse(CheckUtils.isRestricted("t"));

        HashMap<String, Object> data = new HashMap<>();
        data.put("slot", "s1");
        manager.trackEvent("ad_show", data);
        // The test relies on the worker running posted tasks in order: once this empty task
        // completes, the event posted before it has been handled. The ten-second bound stops the
        // test from hanging if the task never runs.
        FutureTask<Void> drained = new FutureTask<>(() -> { }, null);
        WorkerHandler.post(drained);
        drained.get(10, TimeUnit.SECONDS);
        // the event passes the store's check; the store's hidden table SQL stops it
        assertTrue(ShadowLog.getLogsForTag(Base64DecryptUtils.decrypt(new byte[]{}, 248)).get(0).throwable
                instanceof SQLiteException);

        // The disable flag is static, so it is set back to false at the end to keep it from
        // leaking into later tests in the same process.
        OneTrack.setDisable(true);
        assertTrue(CheckUtils.isRestricted("t"));
        OneTrack.setDisable(false);
    }
}
