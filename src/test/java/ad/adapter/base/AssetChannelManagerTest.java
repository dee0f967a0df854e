/*
 * Drives the start-up report against a local MockWebServer and checks which channel ends up in
 * ChannelBridge. The server's base address is handed to az.i1iiiIiI, and ProgramStart.again then
 * sends the report. The test polls PrefsUtils until the reply has been stored, and only after that
 * initializes AdRecorder. The finally block clears the address again.
 */
package ad.adapter.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bridge.ChannelBridge;
import com.jh.kxts.mi.ProgramStart;
import com.reyun.tracking.utils.az;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import app.sdk.core.startup.launcher.AdRecorder;
import app.startup2.ReportConfig;
import app.util.PrefsUtils;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class AssetChannelManagerTest {

    // With the az store's host set, the start posts the start-up report there; the reply is kept and, with no
    // channel in the package, it is the channel handed to the engine once the host is ready
    @Test
    public void startupReportReplyBecomesChannel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("{\"channel\":\"c1\"}"));
            server.start();
            String host = server.url("/").toString();
            az.i1iiiIiI(host.substring(0, host.length() - 1));
            ProgramStart.again(app);

            // With a timeout, takeRequest returns null instead of blocking when nothing arrives
            // within 5 seconds, so a report that is never sent fails at assertNotNull.
            RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
            assertNotNull(request);
            assertEquals("POST", request.getMethod());
            // Only the prefix is checked: a decrypted path segment, then a query whose first
            // parameter name is another decrypted string; the parameter's value and any later
            // parameters are not checked.
            assertTrue(request.getPath().startsWith("/" + Base64DecryptUtils.decrypt(new byte[]{}, 66) + "?"
                    + HexDecryptUtils.decrypt(new byte[]{}, 126) + "="));
            String key = HexDecryptUtils.decrypt(new byte[]{}, 45);
            String file = Base64DecryptUtils.decrypt(new byte[]{}, 232);
            // Checks at most 100 times with 20 ms sleeps, about 2 seconds in all. On timeout the
            // loop simply ends, and the channel assertion below is what fails.
            for (int i = 0; i < 100 && PrefsUtils.getString(file, key, "").isEmpty(); i++) {
                Thread.sleep(20);
            }
            AdRecorder.initialize(app, new ReportConfig.Builder().build()); // the host is ready
            assertEquals("{\"channel\":\"c1\"}", ChannelBridge.channel);
        } finally {
            // This runs even when an assertion throws, so the closed server's address is not left
            // set for later tests.
            az.i1iiiIiI("");
        }
    }
}
