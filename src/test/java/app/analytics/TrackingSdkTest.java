/*
 * Tests analytics routing and TrackingSdk's ad-display bookkeeping. The first test tracks an event
 * before and after the tracking module's init and expects it to go only to the offline queue
 * before init, and also to MobclickAgent after it. The second sends display events and expects
 * both counts to rise, except that one source is left out of the in-game count. A monitored event
 * reaches the appoint listener and is marked as triggered with a time. setUp clears singletons,
 * recorded MobclickAgent calls and KvStore so no test sees another's state.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.evtelin.AnalyticsFacade;
import com.jh.kxts.mi.ProgramStart;
import com.umeng.analytics.MobclickAgent;

import app.core.db.OfflineEventQueue;
import app.messaging.base.Singleton;
import app.sdk.core.plugin.module.AdModuleHolder;
import app.startup2.AdSdkHost;
import app.util.KvStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TrackingSdkTest {
    private Application app;

    @Before
    public void setUp() {
        // Clearing the held instances makes getInstance build new singletons for this test.
        Singleton.InstanceHolder.instances.clear();
        MobclickAgent.calls.clear();
        app = RuntimeEnvironment.getApplication();
        AdSdkHost.getHost().applicationAttachBaseContext(app, app);
        KvStore.clear();
    }

    @Test
    public void delayedPluginAtAppCreateTheRestAtInit() {
        ReflectionHelpers.setStaticField(OfflineEventQueue.class, "instance", null); // no queue of an earlier start
        ProgramStart.again(app); // the start opens the upload queue, the tracking slot loads the app-create plug-in
        // A baseline, because the start may already have queued events; the counts below are
        // checked relative to it.
        int queued = OfflineEventQueue.getInstance().getEventCount();

        AnalyticsFacade.trackEventWithParams("bag_open", new HashMap<String, String>());
        // the pipeline plug-in (com.jalravia) takes it, the analytics plug-in is not loaded yet
        assertEquals(queued + 1, OfflineEventQueue.getInstance().getEventCount());
        // No analytics call yet, because that plug-in loads only with the tracking module's init.
        assertEquals(0, MobclickAgent.calls.size());

        AdModuleHolder.trackingModule.init(app);
        AnalyticsFacade.trackEventWithParams("bag_open", new HashMap<String, String>());
        assertEquals(queued + 2, OfflineEventQueue.getInstance().getEventCount());
        // startsWith, because the recorded call text continues after the event name.
        assertTrue(MobclickAgent.calls.stream().anyMatch(c -> c.startsWith("onEventObject bag_open")));
    }

    /**
     * Puts the ad type under two keys and the source under a third.
     */
    private static HashMap<String, String> display(String adType, String source) {
        HashMap<String, String> params = new HashMap<>();
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 172), adType);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 241), adType);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 174), source);
        return params;
    }

    @Test
    public void adDisplayCountsAndMonitoredEvents() {
        TrackingSdk sdk = TrackingSdk.getInstance();
        String displayed = Base64DecryptUtils.decrypt(new byte[]{}, 191);
        // Baselines taken before sending, so the checks hold whatever earlier runs left in the
        // counters.
        int all = sdk.queryAdTypeDisPlayCount("banner");
        int inside = sdk.queryAdTypeDisPlayIgnoreAdOutsideCount("banner");
        final List<String> seen = new ArrayList<>();
        // Records only names; only monitored events reach it, which is why other is absent below.
        sdk.setAppointEventListener((name, values) -> seen.add(name));
        sdk.registerMonitorEvent(new ArrayList<>(Arrays.asList("reward_done")));

        sdk.event(displayed, display("banner", "game"));
        // The second display uses a source from Base64DecryptUtils; it counts toward all but not
        // toward inside.
        sdk.event(displayed, display("banner", Base64DecryptUtils.decrypt(new byte[]{}, 56)));
        sdk.event("reward_done", new HashMap<String, String>());
        sdk.event("other", new HashMap<String, String>());

        assertEquals(all + 2, sdk.queryAdTypeDisPlayCount("banner"));
        // a display outside the game's own ads is left out of this count
        assertEquals(inside + 1, sdk.queryAdTypeDisPlayIgnoreAdOutsideCount("banner"));
        assertEquals(Arrays.asList("reward_done"), seen);
        assertTrue(sdk.isQueryEventTrigger("reward_done"));
        // Triggering stored a time, so a value above zero is expected.
        assertTrue(sdk.queryEventTriggerNewTime("reward_done") > 0);
    }
}
