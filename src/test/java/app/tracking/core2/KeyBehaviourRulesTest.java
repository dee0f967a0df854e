/*
 * Exercises the key-behaviour rule flow. Rules are either fetched from a MockWebServer or passed
 * straight to ConfigManager.handleResponse. Game events sent through EventTracker are matched
 * against those rules, and each match is either sent to the server or collected through
 * KeyBehaviourTracker's reporter field. setUp resets the shared state every test depends on: the
 * host's value callbacks, KvStore, ConfigManager's items and loaded flag, and the tracker
 * singleton. Play-time rules are driven by moving lastTick back after initTimes instead of
 * waiting.
 */
package app.tracking.core2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.melratia.EventTracker;
import com.reyun.tracking.utils.az;

import app.startup2.AdSdkHost;
import app.util.KvStore;
import app.util.StringCodec;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeyBehaviourRulesTest {
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The host is attached to this test's application before anything else uses it.
        AdSdkHost.getHost().applicationAttachBaseContext(app, app);
        // each start of the program in this JVM registered a fetch listener on the one host: keep this test's only
        ((java.util.List<?>) org.robolectric.util.ReflectionHelpers.getField(AdSdkHost.getHost(), "valueCallbacks")).clear();
        // KvStore is cleared so that stored flags, play totals and cached rule replies from
        // earlier tests cannot change what is sent.
        KvStore.clear();
        server = new MockWebServer();
        server.start();
        // az.i1iiiIiI is given the mock server's base address, and the request paths checked below
        // are relative to that address.
        az.i1iiiIiI("http://127.0.0.1:" + server.getPort());
        // Emptying items and clearing loaded returns ConfigManager to its no-rules state, which
        // nothingBeforeRulesLoad relies on.
        ConfigManager.getInstance().items.clear();
        ConfigManager.getInstance().loaded = false;
        freshTracker();
    }

    // a tracker that a test replaces stops its timer, so that one timer alone ticks
    private static void freshTracker() {
        // The timer is checked for null because a tracker may not have started one.
        if (KeyBehaviourTracker.instance != null && KeyBehaviourTracker.instance.timer != null) {
            KeyBehaviourTracker.instance.timer.cancel();
        }
        KeyBehaviourTracker.instance = null;
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Builds one rule in the server's JSON shape, with type 1, payload p and a single type-4 item
     * whose sourceTag is the game event meant to match it; record("first", "level_up") gives
     * eventId e-first.
     */
    private static JSONObject record(String name, String sourceTag) throws Exception {
        JSONObject item = new JSONObject().put("type", 4).put("eventId", "e-" + name).put("group", "g")
                .put("sourceTag", sourceTag).put("sampleRate", 100).put("mode", 4).put("all", false);
        return new JSONObject().put("name", name).put("type", 1).put("payload", "p")
                .put("items", new JSONArray().put(item));
    }

    /**
     * Asserts that a report request uses the expected path and query key, then decodes the query
     * value with StringCodec.decodeToText, parses it as JSON and returns the field that callers
     * compare with a record name.
     */
    private static String sentRecord(RecordedRequest request) throws Exception {
        String prefix = "/" + HexDecryptUtils.decrypt(new byte[]{}, 248) + "?"
                + Base64DecryptUtils.decrypt(new byte[]{}, 233) + "=";
        assertTrue(request.getPath(), request.getPath().startsWith(prefix));
        JSONObject payload = new JSONObject(StringCodec.decodeToText(request.getPath().substring(prefix.length())));
        return payload.getString(HexDecryptUtils.decrypt(new byte[]{}, 160));
    }

    @Test
    public void rulesFromServerThenGameEventCompletesRuleAndReplyIsHandled() throws Exception {
        // the rule server's reply; the reply to the first record's report (k096) completes the second rule
        JSONArray rules = new JSONArray().put(record("first", "level_up"))
                .put(record("second", Base64DecryptUtils.decrypt(new byte[]{}, 96)));
        // Replies are served in order. The first answers the rule request with both records, the
        // second answers the first report and is what completes the second rule, and the third
        // answers that second report.
        server.enqueue(new MockResponse().setBody(new JSONObject().put(HexDecryptUtils.decrypt(new byte[]{}, 0x27), 1)
                .put(HexDecryptUtils.decrypt(new byte[]{}, 0x2e), rules).toString()));
        server.enqueue(new MockResponse().setBody(
                new JSONObject().put(Base64DecryptUtils.decrypt(new byte[]{}, 251), 200).toString()));
        server.enqueue(new MockResponse().setBody("{}"));
        KvStore.putInt(Base64DecryptUtils.decrypt(new byte[]{}, 0x5a), 1);
        // Nulling the remote-config instance forces a new one, whose registerFetchListener adds a
        // callback to the host; dispatchValue then runs the host's callbacks, and this is what
        // leads to the rule request.
        app.sdk.feature.tracking.remoteconfig.ConfigManager.instance = null;
        app.sdk.feature.tracking.remoteconfig.ConfigManager.getInstance().registerFetchListener();
        AdSdkHost.getHost().dispatchValue("key", "value");

        RecordedRequest ruleRequest = server.takeRequest(5, TimeUnit.SECONDS);
        assertTrue(ruleRequest.getPath().startsWith("/" + HexDecryptUtils.decrypt(new byte[]{}, 0x46) + "?"));
        // The rules arrive on another thread, so loaded is polled for up to about 1 s (50 × 20
        // ms); an event sent before loading finds no rules, as nothingBeforeRulesLoad shows.
        for (int i = 0; i < 50 && !ConfigManager.getInstance().loaded; i++) {
            Thread.sleep(20);
        }
        EventTracker.trackEventWithData("level_up", new HashMap<String, String>());

        // Requests are taken in arrival order, so the first report must name the record matched by
        // level_up and the next must name the record completed by the reply.
        assertEquals("first", sentRecord(server.takeRequest(5, TimeUnit.SECONDS)));
        RecordedRequest second = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull(second);
        assertEquals("second", sentRecord(second));

        // the next start takes the cached reply without asking
        ConfigManager.getInstance().loaded = false;
        ConfigManager.getInstance().items.clear();
        app.sdk.feature.tracking.remoteconfig.ConfigManager.instance = null;
        app.sdk.feature.tracking.remoteconfig.ConfigManager.getInstance().registerFetchListener();
        AdSdkHost.getHost().dispatchValue("key", "value");
        assertEquals(2, ConfigManager.getInstance().items.size());
        assertNull(server.takeRequest(200, TimeUnit.MILLISECONDS));
    }

    @Test
    public void nothingSentWhileActiveFlagIsSet() throws Exception {
        // Rules are loaded directly, so the only request that could reach the server is a report.
        ConfigManager.getInstance().handleResponse(new JSONArray().put(record("first", "level_up")), 2);
        // With this flag set to 1, the matching event below must cause no report within 300 ms.
        KvStore.putInt(Base64DecryptUtils.decrypt(new byte[]{}, 16), 1);
        EventTracker.trackEventWithData("level_up", new HashMap<String, String>());
        assertNull(server.takeRequest(300, TimeUnit.MILLISECONDS));
    }

    @Test
    public void nothingBeforeRulesLoad() throws Exception {
        // setUp left no rules loaded, so this event has nothing to match and no request may be
        // made.
        EventTracker.trackEventWithData("level_up", new HashMap<String, String>());
        assertNull(server.takeRequest(300, TimeUnit.MILLISECONDS));
    }

    @Test
    public void requestRuleMatchesItsChannelClassAndBadNumbersStayInside() throws Exception {
        // A type-3 item with category 1; the checks below expect it to match the request event
        // only when the event's channel value is the one in the matching map.
        JSONObject item = new JSONObject().put("type", 3).put("category", 1).put("eventId", "req").put("group", "g")
                .put("sampleRate", 100).put("mode", 4).put("all", false);
        ConfigManager.getInstance().handleResponse(new JSONArray().put(new JSONObject().put("name", "channelRule")
                .put("type", 3).put("items", new JSONArray().put(item))), 2);
        java.util.List<String> dispatched = new java.util.ArrayList<>();
        // The reporter collector records the names of matched rules instead of sending them.
        KeyBehaviourTracker.getInstance().reporter = dispatched::add;
        String request = HexDecryptUtils.decrypt(new byte[]{}, 70);
        String channelKey = Base64DecryptUtils.decrypt(new byte[]{}, 173);

        HashMap<String, String> other = new HashMap<>();
        other.put(channelKey, HexDecryptUtils.decrypt(new byte[]{}, 61));
        // This channel value must not match, so nothing is collected yet.
        EventTracker.trackEventWithData(request, other);
        assertTrue(dispatched.isEmpty());
        HashMap<String, String> matching = new HashMap<>();
        matching.put(channelKey, HexDecryptUtils.decrypt(new byte[]{}, 136));
        // The matching value collects the rule name exactly once.
        EventTracker.trackEventWithData(request, matching);
        assertEquals(java.util.Arrays.asList("channelRule"), dispatched);

        // a duration that is not a number is not counted, and the game's call returns
        HashMap<String, String> duration = new HashMap<>();
        duration.put(Base64DecryptUtils.decrypt(new byte[]{}, 250), "abc");
        // There is no assertion after this call; the test only requires that keyBehaviorEvent
        // returns without throwing on a non-numeric duration.
        app.analytics.TrackingSdk.getInstance().keyBehaviorEvent(HexDecryptUtils.decrypt(new byte[]{}, 147), duration);
        KeyBehaviourTracker.getInstance().reporter = null;
    }

    @Test
    public void playTimeOfEarlierSessionsCounts() throws Exception {
        // Play-time item with triggerMode 1 and maxCount 150. The first session's 100 units stay
        // under the limit, and the next session's 60 bring the total to 160, which passes 150, so
        // the total must carry over between trackers.
        JSONObject item = new JSONObject().put("type", 1).put("triggerMode", 1).put("maxCount", 150)
                .put("eventId", "play").put("sampleRate", 100).put("mode", 4).put("all", false);
        ConfigManager.getInstance().handleResponse(new JSONArray().put(new JSONObject().put("name", "playRule")
                .put("type", 3).put("items", new JSONArray().put(item))), 2);
        java.util.List<String> dispatched = new java.util.ArrayList<>();
        KeyBehaviourTracker.getInstance().reporter = dispatched::add;
        KeyBehaviourTracker.getInstance().initTimes();
        // initTimes sets the session start, and moving lastTick back by 100 makes the next event
        // count 100 units of play without waiting.
        KeyBehaviourTracker.getInstance().lastTick -= 100;
        // Any event makes the tracker count play time; 100 is below 150, so no rule fires.
        EventTracker.trackEventWithData("menu", new HashMap<String, String>());
        assertTrue(dispatched.isEmpty());

        // the next session goes on from the stored total
        freshTracker();
        KeyBehaviourTracker.getInstance().reporter = dispatched::add;
        KeyBehaviourTracker.getInstance().initTimes();
        KeyBehaviourTracker.getInstance().lastTick -= 60;
        EventTracker.trackEventWithData("menu", new HashMap<String, String>());
        assertEquals(java.util.Arrays.asList("playRule"), dispatched);
        KeyBehaviourTracker.getInstance().reporter = null;
    }

    @Test
    public void playTimeOfANewDayCounts() throws Exception {
        KvStore.putString(HexDecryptUtils.decrypt(new byte[]{}, 54), "an earlier day"); // the first recorded day
        // Because the stored day differs from today, this session counts as a new day; triggerMode
        // 2 with maxCount 50 then fires on 60 units of play, since 60 exceeds 50.
        ConfigManager.getInstance().handleResponse(new JSONArray().put(new JSONObject().put("name", "dayRule").put("type", 3)
                .put("items", new JSONArray().put(new JSONObject().put("type", 1).put("triggerMode", 2).put("maxCount", 50)
                .put("eventId", "today").put("sampleRate", 100).put("mode", 4).put("all", false)))), 2);
        KeyBehaviourTracker tracker = KeyBehaviourTracker.getInstance();
        java.util.List<String> dispatched = new java.util.ArrayList<>();
        tracker.reporter = dispatched::add;
        tracker.initTimes();
        tracker.lastTick -= 60; // a minute played today
        EventTracker.trackEventWithData("menu", new HashMap<String, String>());
        tracker.reporter = null;
        assertEquals(java.util.Arrays.asList("dayRule"), dispatched);
    }

    @Test
    public void onceOnlyRuleIsSentOnce() throws Exception {
        // Unlike the other items, this one has mode 2, and the test expects its rule to be
        // collected for the first buy only.
        JSONObject item = new JSONObject().put("type", 4).put("eventId", "buy").put("group", "g").put("sourceTag", "buy")
                .put("sampleRate", 100).put("mode", 2).put("all", false);
        ConfigManager.getInstance().handleResponse(new JSONArray().put(new JSONObject().put("name", "firstBuy")
                .put("type", 3).put("items", new JSONArray().put(item))), 2);
        java.util.List<String> dispatched = new java.util.ArrayList<>();
        KeyBehaviourTracker.getInstance().reporter = dispatched::add;
        EventTracker.trackEventWithData("buy", new HashMap<String, String>());
        // The second buy must not add a second entry.
        EventTracker.trackEventWithData("buy", new HashMap<String, String>());
        assertEquals(java.util.Arrays.asList("firstBuy"), dispatched);
        KeyBehaviourTracker.getInstance().reporter = null;
    }
}
