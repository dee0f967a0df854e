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
        AdSdkHost.getHost().applicationAttachBaseContext(app, app);
        server = new MockWebServer();
        server.start();
        az.i1iiiIiI("http://127.0.0.1:" + server.getPort());
        ConfigManager.getInstance().items.clear();
        ConfigManager.getInstance().loaded = false;
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static JSONObject record(String name, String sourceTag) throws Exception {
        JSONObject item = new JSONObject().put("type", 4).put("eventId", "e-" + name).put("group", "g")
                .put("sourceTag", sourceTag).put("sampleRate", 100).put("mode", 4).put("all", false);
        return new JSONObject().put("name", name).put("type", 1).put("payload", "p")
                .put("items", new JSONArray().put(item));
    }

    private static String sentRecord(RecordedRequest request) throws Exception {
        String prefix = "/" + HexDecryptUtils.decrypt(new byte[]{}, 248) + "?"
                + Base64DecryptUtils.decrypt(new byte[]{}, 233) + "=";
        assertTrue(request.getPath(), request.getPath().startsWith(prefix));
        JSONObject payload = new JSONObject(StringCodec.decodeToText(request.getPath().substring(prefix.length())));
        return payload.getString(HexDecryptUtils.decrypt(new byte[]{}, 160));
    }

    @Test
    public void gameEventCompletesRuleAndReplyIsHandled() throws Exception {
        // the reply's event (k096) completes the second rule
        ConfigManager.getInstance().handleResponse(new JSONArray()
                .put(record("first", "level_up"))
                .put(record("second", Base64DecryptUtils.decrypt(new byte[]{}, 96))), 2);
        server.enqueue(new MockResponse().setBody(
                new JSONObject().put(Base64DecryptUtils.decrypt(new byte[]{}, 251), 200).toString()));
        server.enqueue(new MockResponse().setBody("{}"));

        EventTracker.trackEventWithData("level_up", new HashMap<String, String>());

        assertEquals("first", sentRecord(server.takeRequest(5, TimeUnit.SECONDS)));
        RecordedRequest second = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull(second);
        assertEquals("second", sentRecord(second));
    }

    @Test
    public void nothingBeforeRulesLoad() throws Exception {
        EventTracker.trackEventWithData("level_up", new HashMap<String, String>());
        assertNull(server.takeRequest(300, TimeUnit.MILLISECONDS));
    }
}
