/*
 * Checks that AdCacheManager tells its observers about every failed asset fetch, a repeat request
 * for the same URL included, and stores nothing. An observer collects the URLs passed to
 * onFailure; the URL is requested twice, waiting after each request until that many failures have
 * arrived, and resolve must then return null.
 */
package app.ad.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.ads.core.AdSdk;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class AdCacheManagerTest {
    // Asset cache: the fetch's HTTP method is a hidden string, so it takes its failure path; each request, a
    // retry of the same URL too, ends in onFailure and nothing is cached
    @Test
    public void failedAssetDownloadReportsEveryTime() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("img"));
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        Application app = RuntimeEnvironment.getApplication();
        // Init and an idle main looper come before getInstance so the cache is created on an
        // initialized SDK.
        AdSdk.init(app);
        shadowOf(Looper.getMainLooper()).idle();
        AdCacheManager cache = AdCacheManager.getInstance();
        List<String> failed = new CopyOnWriteArrayList<>();
        cache.addObserver(new DownloadCacheManager.Observer() {
            @Override
            public void onSuccess(String url) {
            }

            @Override
            public void onFailure(String url) {
                failed.add(url);
            }
        });
        String url = "http://127.0.0.1:" + server.getPort() + "/a.png";
        // The second request starts only after the first failure has arrived, up to 2 s each, so
        // the second failure has to come from a new attempt on the same URL.
        for (int n = 1; n <= 2; n++) {
            cache.requestDownload(url, false);
            for (int i = 0; i < 100 && failed.size() < n; i++) {
                Thread.sleep(20);
            }
        }
        assertEquals(List.of(url, url), failed);
        // resolve returns null because no file was stored for the URL.
        assertNull(cache.resolve(url, false));
        server.shutdown();
    }
}
