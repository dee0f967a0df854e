/*
 * Drives the Mimo ad formats (interstitial, reward video, native, template, splash, feed and
 * banner) through load, show and their failure paths under Robolectric. Most tests put a
 * ReplyLoader holding a canned JSON reply into AdLoader.instance and seed the image cache with
 * ReplyLoader.cacheImage; each listener callback is appended as a short string to events. Loads
 * finish on other threads, so ReplyLoader.await polls for a condition, and the main looper is
 * idled wherever work is posted to it. The rule tests reach into AdCacheManager's pending set and
 * observers list to hold fetches open or answer them by hand.
 */
package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.miui.zeus.mimo.sdk.ad.reward.RewardTemplateType;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivity;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.server.http.Error;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ad.splash.render.SplashAdLoader;
import app.ad.download.AdCacheManager;
import app.ad.listener.AdLoader;
import app.ad.listener.ReplyLoader;
import app.ad.reward.cache.RewardVideoAdController;
import app.ads.core.AdSdk;

@RunWith(RobolectricTestRunner.class)
public class MimoFormatsTest {
    /**
     * Image URL shared by most ads; tests make it available by putting it in the cache with
     * ReplyLoader.cacheImage, not by fetching it.
     */
    static final String IMG = "http://127.0.0.1:1/a.png";
    /**
     * A CopyOnWriteArrayList because callbacks can append from other threads while the test thread
     * reads the list inside await conditions.
     */
    final List<String> events = new CopyOnWriteArrayList<>();
    Application app;

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        AdSdk.appContext = app; // this test's application (the SDK keeps the first one it is given)
        MimoSdk.init(app);
        // Idling runs the work MimoSdk.init posted before any test step.
        shadowOf(Looper.getMainLooper()).idle();
        // No canned loader by default, so a test that sets none goes down the real request path,
        // as the request-failure and splash-failure cases rely on.
        AdLoader.instance = null;
    }

    static JSONObject ad(long id) throws Exception {
        return new JSONObject().put("id", id).put("imgUrls", new JSONArray().put(IMG));
    }

    // The SDK's start-up modules run from MimoSdk.init; setDebugOn reaches the SDK's debug switch
    @Test
    public void initStartsTheSdk() {
        // Debug is switched on first so isDebugEnabled below reads the switch this call set.
        MimoSdk.setDebugOn(true);
        assertNotNull(AdSdk.getAppContext());
        assertNotNull(AdCacheManager.getInstance());
        assertTrue(AdSdk.isDebugEnabled());
    }

    // The ad server's URL and HTTP method are hidden, so a load goes through the request queue to the request's
    // NULL_RESPONSE and the host gets onAdLoadFailed with its code
    @Test
    public void loadEndsInTheRequestFailure() throws Exception {
        // No loader is set, so the request itself fails; only "failed" is expected, with no
        // "request" event before it.
        new InterstitialAd().loadAd("pos", new InterstitialAd.InterstitialAdLoadListener() {
            @Override public void onAdRequestSuccess() { events.add("request"); }
            @Override public void onAdLoadSuccess() { events.add("loaded"); }
            @Override public void onAdLoadFailed(int code, String msg) { events.add("failed " + code); }
        });
        // await returns whether the condition came true; asserting it makes a timeout fail here
        // rather than at the list comparison.
        assertTrue(ReplyLoader.await(() -> !events.isEmpty()));
        assertEquals(List.of("failed " + Error.NULL_RESPONSE.value()), events);
    }

    // A reply with an image ad whose image is cached: request and load succeed; show puts the page on the
    // activity and tells the listener
    @Test
    public void interstitialLoadsAndShows() throws Exception {
        ReplyLoader.cacheImage(IMG);
        // The reply carries ad(7), whose single image is already cached, so no fetch is needed.
        AdLoader.instance = new ReplyLoader(ReplyLoader.reply(ad(7)));
        InterstitialAd ad = new InterstitialAd();
        ad.loadAd("pos", new InterstitialAd.InterstitialAdLoadListener() {
            @Override public void onAdRequestSuccess() { events.add("request"); }
            @Override public void onAdLoadSuccess() { events.add("loaded"); }
            @Override public void onAdLoadFailed(int code, String msg) { events.add("failed " + code); }
        });
        // Request success and load success are both reported before show is called.
        assertTrue(ReplyLoader.await(() -> events.size() == 2));
        assertEquals(List.of("request", "loaded"), events);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ad.show(activity, new InterstitialAd.InterstitialAdInteractionListener() {
            @Override public void onAdShow() { events.add("show"); }
            @Override public void onAdClosed() { events.add("closed"); }
        });
        // show reports onAdShow without an idle step, so "show" is already the third event right
        // after the call.
        assertEquals("show", events.get(2));
    }

    // Reward video loads from the reply; showAd starts the reward page with the ad's id, and the page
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
        // showAd starts the reward page from the host activity; the test builds that page from the
        // same intent so it can find the listener by the ad's id.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RewardVideoAdActivity.class.getName(), started.getComponent().getClassName());
        RewardVideoAdActivity page = Robolectric.buildActivity(RewardVideoAdActivity.class, started).setup().get();
        // present is reported while the page is set up, and dismissed when it finishes.
        page.finish();
        assertEquals(List.of("request", "loaded", "present", "dismissed"), events);
    }

    // A second load on the same reward ad, a screenshot template whose screenshot is not cached, waits for the
    // screenshot (its fetch fails here: 3000) instead of reporting the first load's screenshots as ready
    @Test
    public void rewardVideoSecondLoadWaitsForItsScreenshots() throws Exception {
        ReplyLoader.cacheImage(IMG);
        RewardVideoAd ad = new RewardVideoAd();
        RewardVideoAd.RewardVideoLoadListener listener = new RewardVideoAd.RewardVideoLoadListener() {
            @Override public void onAdRequestSuccess() { events.add("request"); }
            @Override public void onAdLoadSuccess() { events.add("loaded"); }
            @Override public void onAdLoadFailed(int code, String msg) { events.add("failed " + code); }
        };
        // TEMPLATE_6 with screenshot IMG, which is cached, so the first load succeeds.
        AdLoader.instance = new ReplyLoader(ReplyLoader.reply(ad(16).put("templateType", "TEMPLATE_6")
                .put("appScreenshotUrls", new JSONArray().put(IMG))));
        ad.loadAd("pos", listener);
        assertTrue(ReplyLoader.await(() -> events.size() == 2));
        assertEquals(List.of("request", "loaded"), events);
        events.clear();
        // The second ad's screenshot s.png is not cached and its fetch fails, so this load must
        // report failure 3000 rather than success based on the first ad's screenshots.
        AdLoader.instance = new ReplyLoader(ReplyLoader.reply(ad(17).put("templateType", "TEMPLATE_6")
                .put("appScreenshotUrls", new JSONArray().put("http://127.0.0.1:1/s.png"))));
        ad.loadAd("pos", listener);
        // Waits for at least two events, then checks the exact list so any extra event also fails
        // the test.
        assertTrue(ReplyLoader.await(() -> events.size() >= 2));
        assertEquals(List.of("request", "failed 3000"), events);
    }

    // Rule: when the last screenshot fetch fails after the other one was fetched, the reward video still loads, once
    @Test
    public void rewardVideoLoadsWhenItsOtherScreenshotWasFetched() throws Exception {
        ReplyLoader.cacheImage(IMG);
        String fetched = "http://127.0.0.1:1/s1.png", failed = "http://127.0.0.1:1/s2.png";
        AdCacheManager cache = AdCacheManager.getInstance();
        // URLs in pending count as already being fetched, so cacheAssets waits on them instead of
        // starting fetches; the test then answers both by hand.
        cache.pending.addAll(List.of(fetched, failed)); // the test answers both fetches itself
        BaseAdInfo info = new BaseAdInfo();
        info.imgUrls = List.of(IMG);
        info.templateType = "TEMPLATE_6";
        info.appScreenshotUrls = List.of(fetched, failed);
        RewardVideoAdController controller = new RewardVideoAdController();
        controller.loadListener = new RewardVideoAd.RewardVideoLoadListener() {
            @Override public void onAdRequestSuccess() { events.add("request"); }
            @Override public void onAdLoadSuccess() { events.add("loaded"); }
            @Override public void onAdLoadFailed(int code, String msg) { events.add("failed " + code); }
        };
        // The template type is derived from info and set before cacheAssets, so the controller
        // treats the ad as a screenshot template.
        controller.templateType = RewardTemplateType.typeOf(info);
        controller.cacheAssets(info);
        // The fetched image is put into the cache before its success is signalled, so the
        // controller finds it there.
        ReplyLoader.cacheImage(fetched);
        cache.notifySuccess(fetched);
        cache.notifyFailure(failed);
        // Removed from pending so later fetches of these URLs are not held.
        cache.pending.removeAll(List.of(fetched, failed));
        assertTrue(ReplyLoader.await(() -> !events.isEmpty()));
        assertEquals(List.of("loaded"), events);
        cache.notifySuccess(fetched); // a later download (another ad's) doesn't load this one again
        // Idling runs anything the second signal posted before the events are checked again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("loaded"), events);
    }

    /** The items of the first collection that the second does not hold. */
    static List<Object> without(java.util.Collection<?> items, java.util.Collection<?> others) {
        // Works on a copy so items is left as it is; removeAll drops every element equal to one in
        // others, duplicates included.
        List<Object> left = new ArrayList<>(items);
        left.removeAll(others);
        return left;
    }

    /** An activity whose window the window manager has shown, holding the view. */
    static Activity shownActivity(android.view.View content) {
        org.robolectric.android.controller.ActivityController<Activity> controller =
                Robolectric.buildActivity(Activity.class).create();
        controller.get().setContentView(content);
        // Running through visible and then dispatchAppVisibility(true) makes the window count as
        // shown, which the on-screen checks of the native, template, splash, feed and banner tests
        // need.
        controller.start().resume().visible();
        controller.get().getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        // Idling runs the layout and visibility work posted by those steps before the activity is
        // handed back.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    // A native ad loads with its data; the bound view counts as shown after half a second on screen, and a
    // click is reported and opens the ad's landing page
    @Test
    public void nativeLoadsShowsAndClicks() throws Exception {
        AdLoader.instance = new ReplyLoader(ReplyLoader.reply(ad(9).put("title", "t")
                .put("landingPageUrl", "http://127.0.0.1:1/landing")));
        NativeAd ad = new NativeAd();
        // A one-element array lets the anonymous listener store the loaded data where the test can
        // read it.
        NativeAdData[] data = new NativeAdData[1];
        ad.load("pos", new NativeAd.NativeAdLoadListener() {
            @Override public void onAdLoadSuccess(NativeAdData d) { data[0] = d; events.add("loaded"); }
            @Override public void onAdLoadFailed(int code, String msg) { events.add("failed " + code); }
        });
        assertTrue(ReplyLoader.await(() -> !events.isEmpty()));
        assertEquals("t", data[0].getTitle());
        // The bound view is a plain TextView put on a shown activity so the on-screen time can
        // pass.
        android.widget.TextView view = new android.widget.TextView(app);
        shownActivity(view);
        ad.registerAdView(view, new NativeAd.NativeAdInteractionListener() {
            @Override public void onAdClick() { events.add("click"); }
            @Override public void onAdShow() { events.add("show"); }
        });
        assertTrue(ReplyLoader.await(() -> events.contains("show")));
        view.performClick();
        assertEquals(List.of("loaded", "show", "click"), events);
        // The landing page is started from the application context, so its intent is read from the
        // application's shadow.
        Intent landing = shadowOf(app).getNextStartedActivity();
        assertEquals(com.miui.zeus.mimo.sdk.view.WebViewActivity.class.getName(), landing.getComponent().getClassName());
    }

    // A template ad shows its HTML in the container; the page's bridge reports a click and a close; an ad
    // without a template fails to render with 3008
    @Test
    public void templateShowsAndItsBridgeClicksAndCloses() throws Exception {
        // h5Template supplies the HTML the template ad shows in its container.
        AdLoader.instance = new ReplyLoader(ReplyLoader.reply(ad(10).put("h5Template", "<html></html>")));
        TemplateAd ad = new TemplateAd();
        TemplateAd.TemplateAdLoadListener load = new TemplateAd.TemplateAdLoadListener() {
            @Override public void onAdLoaded() { events.add("loaded"); }
            @Override public void onAdLoadFailed(int code, String msg) { events.add("failed " + code); }
        };
        ad.load("pos", load);
        assertTrue(ReplyLoader.await(() -> !events.isEmpty()));
        android.widget.FrameLayout container = new android.widget.FrameLayout(app);
        shownActivity(container);
        TemplateAd.TemplateAdInteractionListener show = new TemplateAd.TemplateAdInteractionListener() {
            @Override public void onAdShow() { events.add("show"); }
            @Override public void onAdClick() { events.add("click"); }
            @Override public void onAdDismissed() { events.add("dismissed"); }
            @Override public void onAdRenderFailed(int code, String msg) { events.add("render failed " + code); }
        };
        ad.show(container, show);
        shadowOf(Looper.getMainLooper()).idle();
        app.template.web.HtmlAdView page = (app.template.web.HtmlAdView) container.getChildAt(0);
        // The bridge object is looked up on the page's WebView under the interface name the
        // decrypt helper returns, and cast to AdGlobalConfig.
        ad.template.loader.AdGlobalConfig bridge = (ad.template.loader.AdGlobalConfig) shadowOf(page.webView)
                .getJavascriptInterface(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 92));
        // A click on the button area, given by its tag, then a close from the page.
        bridge.onClick(com.miui.zeus.mimo.sdk.click.ClickAreaType.TYPE_BUTTON.getTag());
        bridge.onClose();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("loaded", "show", "click", "dismissed"), events);
        // Closing removes the page from the container as well as reporting dismissed.
        assertEquals(0, container.getChildCount());

        events.clear();
        // ad(11) has no h5Template: its load still succeeds, but showing it fails to render with
        // 3008.
        AdLoader.instance = new ReplyLoader(ReplyLoader.reply(ad(11)));
        ad.load("pos", load);
        assertTrue(ReplyLoader.await(() -> !events.isEmpty()));
        ad.show(container, show);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("loaded", "render failed 3008"), events);
    }

    // A splash ad with its image cached shows in the container and dismisses itself after five seconds
    @Test
    public void splashShowsAndDismissesAfterItsTime() throws Exception {
        ReplyLoader.cacheImage(IMG);
        AdLoader.instance = new ReplyLoader(ReplyLoader.reply(ad(12)));
        android.widget.FrameLayout container = new android.widget.FrameLayout(app);
        shownActivity(container);
        long[] shownAt = new long[1];
        new SplashAd().loadAndShow(container, "pos", new SplashAd.SplashAdListener() {
            @Override public void onAdLoaded() { events.add("loaded"); }
            // The show time is taken from uptimeMillis, the clock the paused looper moves.
            @Override public void onAdShow() { events.add("show"); shownAt[0] = android.os.SystemClock.uptimeMillis(); }
            @Override public void onAdClick() { events.add("click"); }
            @Override public void onAdDismissed() { events.add("dismissed"); }
            @Override public void onAdRenderFailed() { events.add("render failed"); }
            @Override public void onAdLoadFailed(int code, String msg) { events.add("failed " + code); }
        });
        assertTrue(ReplyLoader.await(() -> events.contains("show")));
        assertEquals(1, container.getChildCount());
        long elapsed = android.os.SystemClock.uptimeMillis() - shownAt[0];
        // Subtracts the time already run since show, so the looper stops 4900 ms after show; if
        // elapsed is 100, it idles 4800 ms. The next 200 ms crosses 5000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(4900 - elapsed));
        assertEquals(List.of("loaded", "show"), events);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertEquals(List.of("loaded", "show", "dismissed"), events);
    }

    // Rule: a splash destroyed while showing stops its countdown, and one destroyed while its image is still
    // being fetched stops waiting for it
    @Test
    public void splashDestroyedStopsItsCountdownAndItsImageWait() throws Exception {
        ReplyLoader.cacheImage(IMG);
        android.widget.FrameLayout container = new android.widget.FrameLayout(app);
        shownActivity(container);
        BaseAdInfo shownInfo = new BaseAdInfo();
        shownInfo.imgUrls = List.of(IMG);
        SplashAdLoader shown = new SplashAdLoader();
        // Given a container and a cached image, prepareImage shows the splash and starts its
        // countdown timer.
        shown.container = container;
        shown.prepareImage(shownInfo);
        assertTrue(ReplyLoader.await(() -> shown.adShower.countDownTimer.timer != null));
        // Destroying a shown splash sets its countdown timer to null.
        shown.destroy();
        assertEquals(null, shown.adShower.countDownTimer.timer);

        String image = "http://127.0.0.1:1/wait.png";
        AdCacheManager cache = AdCacheManager.getInstance();
        cache.pending.add(image); // its fetch never ends here
        // A snapshot of the observers, so the ones this splash adds can be told apart from any
        // left by earlier work.
        List<Object> before = new ArrayList<>(cache.observers);
        BaseAdInfo info = new BaseAdInfo();
        info.imgUrls = List.of(image);
        SplashAdLoader waiting = new SplashAdLoader();
        waiting.prepareImage(info);
        // Taken before destroy, so it holds what the waiting splash registered.
        List<Object> added = without(cache.observers, before);
        waiting.destroy();
        cache.pending.remove(image);
        assertFalse(added.isEmpty());
        // At least one observer was added, and destroy removed each of them.
        assertTrue(java.util.Collections.disjoint(added, cache.observers));
    }

    /** A feed listener that writes down what it hears. */
    FeedAd.FeedInteractionListener feedListener() {
        return new FeedAd.FeedInteractionListener() {
            @Override public void onAdShow() { events.add("show"); }
            @Override public void onAdClick() { events.add("click"); }
            @Override public void onAdClosed() { events.add("closed"); }
            @Override public void onRenderFail(int code, String msg) { events.add("render failed " + code); }
            @Override public void onVideoStart() { events.add("start"); }
            @Override public void onVideoPause() { events.add("pause"); }
            @Override public void onVideoResume() { events.add("resume"); }
        };
    }

    // Rule: a feed video shown without its ad still reports the show to its listener
    @Test
    public void feedVideoShownWithoutItsAdReportsTheShow() throws Exception {
        android.widget.FrameLayout container = new android.widget.FrameLayout(app);
        Activity activity = shownActivity(container);
        // The presenter is shown with a null ad.
        new ad.feed.video.view.FeedVideoAdPresenter().show(activity, container, null, feedListener());
        assertTrue(ReplyLoader.await(() -> events.contains("show")));
    }

    // A feed ad caches its image and is shown when its container is on screen; its view's layout is looked
    // up by a hidden name, so the view fails to render (3001)
    @Test
    public void feedCachesShowsAndFailsToRenderItsView() throws Exception {
        ReplyLoader.cacheImage(IMG);
        AdLoader.instance = new ReplyLoader(ReplyLoader.reply(ad(13)));
        FeedAd ad = new FeedAd();
        ad.load("pos", new FeedAd.FeedLoadListener() {
            @Override public void onAdRequestSuccess() { events.add("request"); }
            @Override public void onAdResourceCached() { events.add("cached"); }
            @Override public void onAdLoadFailed(int code, String msg) { events.add("failed " + code); }
        });
        assertTrue(ReplyLoader.await(() -> events.size() == 2));
        android.widget.FrameLayout container = new android.widget.FrameLayout(app);
        Activity activity = shownActivity(container);
        ad.showAd(activity, container, feedListener());
        // No ad view is available, because rendering it failed.
        assertEquals(null, ad.getAdView());
        assertTrue(ReplyLoader.await(() -> events.contains("show")));
        // The render failure 3001 is reported before show.
        assertEquals(List.of("request", "cached", "render failed 3001", "show"), events);
    }

    // A banner loads once its image is cached; its layouts are looked up by hidden names, so showing it
    // ends in the render failure
    @Test
    public void bannerLoadsAndFailsToRender() throws Exception {
        ReplyLoader.cacheImage(IMG);
        AdLoader.instance = new ReplyLoader(ReplyLoader.reply(ad(14)));
        BannerAd ad = new BannerAd();
        ad.loadAd("pos", new BannerAd.BannerLoadListener() {
            @Override public void onBannerAdLoadSuccess() { events.add("loaded"); }
            @Override public void onAdLoadFailed(int code, String msg) { events.add("failed " + code); }
        });
        assertTrue(ReplyLoader.await(() -> !events.isEmpty()));
        android.widget.FrameLayout container = new android.widget.FrameLayout(app);
        Activity activity = shownActivity(container);
        ad.showAd(activity, container, 1f, new BannerAd.BannerInteractionListener() {
            @Override public void onAdClick() { events.add("click"); }
            @Override public void onAdShow() { events.add("show"); }
            @Override public void onAdDismiss() { events.add("dismiss"); }
            @Override public void onRenderSuccess() { events.add("rendered"); }
            @Override public void onRenderFail(int code, String msg) { events.add("render failed " + code); }
        });
        // The wait result is not asserted; if no second event comes, the exact-list check below
        // fails and shows what arrived.
        ReplyLoader.await(() -> events.size() > 1);
        assertEquals(List.of("loaded", "render failed 3000"), events);
    }

    // Rule: a banner destroyed while its image is still being fetched stops waiting for it
    @Test
    public void bannerDestroyedStopsItsImageWait() throws Exception {
        String image = "http://127.0.0.1:1/banner.png";
        AdCacheManager cache = AdCacheManager.getInstance();
        cache.pending.add(image); // its fetch never ends here
        List<Object> before = new ArrayList<>(cache.observers);
        // Ad 20 carries only the pending image, so its load has to wait on that image.
        AdLoader.instance = new ReplyLoader(ReplyLoader.reply(new JSONObject().put("id", 20)
                .put("imgUrls", new JSONArray().put(image))));
        BannerAd ad = new BannerAd();
        ad.loadAd("pos", new BannerAd.BannerLoadListener() {
            @Override public void onBannerAdLoadSuccess() { events.add("loaded"); }
            @Override public void onAdLoadFailed(int code, String msg) { events.add("failed " + code); }
        });
        // Waits until the banner has registered an observer for the pending image.
        assertTrue(ReplyLoader.await(() -> !without(cache.observers, before).isEmpty()));
        List<Object> added = without(cache.observers, before);
        ad.destroy();
        // Removed from pending after the destroy so later fetches of the URL are not held.
        cache.pending.remove(image);
        assertTrue(java.util.Collections.disjoint(added, cache.observers));
    }

    // Rules: an interstitial whose video cannot be fetched fails its load (3000) instead of waiting forever; a
    // failed splash request reaches the host on the main thread; a template shown before any load fails to render
    @Test
    public void failuresReachTheHost() throws Exception {
        ReplyLoader.cacheImage(IMG);
        // The video URL is not cached and its fetch fails, so the load ends in 3000 after request
        // success.
        AdLoader.instance = new ReplyLoader(ReplyLoader.reply(ad(15).put("videoUrl", "http://127.0.0.1:1/v.mp4")));
        new InterstitialAd().loadAd("pos", new InterstitialAd.InterstitialAdLoadListener() {
            @Override public void onAdRequestSuccess() { events.add("request"); }
            @Override public void onAdLoadSuccess() { events.add("loaded"); }
            @Override public void onAdLoadFailed(int code, String msg) { events.add("failed " + code); }
        });
        assertTrue(ReplyLoader.await(() -> events.size() == 2));
        assertEquals(List.of("request", "failed 3000"), events);

        events.clear();
        // No canned loader, so the splash request fails; the listener records whether the failure
        // arrived on the main looper.
        AdLoader.instance = null;
        new SplashAd().loadAndShow(new android.widget.FrameLayout(app), "pos", new SplashAd.SplashAdListener() {
            @Override public void onAdLoaded() { events.add("loaded"); }
            @Override public void onAdShow() { events.add("show"); }
            @Override public void onAdClick() { events.add("click"); }
            @Override public void onAdDismissed() { events.add("dismissed"); }
            @Override public void onAdRenderFailed() { events.add("render failed"); }
            @Override public void onAdLoadFailed(int code, String msg) {
                events.add("failed on main " + (Looper.myLooper() == Looper.getMainLooper()));
            }
        });
        assertTrue(ReplyLoader.await(() -> !events.isEmpty()));
        assertEquals(List.of("failed on main true"), events);

        events.clear();
        // A template never loaded reports render failure when shown.
        new TemplateAd().show(new android.widget.FrameLayout(app), new TemplateAd.TemplateAdInteractionListener() {
            @Override public void onAdShow() { events.add("show"); }
            @Override public void onAdClick() { events.add("click"); }
            @Override public void onAdDismissed() { events.add("dismissed"); }
            @Override public void onAdRenderFailed(int code, String msg) { events.add("render failed"); }
        });
        // Idling is needed because the render failure is posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("render failed"), events);
    }
}
