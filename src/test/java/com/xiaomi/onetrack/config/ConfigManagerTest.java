/*
 * Exercises the two config managers: ConfigManager2 and UploadConfig for upload intervals, and
 * ConfigManager for notices of event-config versions. Both tests rely on setUp initialising
 * AppContext and enabling network access before any config call. Background work is awaited by
 * queuing an empty task on TaskExecutor and blocking on it, which assumes the executor runs tasks
 * in order. Interval lookups read the global config JSON kept by PreferenceUtil. The version test
 * moves the main looper's virtual clock forward to release a deferred fetch.
 */
package com.xiaomi.onetrack.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.util.PreferenceUtil;
import com.xiaomi.onetrack.util.TaskExecutor;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        OneTrack.setAccessNetworkEnable(app, true);
    }

    /**
     * Blocks up to ten seconds on an empty task posted to TaskExecutor. If the executor runs tasks
     * in order, everything posted before it has finished when get returns. A timeout fails the
     * test with a TimeoutException.
     */
    private static void drainTaskExecutor() throws Exception {
        FutureTask<Void> drained = new FutureTask<>(() -> { }, null);
        TaskExecutor.execute(drained);
        drained.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void intervalsDefaultWithEmptyPrefsThenComeFromTheStoredGlobalConfig() throws Exception {
        // With no config server address, forceFetch must store nothing, so every default below
        // comes from empty preferences.
        ConfigManager2.forceFetch();
        assertEquals("no config server address is known: nothing stored", "", PreferenceUtil.getConfigJson());
        Map<Integer, Integer> intervals = ConfigManager2.getIntervals();
        assertEquals(Integer.valueOf(1000), intervals.get(1));
        assertEquals(Integer.valueOf(15000), intervals.get(2));
        assertEquals(Integer.valueOf(900000), intervals.get(3));
        // With nothing stored, UploadConfig answers 15000 for key 1, not the 1000 that
        // ConfigManager2 gives for the same key, so the two lookups keep separate defaults.
        assertEquals(15000, UploadConfig.getInterval(1));
        assertEquals(60000, UploadConfig.getInterval(7));

        // Builds one config item with the values 2 and 5000 under two keys made by decrypt, and
        // stores it inside an array under a third key as the global config JSON.
        JSONObject item = new JSONObject().put(Base64DecryptUtils.decrypt(new byte[]{}, 186), 2)
                .put(Base64DecryptUtils.decrypt(new byte[]{}, 100), 5000);
        PreferenceUtil.setConfigJson(new JSONObject()
                .put(Base64DecryptUtils.decrypt(new byte[]{}, 38), new JSONArray().put(item)).toString());
        // The earlier call returned 15000, and now the answer is 5000 from the stored item, so
        // getInterval rereads the stored config rather than keeping an old result.
        assertEquals(5000, UploadConfig.getInterval(1));
    }

    @Test
    public void newerEventConfigVersionIsFetchedOnceAfterADeferralOfAtMostThirtyMinutes() throws Exception {
        // A notice listing two events, "ev" at version 3 and "ev0" at version 0. Only the first is
        // expected to be marked loaded and to schedule a fetch.
        JSONObject notice = new JSONObject().put(HexDecryptUtils.decrypt(new byte[]{}, 182), new JSONArray()
                .put(new JSONObject().put(Base64DecryptUtils.decrypt(new byte[]{}, 169), "ev")
                        .put(HexDecryptUtils.decrypt(new byte[]{}, 189), 3))
                .put(new JSONObject().put(Base64DecryptUtils.decrypt(new byte[]{}, 169), "ev0")
                        .put(HexDecryptUtils.decrypt(new byte[]{}, 189), 0)));
        ConfigManager.processResponseAsync(notice);
        drainTaskExecutor();
        assertTrue(ConfigManager.getHandler().hasMessages(0));
        assertEquals(Boolean.TRUE, ConfigManager.getLoadedFlags().get("ev"));
        assertFalse(ConfigManager.getLoadedFlags().containsKey("ev0"));

        // Advancing the main looper's clock thirty minutes must release the deferred message,
        // which bounds the deferral. The drain that follows lets any work that message handed to
        // TaskExecutor finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        assertFalse(ConfigManager.getHandler().hasMessages(0));
        drainTaskExecutor();

        // The same notice again: "ev" is already flagged as loaded at version 3, so no second
        // fetch is scheduled.
        ConfigManager.processResponseAsync(notice);
        drainTaskExecutor();
        assertFalse("the same version is not fetched twice", ConfigManager.getHandler().hasMessages(0));
    }
}
