package app.sdk.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.game.unitybridge.UnityBridgeActivity;
import com.jh.kxts.mi.ProgramStart;
import com.reyun.tracking.utils.az;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import ad.adapter.base.AdInfo;
import app.dialog.PayManager;
import app.dialog.PopupDialog;
import app.dialog.PromoDialog;
import app.startup2.AdSdkHost;
import app.startup2.ReportConfig;
import app.util.KvStore;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import sdk.core.AdGlobalConfig;

/** The game's calls through GameSdk, made as the engine makes them: its activity's lifecycle, then facade calls. */
@RunWith(RobolectricTestRunner.class)
public class GameSdkTest {

    /** The engine's side: the lifecycle owner GameSdk observes and the subscriber of the game events. */
    public static class Game implements LifecycleOwner {
        final LifecycleTracker tracker = new LifecycleTracker(this);
        final List<Object> events = new ArrayList<>();

        @Override
        public Lifecycle getLifecycle() {
            return tracker.getLifecycle();
        }

        @Subscribe
        public void on(TypedArgs event) {
            events.add(event);
        }

        @Subscribe
        public void on(ServiceBootstrap event) {
            events.add(event);
        }

        Object[] args(int type) {
            for (Object event : events) {
                if (event instanceof TypedArgs && ((TypedArgs) event).type == type) {
                    return ((TypedArgs) event).args;
                }
                if (event instanceof ServiceBootstrap && ((ServiceBootstrap) event).type == type) {
                    return ((ServiceBootstrap) event).args;
                }
            }
            return null;
        }
    }

    private Activity activity;
    private Game game;
    private GameSdk sdk;

    @Before
    public void startTheGame() {
        Application app = RuntimeEnvironment.getApplication();
        if (AdSdkHost.getHost().getApplication() != app) {
            ProgramStart.again(app); // an earlier test's application started the program in this JVM
        }
        GameSdk.gameManager = null;
        activity = Robolectric.buildActivity(UnityBridgeActivity.class,
                new Intent(app, UnityBridgeActivity.class).putExtra("level", "3")
                        .setData(Uri.parse("game://open?from=push"))).setup().get();
        game = new Game();
        sdk = GameSdk.getInstance();
        sdk.initContext(activity);
        game.getLifecycle().addObserver(sdk);
        EventBus.getDefault().register(game);
    }

    @After
    public void stopTheGame() {
        EventBus.getDefault().unregister(game);
        sdk.mHandler.removeCallbacksAndMessages(null);
    }

    private void resume() {
        game.tracker.onCreate(null, activity);
        game.tracker.onStart();
        game.tracker.onResume(activity);
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
    }

    /** Create starts the key countdown, resume runs init (host session, pay, notice after 3 s, refresh loop). */
    @Test
    public void bringUp() {
        resume();
        assertTrue(sdk.isInit);
        assertTrue(sdk.mHandler.hasMessages(0));
        assertFalse(sdk.getKeyEnable());
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertTrue(sdk.getKeyEnable());
        assertTrue(sdk.isKey());
        // the notice request found no platform server: its failure answer reached the game
        assertEquals(1, game.args(23)[1]);
    }

    /** The first banner request is re-sent by message 1 and shows, the game gets the open event. */
    @Test
    public void firstBannerRequestShows() {
        resume();
        sdk.openAd(Base64DecryptUtils.decrypt(new byte[]{}, 116), 0, 0, 0, 0);
        ShadowLooper.idleMainLooper();
        Object[] opened = game.args(20);
        assertNotNull("the banner's open event", opened);
        assertEquals(HexDecryptUtils.decrypt(new byte[]{}, 159), opened[1]);
    }

    /** The launch intent's extras and query reach the game as its launch option. */
    @Test
    public void deeplinkParamsFromTheLaunchIntent() throws Exception {
        resume();
        JSONObject option = new JSONObject(sdk.getLaunchOption());
        assertEquals("3", option.getString("level"));
        assertEquals("push", option.getString("from"));
    }

