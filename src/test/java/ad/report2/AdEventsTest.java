/*
 * Tests that AdMonitorReporter and AnalyticsTracker turn a BaseAdInfo into tracked actions. Both
 * hand their events to the Tracker that Analytics returns for a name, and the tests read that
 * tracker's tracked list. Reports may finish off the calling thread, so each test waits with
 * ReplyLoader.await before asserting. Only AdSdk.appContext is set, so the code has a context
 * without start-up running. The tracker and the enabled flag are shared across tests, so the
 * second test resets both first.
 */
package ad.report2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.xiaomi.analytics.AdAction;
import com.xiaomi.analytics.Analytics;
import com.xiaomi.analytics.Tracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.ad.listener.ReplyLoader;
import app.ads.core.AdSdk;
import app.analytics2.AnalyticsTracker;

@RunWith(RobolectricTestRunner.class)
public class AdEventsTest {

    // A click on an ad view is reported with the touch the view recorded, the ad's pass-back text and its
    // click monitor URLs; a view event carries the view monitors; each goes to the tracker named for the slot
    @Test
    public void monitorReporterSendsEventsWithClickPosition() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AdSdk.appContext = app; // the SDK context alone: no start-up modules
        // The layout keeps the touches dispatched to it: a DOWN at (10, 20) and an UP at (12, 24)
        // 50 ms later make the tap that getViewEventInfo hands to the click report.
        EventRecordRelativeLayout layout = new EventRecordRelativeLayout(app);
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 20, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 12, 24, 0));
        BaseAdInfo info = new BaseAdInfo();
        info.adPassBack = "pass";
        // The monitor lists are compared by equality with the lists on the tracked actions, so the
        // URLs are never requested here.
        info.clickMonitorUrls = List.of("http://127.0.0.1:1/click");
        info.viewMonitorUrls = List.of("http://127.0.0.1:1/view");
        AdMonitorReporter<BaseAdInfo> reporter = new AdMonitorReporter<>(app, "slot");
        // The click goes through reportAsync and the view through report, so the two actions may
        // reach the tracker in either order.
        reporter.reportAsync(AdEvent.CLICK, info, layout.getViewEventInfo());
        reporter.report(AdEvent.VIEW, info);
        Tracker tracker = Analytics.getInstance(app).getTracker("slot");
        assertTrue(ReplyLoader.await(() -> tracker.tracked.size() == 2));
        // The click is whichever tracked entry has "CLICK" among its param values, and the other
        // entry is taken as the view.
        AdAction click = (AdAction) (tracker.tracked.get(0).params.containsValue("CLICK") ? tracker.tracked.get(0) : tracker.tracked.get(1));
        AdAction view = click == tracker.tracked.get(0) ? (AdAction) tracker.tracked.get(1) : (AdAction) tracker.tracked.get(0);
        assertEquals("CLICK", click.event);
        // The coordinates come back as Long values, so the expected numbers are written 10L, 20L
        // and 12L; an Integer 10 would not equal a Long 10.
        assertEquals(10L, click.params.get(Base64DecryptUtils.decrypt(new byte[]{}, 118)));
        assertEquals(20L, click.params.get(Base64DecryptUtils.decrypt(new byte[]{}, 82)));
        assertEquals(12L, click.params.get(HexDecryptUtils.decrypt(new byte[]{}, 202)));
        assertEquals("pass", click.params.get(HexDecryptUtils.decrypt(new byte[]{}, 226)));
        assertEquals(info.clickMonitorUrls, click.adMonitors);
        assertEquals("VIEW", view.event);
        assertEquals(info.viewMonitorUrls, view.adMonitors);
    }

    // AnalyticsTracker sends an ad event with its name and the ad's id to the tracker it names
    @Test
    public void analyticsTrackerSendsAdEvents() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AdSdk.appContext = app; // the SDK context alone: no start-up modules
        AnalyticsTracker.enabled = true; // an earlier test's reply may have switched it off
        BaseAdInfo info = new BaseAdInfo();
        info.id = 5;
        Tracker tracker = Analytics.getInstance(app).getTracker(Base64DecryptUtils.decrypt(new byte[]{}, 121));
        tracker.tracked.clear(); // the tracker outlives earlier tests
        // Only the event name and the ad id are checked, and the id 5 is compared as the string
        // "5".
        AnalyticsTracker.trackAdEvent("up", info, "event", "type", System.currentTimeMillis(), "");
        assertTrue(ReplyLoader.await(() -> tracker.tracked.size() == 1));
        assertEquals("event", tracker.tracked.get(0).params.get(Base64DecryptUtils.decrypt(new byte[]{}, 26)));
        assertEquals("5", tracker.tracked.get(0).params.get(HexDecryptUtils.decrypt(new byte[]{}, 202)));
    }
}
