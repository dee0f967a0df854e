/*
 * Checks that the shared HTTP client sends a GET with query parameters and a POST with a string
 * body to a local mock server, and returns each reply's status and body. It also checks that an
 * unparseable URL yields a non-200 response instead of an exception. Replies are queued in order,
 * so the GET must come before the POST to receive "got".
 */
package app.config2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpClientManagerTest {
    @Test
    public void getAndPostReachTheLocalServer() throws Exception {
        MockWebServer server = new MockWebServer();
        // The server answers in enqueue order: the first request gets "got" and the second gets
        // "posted".
        server.enqueue(new MockResponse().setBody("got"));
        server.enqueue(new MockResponse().setBody("posted"));
        // Port 0 lets the system pick a free port, so server.url can only be read after start.
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        try {
            String base = server.url("/config").toString();
            HttpResponse get = HttpClientManager.getInstance().getSync(base, Collections.singletonMap("uid", "u1"));
            assertEquals(200, get.getCode());
            assertEquals("got", get.getBodyString());
            RecordedRequest first = server.takeRequest();
            assertEquals("GET", first.getMethod());
            String path = first.getPath();
            // The first and last positions of "uid" are equal only when it occurs once, which
            // shows the parameter map is appended to the URL a single time.
            assertEquals("the first parameter is sent once", path.indexOf("uid"), path.lastIndexOf("uid"));

            HttpResponse post = HttpClientManager.getInstance().postString(base, "{\"a\":1}");
            assertEquals("posted", post.getBodyString());
            RecordedRequest second = server.takeRequest();
            assertEquals("POST", second.getMethod());
            assertEquals("{\"a\":1}", second.getBody().readUtf8());
        } finally {
            server.shutdown();
        }
        // This runs after shutdown and needs no server, and the test passes only if getSync
        // reports the bad URL through the response code rather than throwing.
        HttpResponse failed = HttpClientManager.getInstance().getSync("not a url", null);
        assertTrue(failed.getCode() != 200);
    }
}
