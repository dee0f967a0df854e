/*
 * Covers event reporting. StatsReporter.reportEvent queues events in OfflineEventQueue, which
 * uploads them as one JSON array to the mock server's URL, set through
 * EncryptedStrings.decodedValue. ReportScheduler uploads on a timer, and RemoteConfig's lists
 * filter or aggregate events. setUp clears KvStore, stops and discards the running scheduler,
 * inits the reporter and drains anything queued, so each test starts with an empty queue. The
 * tests cover a 30-event batch upload that survives a failed reply, a pause report, both lists, a
 * stored device key joining a time report, and timer uploads.
 */
package app.event.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.base.IBase;

import app.core.db.OfflineEventQueue;
import app.crypto.strings.table.entries.EncryptedStrings;
import app.startup2.AdSdkHost;
import app.util.KvStore;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventUploadTest {
    /**
     * Key under which each uploaded event carries its name; tests read it from the first object of
     * the sent array.
     */
    private static final String NAME_KEY = HexDecryptUtils.decrypt(new byte[]{}, 194);
    private MockWebServer server;
    private OfflineEventQueue queue;

    /**
     * Declared to implement IBase; the pause test builds it as its game activity.
     */
    public static class GameActivity extends Activity implements IBase {
    }

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AdSdkHost.getHost().applicationAttachBaseContext(app, app);
        KvStore.clear();
        server = new MockWebServer();
        server.start();
        // The upload URL must point at the mock server before the reporter is initialised.
        EncryptedStrings.decodedValue = server.url("/events").toString();
        ReportScheduler.getInstance().stopReporting(); // the program's start runs a timer of its own
        ReportScheduler.instance = null;
        StatsReporter.getInstance().init(app);
        queue = OfflineEventQueue.getInstance();
        // Empties whatever earlier setup or tests left queued, so event counts start at zero.
        drain();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Uploads until the queue is empty (the server answers 200). */
    private void drain() throws Exception {
        // Each round queues one 200 reply, asks for an upload and waits up to 5 s for the request;
        // after at most 100 rounds the queue must be empty.
        for (int i = 0; i < 100 && queue.getEventCount() > 0; i++) {
            server.enqueue(new MockResponse());
            queue.uploadEvents();
            server.takeRequest(5, TimeUnit.SECONDS);
            Thread.sleep(20);
        }
        assertEquals(0, queue.getEventCount());
    }

    private RecordedRequest upload() throws Exception {
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull(request);
        return request;
    }

    @Test
    public void queuedEventsUploadAtThirtyAndSurviveFailure() throws Exception {
        // The first upload gets 500: the 30th event triggers it, all 30 are sent in one array, and
        // all 30 stay queued after the failure until drain sends them.
        server.enqueue(new MockResponse().setResponseCode(500));
        for (int i = 0; i < 30; i++) {
            StatsReporter.getInstance().reportEvent("tap", new HashMap<String, Object>());
        }
        JSONArray sent = new JSONArray(upload().getBody().readUtf8());
        assertEquals(30, sent.length());
        assertEquals("tap", sent.getJSONObject(0).getString(NAME_KEY));
        Thread.sleep(100);
        assertEquals(30, queue.getEventCount());
        drain();
    }

    @Test
    public void pauseOfGameActivityQueuesItsTimeAndUploads() throws Exception {
        Activity activity = Robolectric.buildActivity(GameActivity.class).create().get();
        server.enqueue(new MockResponse());
        // Resume then pause 5 ms later makes the reporter queue a time event and upload it at
        // once; only its name is checked.
        StatsReporter.getInstance().onActivityResumed(activity);
        Thread.sleep(5);
        StatsReporter.getInstance().onActivityPaused(activity);
        JSONArray sent = new JSONArray(upload().getBody().readUtf8());
        assertEquals(Base64DecryptUtils.decrypt(new byte[0x0], 0x25), sent.getJSONObject(0).getString(NAME_KEY));
    }

    @Test
    public void allowListModeAndBlackListAggregation() throws Exception {
        RemoteConfig lists = RemoteConfig.getInstance();
        // The stored value turns on allow-list mode: with the list empty "open" is dropped, then
        // with "open" allowed it is queued but "close" isn't, giving a count of 1.
        KvStore.putString(HexDecryptUtils.decrypt(new byte[]{}, 155), Base64DecryptUtils.decrypt(new byte[]{}, 116));
        lists.allowList.clear();
        StatsReporter.getInstance().reportEvent("open", new HashMap<String, Object>());
        assertEquals(0, queue.getEventCount());
        lists.allowList.add("open");
        StatsReporter.getInstance().reportEvent("open", new HashMap<String, Object>());
        StatsReporter.getInstance().reportEvent("close", new HashMap<String, Object>());
        assertEquals(1, queue.getEventCount());
        // An empty value turns allow-list mode off again before draining.
        KvStore.putString(HexDecryptUtils.decrypt(new byte[]{}, 155), "");
        drain();

        // a black-listed event is only counted; every 30th sends one summary event
        lists.blackList.add("spam");
        for (int i = 0; i < 29; i++) {
            StatsReporter.getInstance().reportEvent("spam", new HashMap<String, Object>());
        }
        assertEquals(0, queue.getEventCount());
        // The 30th call is the one that queues a single summary event.
        StatsReporter.getInstance().reportEvent("spam", new HashMap<String, Object>());
        assertEquals(1, queue.getEventCount());
        lists.blackList.clear();
        drain();
    }

    @Test
    public void attributionKeyIsKeptAndJoinsTheTimeReport() throws Exception {
        // The install event carries "device-1" under a key; ReportConfig's static deviceKey is
        // then blanked and reloaded from prefs, so the value can only come from storage.
        HashMap<String, Object> install = new HashMap<>();
        install.put(HexDecryptUtils.decrypt(new byte[0x0], 0x2b), "device-1");
        StatsReporter.getInstance().reportEvent(Base64DecryptUtils.decrypt(new byte[0x0], 215), install);
        drain();
        ReportConfig.deviceKey = "";
        ReportConfig.getInstance().loadFromPrefs();

        server.enqueue(new MockResponse());
        // report(5) queues a time report whose first object carries the device key and "5" as a
        // string.
        ReportConfig.getInstance().report(5);
        queue.uploadEvents();
        JSONArray sent = new JSONArray(upload().getBody().readUtf8());
        assertEquals("device-1", sent.getJSONObject(0).getString(HexDecryptUtils.decrypt(new byte[0x0], 0x63)));
        assertEquals("5", sent.getJSONObject(0).getString(HexDecryptUtils.decrypt(new byte[0x0], 231)));
    }

    @Test
    public void timerUploadsWhatIsQueued() throws Exception {
        // Stores 1 under a key before a fresh scheduler starts; its timer must then upload the
        // queued "tick".
        KvStore.putInt(HexDecryptUtils.decrypt(new byte[]{}, 191), 1);
        StatsReporter.getInstance().reportEvent("tick", new HashMap<String, Object>());
        server.enqueue(new MockResponse());
        ReportScheduler.getInstance().stopReporting();
        ReportScheduler.instance = null;
        ReportScheduler.getInstance().startReporting();
        JSONArray sent = new JSONArray(upload().getBody().readUtf8());
        assertEquals("tick", sent.getJSONObject(0).getString(NAME_KEY));
        ReportScheduler.getInstance().stopReporting();
    }

    // stopped and started again on the same instance, the timer uploads again
    @Test
    public void timerUploadsAfterARestart() throws Exception {
        KvStore.putInt(HexDecryptUtils.decrypt(new byte[]{}, 191), 1);
        // getInstance makes a new scheduler after setUp's reset; stopping it before the first
        // start checks that a stopped instance can still run.
        ReportScheduler.getInstance().stopReporting();
        StatsReporter.getInstance().reportEvent("again", new HashMap<String, Object>());
        server.enqueue(new MockResponse());
        ReportScheduler.getInstance().startReporting();
        JSONArray sent = new JSONArray(upload().getBody().readUtf8());
        assertEquals("again", sent.getJSONObject(0).getString(NAME_KEY));
        // Stops the timer so it can't upload during later tests.
        ReportScheduler.getInstance().stopReporting();
    }
}