    /** A cash and a pvp call reach the host's native library; its answers come back as game events. */
    @Test
    public void nativeBridgeRoundTrip() {
        System.loadLibrary("gamehost");
        resume();
        sdk.cashMoney(1, "order7", "2.5", 1.5f, 2);
        sdk.pvpGameStart("g1");
        assertEquals("eMLHliIhD|1|order7|2.5|1.5|2", game.args(5)[2]);
        assertEquals(Arrays.asList(0, "gameStart", "g1"), Arrays.asList(game.args(15)));
    }

    /** The CD-key dialog sends the typed key to the redeem server; its answer is a toast and an event. */
    @Test
    public void cdKeyDialog() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"title\":\"gift\",\"url\":\"u\",\"message\":\"redeemed\"}"));
        server.start();
        try {
            az.i1iiiIiI(server.url("/").toString());
            assertTrue(sdk.CDKeyIsSupport());
            sdk.openCDKeyDialog();
            InputDialog dialog = (InputDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
            dialog.inputField.setText("KEY-1");
            dialog.submitButton.performClick();
            assertTrue(server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8().contains("KEY-1"));
            for (int i = 0; i < 100 && game.args(14) == null; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(Arrays.asList("gift", "u", "redeemed"), Arrays.asList(game.args(14)));
            assertEquals("redeemed", ShadowToast.getTextOfLatestToast());
            assertFalse(dialog.isShowing());
        } finally {
            az.i1iiiIiI("");
            server.shutdown();
        }
    }

    private Object[] await(int type) throws InterruptedException {
        for (int i = 0; i < 250 && game.args(type) == null; i++) {
            Thread.sleep(20);
        }
        return game.args(type);
    }

    /** Platform calls: server requests go to the game system URL and answer the game; pages open the web view. */
    @Test
    public void platformRequestsAndPages() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("bad,worse"));
        server.enqueue(new MockResponse().setResponseCode(404));
        server.enqueue(new MockResponse().setBody("notice"));
        server.enqueue(new MockResponse().setBody("apk"));
        server.start();
        try {
            String host = server.url("/").toString();
            sdk.setGameSystemUrl(host.substring(0, host.length() - 1));
            sdk.wordFilterUpdate();
            assertEquals(200, await(12)[0]);
            assertTrue(server.takeRequest().getPath().startsWith("/" + Base64DecryptUtils.decrypt(new byte[]{}, 5)));
            assertEquals("*** words, ***** too", sdk.wordFilter("bad words, worse too"));
            game.events.clear();
            sdk.getMailConfig("m1");
            assertEquals(404, await(12)[0]);
            assertTrue(server.takeRequest().getPath().endsWith("=m1"));
            final List<String> notice = new ArrayList<>();
            sdk.getLoginNoticeConfig(new GameSdk.NoticeConfigListener() {
                @Override
                public void onSuccess(boolean success, String data) {
                    notice.add(data);
                }

                @Override
                public void onFailure(boolean success, String data) {
                }
            });
            assertEquals(0, await(23)[1]);
            assertEquals(Collections.singletonList("notice"), notice);
            server.takeRequest();
            // the notifier looks its service up by a hidden name; the test gives it the platform's
            app.messaging.notification.DownloadNotifier.getInstance(activity).notificationManager =
                    activity.getSystemService(android.app.NotificationManager.class);
            sdk.downloadApp(host + "game.apk");
            assertEquals("/game.apk", server.takeRequest(5, TimeUnit.SECONDS).getPath());
            sdk.openDialogWeb(host + "page", "x");
            Intent page = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(com.braratra.shell.WebViewActivity2.class.getName(), page.getComponent().getClassName());
        } finally {
            az.i1iiiIiI("");
            server.shutdown();
        }
    }

    /** The game's config values come from the host's config XML, which the start reads from the local file. */
    @Test
    public void configValueFromTheHostConfig() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String tag = HexDecryptUtils.decrypt(new byte[0], 67);
        java.io.File local = new java.io.File(app.getFilesDir(), HexDecryptUtils.decrypt(new byte[0], 59));
        String config = "&lt;c&gt;&lt;k&gt;v&lt;/k&gt;&lt;/c&gt;"; // the XML <c><k>v</k></c>, as the file's text
        java.nio.file.Files.write(local.toPath(), ("<r><" + tag + ">" + config + "</" + tag + "></r>").getBytes("UTF-8"));
        ProgramStart.again(app);
        assertEquals("v", sdk.getConfigValue("k"));
    }

    /** A call by name with typed arguments reaches the method. */
    @Test
    public void doMethodCallsByName() {
        Map<String, Object> arg = new HashMap<>();
        arg.put(Base64DecryptUtils.decrypt(new byte[0], 37), String.class);
        arg.put(HexDecryptUtils.decrypt(new byte[0], 144), "scene2");
        sdk.doMethod("setSceneName", Collections.<Map>singletonList(arg));
        assertEquals("scene2", sdk.getAutoSceneName());
        assertEquals("scene2", game.args(10)[0]);
        assertEquals(null, sdk.doMethod("noSuchCall", Collections.<Map>emptyList()));
    }

    /** The hide-ad flag is read under the names it is written with. */
    @Test
    public void hideAdFlagRoundTrip() {
        sdk.setHideAdFlag(1);
        assertEquals(1, sdk.getHideAdFlag());
    }

    /** A stream longer than the read buffer is read to its end. */
    @Test
    public void streamReadToTheEnd() {
        byte[] text = new byte[1500];
        Arrays.fill(text, (byte) 'a');
        assertEquals(1500, sdk.getStrFromBufferInputSteam(
                new BufferedInputStream(new ByteArrayInputStream(text), 100)).length());
    }

    /** The game opens an ad by its position and gets the open event; a repeat within 1 s is dropped. */
    @Test
    public void openAdSendsTheOpenEventOnce() {
        resume();
        sdk.openAd("level_end");
        sdk.openAd("level_end");
        ShadowLooper.idleMainLooper();
        int opened = 0;
        for (Object event : game.events) {
            if (event instanceof TypedArgs && ((TypedArgs) event).type == 20) {
                opened++;
                assertEquals("level_end", ((TypedArgs) event).args[1]);
            }
        }
        assertEquals(1, opened);
        assertFalse(sdk.isAdReady("level_end"));
        assertEquals("", sdk.getNativeData("level_end"));
        sdk.closeAd("level_end");
    }

    /** A rewarded ad's reward doesn't reach the game as an ad error (status event 25). */
    @Test
    public void rewardIsNoAdError() {
        resume();
        new AdInfo().markRewarded();
        for (Object event : game.events) {
            if (event instanceof TypedArgs && ((TypedArgs) event).type == 25) {
                assertNotEquals(Base64DecryptUtils.decrypt(new byte[]{}, 98), ((TypedArgs) event).args[0]);
            }
        }
    }

    /** The game's pay results (event 11) once the main looper has run what is due. */
    private List<Object[]> payResults() {
        ShadowLooper.idleMainLooper();
        List<Object[]> results = new ArrayList<>();
        for (Object event : game.events) {
            if (event instanceof TypedArgs && ((TypedArgs) event).type == 11) {
                results.add(((TypedArgs) event).args);
            }
        }
        return results;
    }

    private void payAsAdult() {
        resume();
        MiCommplatform.getInstance().reset();
        KvStore.putString(HexDecryptUtils.decrypt(new byte[]{}, 146), "30");
    }

    /** An order goes through sign-in (the stand-in's default) to billing; unpaid there, the game is told. */
    @Test
    public void orderPayEndsInThePayResultEvent() {
        payAsAdult();
        sdk.orderPay(1, 600, sdk.getDefaultPayType(), "gems");
        List<Object[]> results = payResults();
        assertEquals(1, results.size());
        assertEquals(Base64DecryptUtils.decrypt(new byte[]{}, 66), results.get(0)[0]);
        assertEquals("gems.600", MiCommplatform.getInstance().getLastBuyInfo().getProductCode());
    }

    /** An order by fee code takes the price, name and product from the channel plug-in's fee table. */
    @Test
    public void feeCodeOrderTakesTheFeeFromTheFeeTable() {
        payAsAdult();
        MiCommplatform.getInstance().queuePayAnswer(0);
        sdk.orderPay(2, "payload");
        List<Object[]> results = payResults();
        assertEquals(Arrays.asList(Base64DecryptUtils.decrypt(new byte[]{}, 29), 2),
                Arrays.asList(results.get(0)).subList(0, 2));
        assertEquals("gems.3000", MiCommplatform.getInstance().getLastBuyInfo().getProductCode());
    }

    /** A type-2 order shows the chooser, a choice re-orders through that channel; the failed dialog offers them. */
    @Test
    public void chooserReordersThroughTheChannelPicked() {
        payAsAdult();
        sdk.orderPay(1, 600, 2, "gems");
        ShadowLooper.idleMainLooper();
        PopupDialog chooser = (PopupDialog) ShadowDialog.getLatestDialog();
        assertTrue(chooser.isShowing());
        chooser.btnPositive.performClick();
        List<Object[]> results = payResults();
        assertEquals(1, results.size());
        assertEquals(Base64DecryptUtils.decrypt(new byte[]{}, 66), results.get(0)[0]);
        assertFalse(chooser.isShowing());

        sdk.showPayFailDialog();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PromoDialog);
    }

    /** The game's order JSON without a pay type is ordered, and reported, with the default type. */
    @Test
    public void orderJsonWithoutPayTypeTakesTheDefault() {
        payAsAdult();
        com.umeng.analytics.MobclickAgent.calls.clear();
        sdk.orderPay("{\"" + Base64DecryptUtils.decrypt(new byte[]{}, 117) + "\":\"1\"}");
        assertEquals(1, payResults().size());
        String order = com.umeng.analytics.MobclickAgent.calls.toString();
        assertTrue(order, order.matches(".*onEventObject " + Base64DecryptUtils.decrypt(new byte[]{}, 115) + " \\{[^}]*"
                + Base64DecryptUtils.decrypt(new byte[]{}, 39) + "=106[,}].*"));
    }

    /** The game's analytics calls reach the dispatcher's plug-ins. */
    @Test
    public void analyticsReachThePlugIns() throws Exception {
        resume();
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        com.umeng.analytics.game.UMGameAgent.calls.clear();
        sdk.startLevel("7");
        assertTrue(com.umeng.analytics.game.UMGameAgent.calls.toString(),
                com.umeng.analytics.game.UMGameAgent.calls.contains("startLevel 7"));
    }

    private final List<String> answers = new ArrayList<>();

    /** Sign-in answers the game's callback: not signed in, then signed in with the user's values as JSON. */
    @Test
    public void loginAnswersTheGame() throws Exception {
        java.lang.reflect.Field instance = com.torletor.login.SocialLoginManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        AdGlobalConfig.getInstance(activity).acceptAgreement();
        Robolectric.buildActivity(UnityBridgeActivity.class).setup();
        GameSdk.ResultCallback callback = new GameSdk.ResultCallback() {
            @Override
            public void onResult(boolean success, String data) {
                answers.add(success + " " + data);
            }
        };
        com.plugin.social.PlainSocialAgent.setAnswer(null);
        sdk.login(1, callback);
        ShadowLooper.idleMainLooper();
        HashMap<String, String> values = new HashMap<>();
        values.put("openid", "u1");
        com.plugin.social.PlainSocialAgent.setAnswer(new app.pay.bridge.PayParams(1, 0, "t1", values));
        sdk.login(1, callback);
        ShadowLooper.idleMainLooper();
        com.plugin.social.PlainSocialAgent.setAnswer(null);
        assertEquals("false ", answers.get(0));
        assertTrue(answers.get(1), answers.get(1).startsWith("true ") && answers.get(1).contains("u1"));
    }

    /** Real-name certification answers through the game event; an ID number is not valid here. */
    @Test
    public void complianceCalls() throws Exception {
        sdk.certification("11010519491231002X", "name");
        for (int i = 0; i < 100 && game.args(24) == null; i++) {
            Thread.sleep(10);
        }
        assertNotNull(game.args(24));
        assertFalse(sdk.identityCardVerification("11010519491231002X"));
        sdk.gameHolidays();
        sdk.setAuthForceClose(true);
    }
    /** A charge already reported is found under the key it was stored with, so it is reported once. */
    @Test
    public void chargeReportedOnce() throws Exception {
        resume();
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        sdk.TJChargeResult("charge-9");
        int reported = com.umeng.analytics.MobclickAgent.calls.size();
        assertTrue(com.umeng.analytics.MobclickAgent.calls.toString().contains("charge-9"));
        sdk.TJChargeResult("charge-9");
        assertEquals(reported, com.umeng.analytics.MobclickAgent.calls.size());
    }
}
