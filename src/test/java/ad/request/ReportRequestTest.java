/*
 * Tests ReportRequest.parseResponse and AdRequestQueue.parseAdInfos on a hand-built reply.
 * ReplyLoader.reply wraps one ad, and the test adds a settings object and a boolean switch to that
 * body. The body is parsed into BaseAdInfo objects and checked field by field. The same parse also
 * sets the static AnalyticsTracker.enabled, which the test turns back on because other tests rely
 * on it.
 */
package ad.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.ad.json.AdInfo;
import app.ad.listener.ReplyLoader;
import app.ads.core.AdSdk;
import app.analytics2.AnalyticsTracker;

@RunWith(RobolectricTestRunner.class)
public class ReportRequestTest {

    // A reply body (keys: the stand-in's placeholders) parses into the ads, with the slot's refresh settings
    // copied into each; the server's analytics switch is read from the same reply; a broken body gives no response
    @Test
    public void replyParsesIntoAdsAndSettings() throws Exception {
        AdSdk.appContext = RuntimeEnvironment.getApplication(); // the SDK context alone: no start-up modules
        // Port 1 on the loopback address is never contacted: the test only calls parseResponse on
        // the request.
        ReportRequest request = new ReportRequest("http://127.0.0.1:1/");
        request.params = new AdInfo();
        // The nested object's numbers, 30000 and 4, come back on the ad as getRefreshInterval and
        // getCirculationMaxTime, which shows the slot settings are copied into each parsed ad. The
        // top-level false is the value that switches analytics off.
        JSONObject body = new JSONObject(ReplyLoader.reply(new JSONObject().put("id", 3).put("title", "t")))
                .put(HexDecryptUtils.decrypt(new byte[]{}, 122), new JSONObject()
                        .put(HexDecryptUtils.decrypt(new byte[]{}, 37), 30000)
                        .put(HexDecryptUtils.decrypt(new byte[]{}, 63), 4))
                .put(HexDecryptUtils.decrypt(new byte[]{}, 25), false);
        List<BaseAdInfo> ads = new AdRequestQueue().parseAdInfos(request.parseResponse(body.toString()));
        assertEquals(1, ads.size());
        assertEquals(3, ads.get(0).getId());
        assertEquals("t", ads.get(0).getTitle());
        assertEquals(30000, ads.get(0).getRefreshInterval());
        assertEquals(4, ads.get(0).getCirculationMaxTime());
        assertFalse(AnalyticsTracker.enabled);
        // Turned back on right after the check, before the last assertions, so a failure below
        // cannot leave it off for other tests.
        AnalyticsTracker.setEnabled(true);
        // A truncated body "{" gives null rather than an exception, and parseAdInfos treats null
        // as no ads and returns an empty list.
        assertNull(request.parseResponse("{"));
        assertTrue(new AdRequestQueue().parseAdInfos(null).isEmpty());
    }
}
