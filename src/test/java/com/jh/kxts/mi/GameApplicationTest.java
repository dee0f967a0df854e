/*
 * Runs the program's start-up again on Robolectric's GameApplication and records which lifecycle
 * calls each AdModuleHolder slot receives, and in what order. startProgram puts a Recorder into
 * the extra and report slots before ProgramStart.again, so the start-up calls the recorders;
 * restoreSlots clears the extra slot and puts the report slot back after each test. The tests
 * cover host binding, registered receivers, activity tracking, the splash overlay and game calls
 * passed on to UMGameAgent.
 */
package com.jh.kxts.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.game.unitybridge.UnityBridgeActivity;
import com.umeng.analytics.game.UMGameAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.lifecycle.CurrentActivity;
import app.sdk.bridge.GameSdk;
import app.sdk.bridge.SplashManager;
import app.sdk.core.plugin.module.AdModuleHolder;
import app.sdk.core.startup.launcher.AdRecorder;
import app.startup2.AdSdkHost;
import app.startup2.ReportConfig;

@RunWith(RobolectricTestRunner.class)
public class GameApplicationTest {
    /**
     * One log for both recorders, as "slot event" strings; the tests compare it in order, so the
     * order across slots matters too.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * The report module in place before the test, kept so restoreSlots can put it back.
     */
    private AdModuleHolder.Module reportModule;
    private Application app;

    /**
     * Logs each module callback as its slot name plus an event word, so the calls to both slots
     * can be compared in one list.
     */
    private class Recorder implements AdModuleHolder.Module {
        private final String slot;

        Recorder(String slot) {
            this.slot = slot;
        }

        @Override
        public void init(Context context) {
            calls.add(slot + " init");
        }

        @Override
        public void onAttachBaseContext(Application application, Context context) {
            calls.add(slot + " attach");
        }

        @Override
        public void onAppCreate(Application application) {
            calls.add(slot + " app");
        }

        @Override
        public void onActivityCreate(Activity activity) {
            calls.add(slot + " create");
        }

        @Override
        public void onActivityResume(Activity activity) {
            calls.add(slot + " resume");
        }

        @Override
        public void onActivityPause(Activity activity) {
            calls.add(slot + " pause");
        }
    }

    @Before
    public void startProgram() {
        app = RuntimeEnvironment.getApplication();
        // Robolectric builds the application from the manifest; these tests need it to be a
        // GameApplication.
        assertTrue(app instanceof GameApplication);
        reportModule = AdModuleHolder.reportModule;
        AdModuleHolder.extraModule = new Recorder("extra");
        AdModuleHolder.reportModule = new Recorder("report");
        // Must come after the slot swap, otherwise the start-up would call the modules that were
        // there before.
        ProgramStart.again(app);
    }

    @After
    public void restoreSlots() {
        AdModuleHolder.extraModule = null;
        AdModuleHolder.reportModule = reportModule;
    }

    /**
     * Start-up work also runs on other threads: each of 20 rounds moves the main looper on 100 ms
     * and sleeps 20 ms of real time so those threads can post, about 2 seconds of looper time in
     * all.
     */
    private void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    @Test
    public void theStartBindsTheHostRunsTheModulesAndFiresTheFinishListener() throws Exception {
        assertSame(app, AdSdkHost.getHost().getApplication());
        // Both slots get attach before either gets app, and within each phase the report slot
        // comes before the extra slot.
        assertEquals(Arrays.asList("report attach", "extra attach", "report app", "extra app"), calls);
        idle();
        // start-up modules: the debug-toggle and package-change receivers listen for their (hidden) actions
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(Base64DecryptUtils.decrypt(new byte[]{}, 174))));
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(HexDecryptUtils.decrypt(new byte[]{}, 215),
                Uri.parse(HexDecryptUtils.decrypt(new byte[]{}, 119) + ":com.example.app"))));

        // Cleared so that only the calls caused by initialize are left to compare.
        calls.clear();
        AdRecorder.initialize(app, new ReportConfig.Builder().build()); // as the game's init does
        // initialize marks the host ready, and a default ReportConfig has its cache enabled.
        assertTrue(AdSdkHost.getHost().isReady());
        assertTrue("the default config keeps its cache on", new ReportConfig.Builder().build().isCacheEnabled());
        idle();
        // the finish handler's listener re-runs the module start: the report slot's init
        assertEquals(Arrays.asList("extra init", "report init"), calls);
    }

    @Test
    public void theLauncherActivityIsFollowedAndEachSlotGetsItsEventsInOrder() throws Exception {
        AdRecorder.initialize(app, new ReportConfig.Builder().build());
        idle();
        calls.clear();
        // setup runs create, start and resume, so each slot gets create and then resume.
        ActivityController<UnityBridgeActivity> game = Robolectric.buildActivity(UnityBridgeActivity.class).setup();
        // Both AdSdkHost and CurrentActivity point at the resumed game activity.
        assertSame(game.get(), AdSdkHost.getHost().getCurrentActivity());
        assertSame(game.get(), CurrentActivity.getInstance().get());
        game.pause();
        // the pause reaches the slots from the activity callbacks and again from the engine's forward
        // (LifecycleTracker.onPause): the filter list that would tell them apart is a hidden asset
        assertEquals(Arrays.asList("report create", "extra create", "report resume", "extra resume",
                "report pause", "extra pause", "report pause", "extra pause"), calls);
    }

    @Test
    public void theStartShowsTheSplashOfTheChannelAssetThenRemovesIt() {
        GameSdk.gameManager = null; // a new game: its init on resume starts the splash
        ViewGroup content = Robolectric.buildActivity(UnityBridgeActivity.class).setup().get()
                .findViewById(android.R.id.content);
        // One millisecond of looper time runs the posted splash work, which adds a second child
        // over the content.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(2, content.getChildCount()); // the game's view and the splash over it
        // Once SPLASH_TIME ms have passed the splash removes itself, leaving only the game's view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashManager.SPLASH_TIME));
        assertEquals(1, content.getChildCount());
    }

    @Test
    public void theEngineMakesTheGameCallsOfTheStartCommand() throws Exception {
        AdRecorder.initialize(app, new ReportConfig.Builder().build());
        idle();
        // Cleared so the check below sees only calls from this launch.
        UMGameAgent.calls.clear();
        // The static command string is read as the activity starts; "finishLevel:7,100" is
        // expected to reach UMGameAgent as a finishLevel call with 7.
        UnityBridgeActivity.calls = "finishLevel:7,100";
        try {
            Robolectric.buildActivity(UnityBridgeActivity.class).setup();
        } finally {
            // Reset in finally so later tests start with an empty command even if setup throws.
            UnityBridgeActivity.calls = "";
        }
        // The recorded calls are the failure message, so a failing run shows what did arrive.
        assertTrue(UMGameAgent.calls.toString(), UMGameAgent.calls.toString().contains("finishLevel 7"));
    }
}
