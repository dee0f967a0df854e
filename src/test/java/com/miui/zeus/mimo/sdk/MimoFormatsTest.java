package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivity;
import com.miui.zeus.mimo.sdk.server.http.Error;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.ad.download.AdCacheManager;
import app.ad.listener.AdLoader;
import app.ad.listener.ReplyLoader;
import app.ads.core.AdSdk;

@RunWith(RobolectricTestRunner.class)
public class MimoFormatsTest {
    static final String IMG = "http://127.0.0.1:1/a.png";
    final List<String> events = new CopyOnWriteArrayList<>();
    Application app;

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        AdSdk.appContext = app; // this test's application (the SDK keeps the first one it is given)
        MimoSdk.init(app);
        shadowOf(Looper.getMainLooper()).idle();
        AdLoader.instance = null;
    }

    static JSONObject ad(long id) throws Exception {
        return new JSONObject().put("id", id).put("imgUrls", new JSONArray().put(IMG));
    }

    // Job 1: the SDK's start-up modules run from MimoSdk.init; setDebugOn reaches the SDK's debug switch
    @Test
    public void initStartsTheSdk() {
        MimoSdk.setDebugOn(true);
        assertNotNull(AdSdk.getAppContext());
        assertNotNull(AdCacheManager.getInstance());
        assertTrue(AdSdk.isDebugEnabled());
    }

    // Job 2: the ad server's URL and HTTP method are hidden, so a load goes through the request queue to the request's
    // NULL_RESPONSE and the host gets onAdLoadFailed with its code
    @Test
    public void loadEndsInTheRequestFailure() throws Exception {
        new InterstitialAd().loadAd("pos", new InterstitialAd.InterstitialAdLoadListener() {
            @Override public void onAdRequestSuccess() { events.add("request"); }
            @Override public void onAdLoadSuccess() { events.add("loaded"); }
            @Override public void onAdLoadFailed(int code, String msg) { events.add("failed " + code); }
        });
        assertTrue(ReplyLoader.await(() -> !events.isEmpty()));
        assertEquals(List.of("failed " + Error.NULL_RESPONSE.value()), events);
    }

    // Job 5: a reply with an image ad whose image is cached: request and load succeed; show puts the page on the
    // activity and tells the listener
    @Test
    public void interstitialLoadsAndShows() throws Exception {
        ReplyLoader.cacheImage(IMG);
        AdLoader.instance = new ReplyLoader(ReplyLoader.reply(ad(7)));
        InterstitialAd ad = new InterstitialAd();
        ad.loadAd("pos", new InterstitialAd.InterstitialAdLoadListener() {
            @Override public void onAdRequestSuccess() { events.add("request"); }
            @Override public void onAdLoadSuccess() { events.add("loaded"); }
            @Override public void onAdLoadFailed(int code, String msg) { events.add("failed " + code); }
        });
        assertTrue(ReplyLoader.await(() -> events.size() == 2));
        assertEquals(List.of("request", "loaded"), events);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ad.show(activity, new InterstitialAd.InterstitialAdInteractionListener() {
            @Override public void onAdShow() { events.add("show"); }
            @Override public void onAdClosed() { events.add("closed"); }
        });
        assertEquals("show", events.get(2));
    }

    // Job 8: reward video loads from the reply; showAd starts the reward page with the ad's id, and the page
    // finds the host's listener by it
    @Test
    public void rewardVideoLoadsAndStartsItsPage() throws Exception {
        ReplyLoader.cacheImage(IMG);
        AdLoader.instance = new ReplyLoader(ReplyLoader.reply(ad(8)));
        RewardVideoAd ad = new RewardVideoAd();
        ad.loadAd("pos", new RewardVideoAd.RewardVideoLoadListener() {
            @Override public void onAdRequestSuccess() { events.add("request"); }
            @Override public void onAdLoadSuccess() { events.add("loaded"); }
            @Override public void onAdLoadFailed(int code, String msg) { events.add("failed " + code); }
        });
        assertTrue(ReplyLoader.await(() -> events.size() == 2));
        assertEquals(List.of("request", "loaded"), events);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ad.showAd(activity, new RewardVideoAd.RewardVideoInteractionListener() {
            @Override public void onAdPresent() { events.add("present"); }
            @Override public void onAdDismissed() { events.add("dismissed"); }
        });
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RewardVideoAdActivity.class.getName(), started.getComponent().getClassName());
        RewardVideoAdActivity page = Robolectric.buildActivity(RewardVideoAdActivity.class, started).setup().get();
        page.finish();
        assertEquals(List.of("request", "loaded", "present", "dismissed"), events);
    }
}
