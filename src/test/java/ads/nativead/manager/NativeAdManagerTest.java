/*
 * Checks how native ad items reach the screen. Each test builds an item from JSON through
 * AdManager2 and passes it to the feed handler, which leaves its data in NativeDispatchProxy. It
 * then dispatches the item to a test AdHost that adds views to one FrameLayout. setUp resets the
 * singleton and static dispatchers and attaches the SDK host and module. It also records every ad
 * event and start in heard as strings like "SHOWN:21". Tests assert which view class appears,
 * which events were heard, and that each close path removes both view and stored data. Other tests
 * build views directly to check screen fitting and colour parsing.
 */
package ads.nativead.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ads.splash.SplashAdapter;
import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.jh.kxts.mi.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ad.adapter.base.AdEventType;
import ad.adapter.base.AdHost;
import ad.adapter.base.AdInfo;
import ad.adapter.base.AdManager;
import ad.adapter.base.AdManager2;
import ad.adapter.base.AdManagerModule;
import ad.adapter.base.NativeDispatchProxy;
import ad.adapter.base.TrackingEvent;
import ad.template.container.EventDispatcher;
import app.messaging.base.Singleton;
import app.startup2.AdSdkHost;
import ui.layout.builder.AdConfig2;

@RunWith(RobolectricTestRunner.class)
public class NativeAdManagerTest {
    private Activity activity;
    private FrameLayout screen;
    private AdHost host;
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        // Clears cached singleton instances and nulls the static dispatcher and proxy, so items,
        // data and listeners from an earlier test can't leak into this one.
        Singleton.InstanceHolder.instances.clear();
        EventDispatcher.instance = null;
        NativeDispatchProxy.nativeProxy = null;
        Application app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The SDK host gets the application and the current activity before the module attaches to
        // the same context.
        AdSdkHost.getHost().applicationAttachBaseContext(app, app);
        AdSdkHost.getHost().setCurrentActivity(activity);
        AdManagerModule module = new AdManagerModule();
        module.onAttachBaseContext(app, app);
        screen = new FrameLayout(activity);
        activity.setContentView(screen);
        // addADView ignores the container id and adds every view to screen, so screen's child
        // count equals the number of native views shown.
        host = new AdHost() {
            public void addADView(View adView, String containerId) {
                screen.addView(adView);
            }

            public Activity getActivity() {
                return activity;
            }
        };
        // Entries are the event's string form or "start" joined to the item id with a colon;
        // count() and contains() match these exact strings.
        AdManager.getInstance().addListener(new AdManager.Listener() {
            public void onAdEvent(AdInfo adInfo, AdEventType event, TrackingEvent trackingEvent) {
                heard.add(event + ":" + adInfo.getId());
            }

            public void onAdStart(AdInfo adInfo) {
                heard.add("start:" + adInfo.getId());
            }

            public void onAdReady(AdInfo adInfo) {
            }

            public void onAdStatusChanged(AdInfo adInfo, int i) {
            }
        });
    }

    /**
     * Advances the main looper's clock by ms, running every task posted with a delay that falls
     * due within it.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A native item the game creates; the feed handler hands its data to the native proxy. */
    private AdInfo nativeItem(int id, String mode) throws Exception {
        // Layout type 0 is the default for items that don't test layout choice.
        return nativeItem(id, mode, 0);
    }

    /**
     * JSON of the last item built, so a test can register it with the bridge under a key.
     */
    private String lastParams;

    /**
     * Every field goes in as a string: for id 21 this gives position "pos21", title "Title 21",
     * button "Go" and layout "0", with the splash adapter's name as source.
     */
    private AdInfo nativeItem(int id, String mode, int layout) throws Exception {
        JSONObject o = new JSONObject();
        o.put(AdInfo.KEY_ID, String.valueOf(id));
        o.put(AdInfo.KEY_TYPE, Base64DecryptUtils.decrypt(new byte[]{}, 25));
        o.put(AdInfo.KEY_SOURCE, new SplashAdapter().getName());
        o.put(AdInfo.KEY_POS_ID, "pos" + id);
        o.put(AdInfo.KEY_MODE, mode);
        o.put(AdInfo.KEY_OPEN_TYPE, HexDecryptUtils.decrypt(new byte[]{}, 1));
        o.put(AdConfig2.KEY_TITLE, "Title " + id);
        o.put(AdConfig2.KEY_BUTTON, "Go");
        o.put(AdInfo.KEY_LAYOUT, String.valueOf(layout));
        lastParams = o.toString();
        // idle(10) lets work posted by createAdItem run before the item is looked up by id.
        AdManager2.getInstance3().createAdItem(lastParams);
        idle(10);
        AdInfo item = AdManager2.getInstance3().getAdItem(id);
        EventDispatcher.getInstance().serviceHandler.requestAd(item);
        // requestAd must leave native data for the id in the proxy, or the item can't be
        // dispatched later.
        assertNotNull(NativeDispatchProxy.getInstance().getNativeDataById(id));
        return item;
    }

    // Native item -> factory picks the view by mode/open type/layout -> bound to the data -> added through
    // addADView after its delay -> shown; eventCallBack and a tap on the action reach the click; closeNativeAD by
    // position removes it, and a click for it then does nothing
    @Test
    public void nativeViewShownClickedAndClosedByPosition() throws Exception {
        AdInfo item = nativeItem(21, Base64DecryptUtils.decrypt(new byte[]{}, 103));
        // Dispatch reports success while screen is still empty; the view is added only after a
        // delay, which the 250 ms idle covers.
        assertTrue(NativeDispatchProxy.getInstance().dispatchNativeAd(item, host));
        assertEquals(0, screen.getChildCount());
        idle(250);
        assertEquals(1, screen.getChildCount());
        View view = screen.getChildAt(0);
        assertTrue(view instanceof ad.sdk.ads.ui.nativead.NativeAdView);
        assertTrue(heard.contains("start:21"));
        assertTrue(heard.contains("SHOWN:21"));
        // The JSON title, "Title 21", is bound into the view's title text.
        assertEquals("Title 21", ((android.widget.TextView) view.findViewById(R.id.c22)).getText().toString());

        // eventCallBack by id and a tap on the action view each add one CLICK, so the count goes 1
        // then 2.
        NativeDispatchProxy.getInstance().eventCallBack(21);
        assertEquals(1, count("CLICK:21"));
        view.findViewById(R.id.smx).performClick();
        assertEquals(2, count("CLICK:21"));

        // Closing by position "pos21" removes both the view and the stored data, so the later
        // callback for id 21 adds no click and the count stays 2.
        NativeDispatchProxy.getInstance().closeNativeAd("pos21");
        assertEquals(0, screen.getChildCount());
        assertNull(NativeDispatchProxy.getInstance().getNativeDataById(21));
        NativeDispatchProxy.getInstance().instance.eventCallBack(21, 1, null);
        assertEquals(2, count("CLICK:21"));
    }

    // The view's own close button closes it the same way
    @Test
    public void closeButtonClosesView() throws Exception {
        AdInfo item = nativeItem(22, Base64DecryptUtils.decrypt(new byte[]{}, 103));
        NativeDispatchProxy.getInstance().dispatchNativeAd(item, host);
        idle(250);
        // The close button is found by id in the shown view; its click must clear the view and the
        // data just as closing by position does.
        screen.getChildAt(0).findViewById(R.id.k05).performClick();
        assertEquals(0, screen.getChildCount());
        assertNull(NativeDispatchProxy.getInstance().getNativeDataById(22));
    }

    // A mode the factory does not know fails the item and drops its data
    @Test
    public void unknownModeFailsAndDropsData() throws Exception {
        AdInfo item = nativeItem(23, "none");
        // dispatchNativeAd reports false for the unknown mode instead of throwing.
        assertFalse(NativeDispatchProxy.getInstance().dispatchNativeAd(item, host));
        assertEquals(AdInfo.STATE_FAILED, item.getState());
        assertNull(NativeDispatchProxy.getInstance().getNativeDataById(23));
    }

    /**
     * Counts exact matches only, so "CLICK:21" never counts an entry such as "CLICK:210".
     */
    private int count(String event) {
        int n = 0;
        for (String s : heard) {
            if (s.equals(event)) {
                n++;
            }
        }
        return n;
    }

    // The layout type picks among the views of one open type: 5 is the banner-style view
    @Test
    public void layoutTypeFivePicksBannerStyleView() throws Exception {
        AdInfo item = nativeItem(45, Base64DecryptUtils.decrypt(new byte[]{}, 103), 5);
        assertTrue(NativeDispatchProxy.getInstance().dispatchNativeAd(item, host));
        idle(250);
        assertTrue(screen.getChildAt(0) instanceof ad.ui.nativead.BannerAdView2);
        assertTrue(heard.contains("SHOWN:45"));
    }

    // A view that widens its container to fit gives the container its own width back when closed; a template view
    // too tall for the screen is fitted below its top margin, and one whose top margin lies below the screen, or whose
    // width is not configured, refuses to show
    @Test
    public void nativeViewsKeepToTheScreen() throws Exception {
        // The container starts MATCH_PARENT wide and is registered in AdManager2's per-activity
        // map, keyed by the activity's hashCode as a string, under the key the view looks it up
        // by.
        FrameLayout container = new FrameLayout(activity);
        screen.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        HashMap<String, FrameLayout> containers = new HashMap<>();
        containers.put(Base64DecryptUtils.decrypt(new byte[]{}, 30), container);
        AdManager2.getInstance3().containersByActivity.put(String.valueOf(activity.hashCode()), containers);
        Map<String, String> params = new HashMap<>();
        params.put(AdInfo.KEY_ID, "46");
        // A view built from an id alone is ready at once; being ready sets the container to a
        // positive pixel width, and close() puts MATCH_PARENT back.
        ad.ui.nativead.NativeAdView4 wide = new ad.ui.nativead.NativeAdView4(activity, new AdConfig2(new AdInfo(params)));
        assertTrue(wide.isReady());
        assertTrue(container.getLayoutParams().width > 0);
        wide.close();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, container.getLayoutParams().width);

        // Adding a template makes NativeTemplateView the view under test; the four keyed values
        // are 300, 100000, 0 and 0, so the content is far taller than the screen.
        params.put(AdInfo.KEY_TEMPLATE, "t");
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 66), "300");
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 254), "100000");
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 138), "0");
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 176), "0");
        ad.ui.nativead.NativeTemplateView tall = new ad.ui.nativead.NativeTemplateView(activity, new AdConfig2(new AdInfo(params)));
        assertTrue(tall.isReady());
        FrameLayout.LayoutParams fitted = (FrameLayout.LayoutParams) tall.getLayoutParams();
        // The second element of the screen-size pair bounds top margin plus height, so the fitted
        // view must end on screen.
        assertTrue(fitted.topMargin + fitted.height <= app.util.DeviceInfoUtils.getScreenSize(AdManager2.getInstance3().getApplication()).getSecond());
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 176), "100000");
        // With that value raised to 100000 the view reports not ready.
        assertFalse(new ad.ui.nativead.NativeTemplateView(activity, new AdConfig2(new AdInfo(params))).isReady());
        params.remove(Base64DecryptUtils.decrypt(new byte[]{}, 66));
        // Removing the first keyed value also leaves the view not ready.
        assertFalse(new ad.ui.nativead.NativeTemplateView(activity, new AdConfig2(new AdInfo(params))).isReady());
    }

    // A layout whose configured colour can't be read still shows, in its default colours
    @Test
    public void layoutWithAnUnreadableColourStillShows() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put(AdInfo.KEY_ID, "47");
        // The frame's colour entry is a value with "x" appended, so it can't be parsed; the layout
        // must still report ready.
        JSONObject frame = new JSONObject().put(HexDecryptUtils.decrypt(new byte[]{}, 231), HexDecryptUtils.decrypt(new byte[]{}, 6) + "x");
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 238), new JSONObject().put(Base64DecryptUtils.decrypt(new byte[]{}, 238), new JSONObject())
                .put(Base64DecryptUtils.decrypt(new byte[]{}, 196), new org.json.JSONArray().put(frame)).toString());
        assertTrue(new ad.ui.nativead.NativeAdLayout(activity, new AdConfig2(new AdInfo(params))).isReady());
    }

    // The game's closeAd(key) (engine item -> handleAdData) and closeMsgAd(item) close native views
    @Test
    public void gameCloseCallsRemoveNativeViews() throws Exception {
        AdInfo first = nativeItem(24, Base64DecryptUtils.decrypt(new byte[]{}, 103));
        // Registers item 24's JSON with the static bridge map under "key-24" so closeAd can find
        // it; the map is cleared at the end so later tests don't see it.
        com.bridge.NativeBridge.items.put("key-24", lastParams);
        AdInfo second = nativeItem(25, Base64DecryptUtils.decrypt(new byte[]{}, 103));
        NativeDispatchProxy.getInstance().dispatchNativeAd(first, host);
        NativeDispatchProxy.getInstance().dispatchNativeAd(second, host);
        idle(250);
        assertEquals(2, screen.getChildCount());
        // closeAd by key removes only item 24's view and data; closeMsgAd then takes the second
        // item itself and removes the last view.
        AdManager.getInstance().closeAd("key-24");
        assertEquals(1, screen.getChildCount());
        assertNull(NativeDispatchProxy.getInstance().getNativeDataById(24));
        AdManager.getInstance().closeMsgAd(second);
        assertEquals(0, screen.getChildCount());
        com.bridge.NativeBridge.items.clear();
    }
}
