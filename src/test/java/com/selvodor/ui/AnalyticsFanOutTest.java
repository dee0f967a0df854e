/*
 * Checks that analytics calls reach every plug-in that handles them, by counting the calls
 * recorded in the static call lists of MobclickAgent and UMGameAgent. startProgram clears the
 * singletons, the call lists and KvStore, then restarts the program, so each test sees exactly one
 * fresh start. initGame performs the game's init and then alternates idling the main looper with
 * short sleeps. That gives both looper tasks and background threads time to finish before the
 * assertions run.
 */
package com.selvodor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.evtelin.AnalyticsFacade;
import com.jh.kxts.mi.ProgramStart;
import com.melratia.EventTracker;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import app.sdk.core.plugin.module.AdModuleHolder;
import app.sdk.core.startup.launcher.AdRecorder;
import app.startup2.ReportConfig;
import app.messaging.base.Singleton;
import app.util.KvStore;
import app.tracking.core2.ConfigManager;
import app.tracking.core2.KeyBehaviourTracker;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsFanOutTest {
    private Application app;

    @Before
    public void startProgram() {
        Singleton.InstanceHolder.instances.clear();
        MobclickAgent.calls.clear();
        UMGameAgent.calls.clear();
        app = RuntimeEnvironment.getApplication();
        KvStore.clear();
        ProgramStart.again(app);
    }

    /** The game's init: the finish handler then starts the modules. */
    private void initGame() throws InterruptedException {
        AdRecorder.initialize(app, new ReportConfig.Builder().build());
        // idleFor advances looper time so that delayed tasks become due, while the sleep gives
        // other threads real time; ten rounds cover about one second of looper time.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /**
     * Counts the recorded calls that start with prefix. A recorded call is a method name followed
     * by its arguments, such as "pay 6.0 60.0", so a prefix can match on both name and arguments.
     */
    private static int count(List<String> calls, String prefix) {
        int n = 0;
        for (String call : calls) {
            if (call.startsWith(prefix)) n++;
        }
        return n;
    }

    @Test
    public void eventPayAndLevelReachEveryPlugin() throws Exception {
        initGame();
        assertTrue(UMConfigure.preInitialized && UMConfigure.initialized);
        // key-behaviour hook: a rule on the level's event name
        String levelEvent = HexDecryptUtils.decrypt(new byte[]{}, 60) + "3";
        JSONObject item = new JSONObject().put("type", 4).put("eventId", "e").put("sourceTag", levelEvent)
                .put("sampleRate", 100).put("mode", 4).put("all", false);
        // One rule named levelRule, holding a single item, is installed, and dispatched must later
        // receive that name exactly once.
        ConfigManager.getInstance().handleResponse(new JSONArray().put(new JSONObject().put("name", "levelRule")
                .put("type", 3).put("items", new JSONArray().put(item))), 2);
        final List<String> dispatched = new ArrayList<>();
        // Replacing reporter with dispatched::add captures the rule names that fire. It and
        // ConfigManager's items are reset at the end because both are static state.
        KeyBehaviourTracker.getInstance().reporter = dispatched::add;
        // The call list is cleared after init so that the counts below include only the calls made
        // in this test.
        MobclickAgent.calls.clear();

        // The event and the pay are each sent through two entry points, and the asserted counts of
        // 2 are the totals over both calls.
        EventTracker.trackEventWithData("shop_open", new HashMap<String, String>());
        AnalyticsFacade.trackEventWithParams("shop_open", new HashMap<String, String>());
        AnalyticsDispatcher.getInstance().pay(6.0, 60.0, 1);
        AnalyticsFacade.pay2(6.0, 60.0, 1);
        AnalyticsDispatcher.getInstance().startLevel("3");

        // dispatcher plug-in (talmetec) and TrackingSdk plug-in (ralrevo) each send the event
        assertEquals(2, count(MobclickAgent.calls, "onEventObject shop_open"));
        assertEquals(2, count(UMGameAgent.calls, "pay 6.0 60.0"));
        assertTrue(UMGameAgent.calls.contains("startLevel 3"));
        assertEquals(1, dispatched.size());
        assertEquals("levelRule", dispatched.get(0));
        // the game's activity events reach the dispatcher's plug-in through the launcher's report module (handed on
        // directly: running the looper would also run the pay plug-in's delayed banner, not this job's)
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).get();
        AdRecorder.dispatchActivityResume(activity);
        AdRecorder.dispatchActivityPause(activity);
        assertTrue(MobclickAgent.calls.contains("onResume") && MobclickAgent.calls.contains("onPause"));
        KeyBehaviourTracker.getInstance().reporter = null;
        ConfigManager.getInstance().items.clear();
    }

    @Test
    public void firstRunEventOnlyOnce() throws Exception {
        // The name is used with a trailing space as a call prefix, so only calls for exactly this
        // event name are counted.
        String firstRun = HexDecryptUtils.decrypt(new byte[]{}, 95);
        initGame();
        // a second start of the program
        Singleton.InstanceHolder.instances.clear();
        AdModuleHolder.reportModule.onAttachBaseContext(app, app);
        AdModuleHolder.reportModule.init(app);
        // The first-run event stays at 1 across both starts, while the other event is counted
        // twice over the same two starts.
        assertEquals(1, count(MobclickAgent.calls, "onEventObject " + firstRun + " "));
        assertEquals(2, count(MobclickAgent.calls,
                "onEventObject " + Base64DecryptUtils.decrypt(new byte[]{}, 170) + " "));
    }
}
