package ad.adapter.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ads.activity.TransparentActivity;
import com.ads.splash.SplashAdapter;
import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bridge.NativeBridge;
import com.reyun.tracking.utils.az;
import com.xiaomi.ad.mediation.MMAdSdk;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ad.template.container.EventDispatcher;
import ad.template.container.SplashAdLoader;
import ad.template.container.SyncManager;
import app.ad.listener.AdLoader;
import app.ad.listener.ReplyLoader;
import app.ads.core.AdSdk;
import app.messaging.base.Singleton;
import app.module.AdModuleHolder;
import app.module.hooks.AdEventReporter;
import app.startup2.AdSdkHost;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private Application app;
    private Activity activity;
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        Singleton.InstanceHolder.instances.clear();
        EventDispatcher.instance = null;
        SyncManager.instance = null;
        SplashAdLoader.instance = null;
        NativeDispatchProxy.nativeProxy = null;
        MMAdSdk.initialized = false;
        AdLoader.instance = null;
        NativeBridge.items.clear();
        NativeBridge.events.clear();
        NativeBridge.canShow = true;
        NativeBridge.skipped = 0;
        az.setAdSwitch(1);
        app = RuntimeEnvironment.getApplication();
        setHostReady(false);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdSdkHost.getHost().applicationAttachBaseContext(app, app);
        AdSdk.appContext = null; // the SDK keeps the first application it is given: this test's
        AdSdkHost.getHost().applicationOnCreate(app);
        AdSdkHost.getHost().setCurrentActivity(activity);
        AdManager.getInstance().addListener(new AdManager.Listener() {
            public void onAdEvent(AdInfo adInfo, AdEventType event, TrackingEvent trackingEvent) {
                heard.add(event + ":" + adInfo.getId());
            }

            public void onAdStart(AdInfo adInfo) {
                heard.add("start:" + adInfo.getId());
            }

            public void onAdReady(AdInfo adInfo) {
                heard.add("ready:" + adInfo.getId());
            }

            public void onAdStatusChanged(AdInfo adInfo, int i) {
                heard.add("status" + i + ":" + adInfo.getId());
            }
        });
    }

    /** The host's consent state (ready) lives in a static host: each test starts without it. */
    static void setHostReady(boolean ready) {
        try {
            java.lang.reflect.Field field = AdSdkHost.class.getDeclaredField("ready");
            field.setAccessible(true);
            field.setBoolean(AdSdkHost.getHost(), ready);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The game's item params, keyed as AdInfo reads them, served by SplashAdapter. */
    static String item(int id, String type, String slot) throws Exception {
        JSONObject o = new JSONObject();
        o.put(AdInfo.KEY_ID, String.valueOf(id));
        o.put(AdInfo.KEY_TYPE, type);
        o.put(AdInfo.KEY_SLOT, slot);
        o.put(AdInfo.KEY_POS_ID, "pos" + id);
        o.put(AdInfo.KEY_SOURCE, new SplashAdapter().getName());
        return o.toString();
    }

    /** The ad server (its URL is hidden) answers the next loads with an image ad whose image is cached. */
    static void replyWithAd(long id) throws Exception {
        String img = "http://127.0.0.1:1/a.png";
        ReplyLoader.cacheImage(img);
        AdLoader.instance = new ReplyLoader(ReplyLoader.reply(
                new JSONObject().put("id", id).put("imgUrls", new JSONArray().put(img))));
    }

    /** Where the item's failure message lands. */
    static String[] failureOf(AdInfo info) {
        final String[] failure = new String[1];
        info.setListener(new AdInfo.Callback() {
            public void onFailure(String code, String message) {
                failure[0] = message;
            }

            public void onSuccess(ui.layout.builder.AdConfig2 config) {
            }
        });
        return failure;
    }

    private void startModules() {
        AdManagerModule module = new AdManagerModule();
        module.onAttachBaseContext(app, app);
        module.onAppCreate(app);
        module.onActivityCreate(activity);
    }

    private void connectSdk() throws Exception {
        AdConfig config = new AdConfig();
        JSONObject o = new JSONObject();
        o.put(HexDecryptUtils.decrypt(new byte[]{}, 58), "1");
        o.put(HexDecryptUtils.decrypt(new byte[]{}, 252), "app-1");
        o.put(Base64DecryptUtils.decrypt(new byte[]{}, 94), new SplashAdapter().getName());
        assertTrue(config.parseConfig(o.toString()));
        assertTrue(AdManager2.getInstance3().handleRequest(config));
        idle(10);
    }

    // The core module's application events make AdManager2 load the adapters the plug-in asset lists
    @Test
    public void moduleStartLoadsListedAdapterAndForwardsActivityEvents() {
        startModules();
        List<AdAdapter> plugins = AdManager2.getInstance3().adPlugins;
        assertEquals(1, plugins.size());
        assertTrue(plugins.get(0) instanceof SplashAdapter);
        assertTrue(AdManager2.getInstance3().findPluginByName(new SplashAdapter().getName()) != null);
    }

    // An item created before the SDK is up waits; the adapter's SDK request connects the dispatcher,
    // the SDK starts and the waiting item is handed on
    @Test
    public void itemsWaitForSdkInitAndAreFlushedAfter() throws Exception {
        startModules();
        AdManager2.getInstance3().createAdItem(item(5, "t", "slot-5"));
        idle(10);
        assertNotNull(AdManager2.getInstance3().getAdItem(5));
        assertEquals(1, EventDispatcher.getInstance().pendingItems.size());

        connectSdk();
        assertTrue(SyncManager.getInstance().isInitialized());
        assertTrue(MMAdSdk.initialized);
        assertEquals(0, EventDispatcher.getInstance().pendingItems.size());
    }

    // The handler part, after the dispatcher's type switch: full-screen load through the ad SDK's
    // interstitial -> ready, show on the activity after its delay -> shown, a tap on the page (the entry's close)
    // -> click and closed, each told to AdManager's listeners
    @Test
    public void fullScreenLoadShowCloseReachListeners() throws Exception {
        replyWithAd(7);
        AdInfo info = new AdInfo();
        assertTrue(info.load(item(7, "t", "slot-7")));
        EventDispatcher dispatcher = EventDispatcher.getInstance();
        dispatcher.fallbackHandler.loadAd(info);
        assertTrue(ReplyLoader.await(() -> heard.contains("ready:7")));
        assertTrue(heard.contains("status" + AdInfo.KIND_LOAD + ":7"));

        dispatcher.fallbackHandler.showAd(info, AdManager2.getInstance3().buildViewCallback(info));
        idle(600);
        assertTrue(heard.contains("start:7"));
        assertTrue(heard.contains("SHOWN:7"));

        ViewGroup content = activity.findViewById(android.R.id.content);
        content.getChildAt(content.getChildCount() - 1).performClick();
        assertTrue(heard.contains("CLICK:7"));
        assertTrue(heard.contains("status" + AdInfo.KIND_CLOSE + ":7"));
        assertEquals(AdInfo.STATE_CLOSED, info.getState());
    }

    // A failed load is a failure, not a ready: the ad server's URL is hidden, so the ad SDK's request fails (-2)
    // and its code reaches the item
    @Test
    public void loadErrorReportsFailure() throws Exception {
        AdInfo info = new AdInfo();
        info.load(item(8, "t", "slot-8"));
        String[] failure = failureOf(info);
        EventDispatcher.getInstance().fallbackHandler.loadAd(info);
        assertTrue(ReplyLoader.await(() -> heard.contains("status" + AdInfo.STATE_CHANGED + ":8")));
        assertFalse(heard.contains("ready:8"));
        assertTrue(failure[0].startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 122) + "-2"
                + Base64DecryptUtils.decrypt(new byte[]{}, 129)));
        assertEquals(AdInfo.STATE_FAILED, info.getState());
    }

    // The banner's load reaches the ad SDK's banner and its success comes back to the item (in a host's container:
    // AdManager2's own banner container needs a window service named by a hidden string)
    @Test
    public void bannerLoadsThroughTheAdSdk() throws Exception {
        replyWithAd(13);
        AdInfo info = new AdInfo();
        info.load(item(13, "t", "slot-13"));
        EventDispatcher.getInstance().primaryHandler.startAd(info);
        EventDispatcher.getInstance().primaryHandler.loadAd(info, new AdHost() {
            public void addADView(View adView, String containerId) {
                activity.addContentView(adView, adView.getLayoutParams());
            }

            public Activity getActivity() {
                return activity;
            }
        });
        assertTrue(ReplyLoader.await(() -> heard.contains("ready:13")));
    }

    // A reward video rewards only after the SDK's reward callback (the end of the ad SDK's reward page), not
    // when it is closed before
    @Test
    public void rewardOnlyAfterRewardCallback() throws Exception {
        final List<Integer> rewards = new ArrayList<>();
        AdManager.getInstance().addStateListener(new AdManager.AdStateListener() {
            public void onAdShow() {
            }

            public void onClick() {
            }

            public void onClose() {
            }

            public void onReward(int i) {
                rewards.add(i);
            }
        });
        EventDispatcher dispatcher = EventDispatcher.getInstance();
        replyWithAd(9);
        AdInfo first = new AdInfo();
        first.load(item(9, "t", "slot-9"));
        dispatcher.rewardVideoManager.loadAd(first);
        assertTrue(ReplyLoader.await(() -> heard.contains("ready:9")));
        dispatcher.rewardVideoManager.showAd(first, null);
        dispatcher.rewardVideoManager.closeAd(first);
        assertTrue(rewards.isEmpty());
        assertEquals(AdInfo.STATE_CLOSED, first.getState());

        replyWithAd(10);
        AdInfo second = new AdInfo();
        second.load(item(10, "t", "slot-10"));
        dispatcher.rewardVideoManager.loadAd(second);
        assertTrue(ReplyLoader.await(() -> heard.contains("ready:10")));
        dispatcher.rewardVideoManager.showAd(second, null);
        Intent page = shadowOf(activity).getNextStartedActivity(); // the newest page: the second ad's
        Robolectric.buildActivity(com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivity.class, page).setup().get().finish();
        assertEquals(1, rewards.size());
    }

    // An adapter that asks for a delay loads once after it: the delayed load is handed on to its agent
    @Test
    public void delayedLoadIsDispatchedAfterTheDelay() throws Exception {
        final List<String> loads = new ArrayList<>();
        AdAdapter adapter = new AdAdapter() {
            public String getName() {
                return "delayed";
            }

            public void checkAD(AdInfo adInfo) {
            }
        };
        adapter.baseBannerAgent = new ad.adapter.base.agent.BannerAgent() {
            public void handle(String source) {
            }

            public void load(AdInfo adInfo) {
                loads.add(adInfo.getId() + "");
            }

            public void open(AdInfo adInfo, AdHost host) {
            }

            public void close(AdInfo adInfo) {
            }
        };
        adapter.setDelayLoadAdTime(1);
        AdInfo info = new AdInfo();
        info.load(item(14, HexDecryptUtils.decrypt(new byte[]{}, 199), "slot-14"));
        adapter.loadAD(info);
        idle(500);
        assertTrue(loads.isEmpty());
        idle(600);
        assertEquals(1, loads.size());
    }

    // The game's showAd by key: kill switch, skip marker, then the engine's item is opened; an item the game never
    // created opens nothing, alone or first of several
    @Test
    public void showAdGatesThenOpensEngineItem() throws Exception {
        startModules();
        NativeBridge.items.put("key-3", item(3, "t", "slot-3"));
        AdManager2.getInstance3().createAdItem(item(3, "t", "slot-3"));
        idle(10);

        az.setAdSwitch(0);
        assertFalse(AdManager.getInstance().showAd("key-3"));
        assertFalse(AdManager.getInstance().checkReady("key-3"));
        az.setAdSwitch(1);

        String skip = "x" + HexDecryptUtils.decrypt(new byte[]{}, 224);
        assertTrue(AdManager.getInstance().showAd(skip));
        assertEquals(1, NativeBridge.skipped);

        assertTrue(AdManager.getInstance().checkReady("key-3"));
        assertFalse(AdManager.getInstance().showAd("key-none"));
        NativeBridge.items.put("key-97", item(97, "t", "slot-97")); // an item the game never created
        assertFalse(AdManager.getInstance().showAd("key-97"));
        AdManager2.getInstance3().requestAdData(item(97, "t", "slot-97") + Base64DecryptUtils.decrypt(new byte[]{}, 118) + item(3, "t", "slot-3"));
        assertTrue(AdManager.getInstance().showAd("key-3"));
        assertEquals(item(3, "t", "slot-3"), AdManager2.getInstance3().getAdItem(3).getExtra(Base64DecryptUtils.decrypt(new byte[]{}, 216)));
    }

    // A load that never answers times out: the game's timeout clears the item from the handlers
    @Test
    public void timeoutClearsLoadedItem() throws Exception {
        startModules();
        String params = item(11, "t", "slot-11");
        AdManager2.getInstance3().createAdItem(params);
        idle(10);
        AdInfo info = AdManager2.getInstance3().getAdItem(11);
        replyWithAd(11);
        EventDispatcher.getInstance().fallbackHandler.loadAd(info);
        assertTrue(ReplyLoader.await(() -> heard.contains("ready:11")));
        assertNotNull(EventDispatcher.getInstance().fallbackHandler.loadedAds.get(11));

        AdManager2.getInstance3().onAdSuccess(params);
        idle(20);
        assertEquals(null, EventDispatcher.getInstance().fallbackHandler.loadedAds.get(11));
    }

    // The game's splash: the first call starts the SDK, the next shows the ad SDK's splash, which dismisses
    // itself after its time and closes the item
    @Test
    public void splashShowsThenDismisses() throws Exception {
        setHostReady(true);
        sdk.core.AdGlobalConfig.getInstance(app).acceptAgreement(); // the player's consent starts the event store
        SplashAdapter adapter = new SplashAdapter();
        String source = Base64DecryptUtils.decrypt(new byte[]{}, 254);
        adapter.openSplash("slot-s", "app-1", "0", source);
        assertTrue(SyncManager.getInstance().isInitialized());
        assertNotNull(com.xiaomi.ad.common.onetrack.OneTrackManager.getInstance().oneTrack);
        replyWithAd(12);
        adapter.openSplash("slot-s", "app-1", "0", source);
        assertTrue(ReplyLoader.await(() -> heard.contains("SHOWN:-1")));
        assertFalse(heard.contains("status" + AdInfo.KIND_CLOSE + ":-1"));
        idle(5100);
        assertTrue(heard.contains("status" + AdInfo.KIND_CLOSE + ":-1"));
    }

    // TransparentActivity hosts an item and finishes when that item closes; once destroyed it stops listening
    @Test
    public void transparentActivityFinishesOnItsItemsClose() throws Exception {
        startModules();
        int listeners = AdManager.getInstance().listeners.size();
        String params = item(12, "t", "slot-12");
        AdManager2.getInstance3().createAdItem(params);
        idle(10);
        Intent intent = new Intent(app, TransparentActivity.class);
        intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 240), params);
        org.robolectric.android.controller.ActivityController<TransparentActivity> page =
                Robolectric.buildActivity(TransparentActivity.class, intent).setup();
        TransparentActivity host = page.get();
        idle(10);
        assertFalse(host.isFinishing());
        AdManager2.getInstance3().getAdItem(12).onAdClosed();
        assertTrue(host.isFinishing());
        page.destroy();
        assertEquals(listeners, AdManager.getInstance().listeners.size());
    }

    // The rate monitor: more than 100 item creations within a minute start a new window (and report it)
    @Test
    public void rateMonitorResetsAfterHundredItemsAMinute() throws Exception {
        startModules();
        AdRecorder recorder = AdRecorder.getInstance();
        recorder.windowCount = 0;
        recorder.windowStart = 0;
        for (int i = 0; i < 100; i++) {
            AdManager2.getInstance3().createAdItem(item(100 + i, "t", "s"));
        }
        assertEquals(100, recorder.windowCount);
        AdManager2.getInstance3().createAdItem(item(200, "t", "s"));
        assertEquals(0, recorder.windowCount);
    }

    // Six allowed events among the last sixteen flush a batch and start the count again
    @Test
    public void sixAllowedEventsFlushABatch() {
        AdRecorder recorder = AdRecorder.getInstance();
        recorder.writeIndex = 0;
        recorder.activeCount = 0;
        java.util.Arrays.fill(recorder.ringState, 0);
        for (int i = 0; i < 6; i++) {
            recorder.recordEvent("level");
        }
        assertEquals(0, recorder.writeIndex);
        assertEquals(0, recorder.activeCount);
    }

    // A container the reporting hook blocks refuses the item (failed, then finished) unless the item is exempt
    @Test
    public void blockedContainerRefusesUnlessExempt() throws Exception {
        startModules();
        AdManager2.getInstance3().createAdItem(item(30, "t", "s"));
        JSONObject exempt = new JSONObject(item(31, "t", "s"));
        exempt.put(AdInfo.KEY_EXEMPT, "1");
        AdManager2.getInstance3().createAdItem(exempt.toString());
        idle(10);
        AdModuleHolder.reporter = new AdEventReporter() {
            public void flush() {
            }

            public boolean isActive() {
                return true;
            }

            public boolean shouldBlock(String containerName) {
                return true;
            }
        };
        try {
            AdManager2 manager = AdManager2.getInstance3();
            assertFalse(manager.openAdItem(manager.getAdItem(30), null));
            assertTrue(heard.contains("status" + AdInfo.STATE_CHANGED + ":30"));
            assertTrue(heard.contains("status" + AdInfo.KIND_CLOSE + ":30"));
            assertTrue(manager.openAdItem(manager.getAdItem(31), null));
        } finally {
            AdModuleHolder.reporter = null;
        }
    }
}
