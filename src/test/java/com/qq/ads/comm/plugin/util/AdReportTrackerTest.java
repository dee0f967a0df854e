/*
 * Checks that an ad item's show, click and report URLs are each requested exactly once, as GETs,
 * against a local MockWebServer. The server has four queued responses but only three requests are
 * expected, and a final short takeRequest must return null, so the repeated reportShow sends
 * nothing. PluginContext is initialised with one setting set to 1 before any reporting happens.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.pi.IBidding;
import com.qq.e.comm.plugin.core.PluginContext;
import com.qq.e.comm.plugin.model.AdItem;
import com.qq.e.comm.plugin.report.AdRequestInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class AdReportTrackerTest {

    // Show, click and report URLs of an ad item are sent as GETs; a repeat is not sent.
    @Test
    public void pingsAreSentOnceEach() throws Exception {
        PluginContext.getInstance().init(RuntimeEnvironment.getApplication(),
                new JSONObject().put(HexDecryptUtils.decrypt(new byte[]{}, 40), 1));
        MockWebServer server = new MockWebServer();
        // A fourth response is queued so that an unexpected extra request would still be answered
        // and recorded, rather than go unseen.
        for (int i = 0; i < 4; i++) {
            server.enqueue(new MockResponse());
        }
        // Port 0 binds any free port on the loopback address; server.url then builds URLs with
        // that port.
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        try {
            AdItem item = new AdItem();
            // The show URL carries a macro in its p parameter, which the tracker must replace
            // before sending.
            item.showReportUrl = server.url("/show").toString() + "?p=" + HexDecryptUtils.decrypt(new byte[]{}, 100);
            item.actionReportUrl = server.url("/click").toString();
            item.reportUrl = server.url("/report").toString();
            item.reportEnabled = true;
            // An IBidding with nothing overridden, passed to both report calls.
            IBidding bidding = new IBidding() { };

            AdReportTracker.reportShow(7, item, "page", new AdRequestInfo(), bidding);
            // The same id and item are reported again; this second call must not produce a
            // request.
            AdReportTracker.reportShow(7, item, "page", new AdRequestInfo(), bidding);
            // Between them, reportAdResult and reportAdItem must account for the click and report
            // paths.
            AdReportTracker.reportAdResult(7, 1, "t1", "page2", item, new AdRequestInfo(), bidding);
            ReportUtils.reportAdItem(item);

            Set<String> paths = new HashSet<>();
            for (int i = 0; i < 3; i++) {
                // takeRequest returns null after five seconds with no request, which fails at the
                // getMethod call.
                RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
                assertEquals("GET", request.getMethod());
                paths.add(request.getPath());
            }
            // the position id macro is replaced by the encoded id (Base64 of "7")
            Set<String> expected = new HashSet<>();
            expected.add("/show?p=Nw==");
            expected.add("/click");
            expected.add("/report");
            assertEquals(expected, paths);
            // With all three paths seen, no further request may arrive within half a second.
            assertNull(server.takeRequest(500, TimeUnit.MILLISECONDS));
        } finally {
            server.shutdown();
        }
    }
}
