/*
 * Tests ImageCache's network load against a MockWebServer, and its rule for picking a sample size.
 * Results arrive by posting to the main looper, so await polls for them. collect records each
 * result, with null standing for an error, together with whether it ran on the main looper. await
 * then checks that exactly one result arrived and that it came on the main thread.
 */
package image.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest {

    /**
     * Sleeps 20 ms and idles the main looper up to 200 times, about four seconds in total,
     * stopping as soon as a result is in. A second callback for the same load would fail the size
     * check.
     */
    private static Bitmap await(List<Bitmap> got, List<Boolean> onMain) throws Exception {
        for (int i = 0; i < 200 && got.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, got.size());
        assertTrue(onMain.get(0));
        return got.get(0);
    }

    private static ImageCache.LoadCallback collect(final List<Bitmap> got, final List<Boolean> onMain) {
        return new ImageCache.LoadCallback() {
            public void onSuccess(String url, Bitmap bitmap) {
                onMain.add(Looper.myLooper() == Looper.getMainLooper());
                got.add(bitmap);
            }

            public void onError(String url, String error) {
                onMain.add(Looper.myLooper() == Looper.getMainLooper());
                got.add(null);
            }
        };
    }

    // The image is fetched from the local server; saving it on disk needs a file name from a digest whose
    // algorithm name is hidden, so the load takes its error path: the error reaches the caller on the main thread and
    // nothing is cached
    @Test
    public void fetchReachesServerAndErrorComesOnMainThread() throws Exception {
        // A 1200x1200 red PNG gives the server a real image body whose size is well over the pixel
        // budget.
        Bitmap big = Bitmap.createBitmap(1200, 1200, Bitmap.Config.ARGB_8888);
        big.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        big.compress(Bitmap.CompressFormat.PNG, 100, png);
        try (MockWebServer server = new MockWebServer()) {
            // One queued response; getRequestCount below checks that exactly one request reached
            // the server.
            server.enqueue(new MockResponse().setBody(new Buffer().write(png.toByteArray())));
            server.start();
            String url = server.url("/img/a.png").toString();
            Context context = RuntimeEnvironment.getApplication();
            ImageCache cache = ImageCache.getImageCache();

            List<Bitmap> got = new ArrayList<>();
            List<Boolean> onMain = new ArrayList<>();
            cache.loadImage(context, url, collect(got, onMain));
            assertEquals(null, await(got, onMain));
            assertEquals(1, server.getRequestCount());
            // A failed load must leave the URL uncached and remove its waiting callbacks, or a
            // later load of the same URL could find stale ones.
            assertFalse(cache.isCached(url));
            assertTrue(ImageCache.getPendingCallbacks(cache).isEmpty());
        }
    }

    // The downsampling rule: a 1200x1200 image is read at 1/4 to stay near 256K pixels; a small one whole
    @Test
    public void sampleSizeKeepsImagesNearTheirPixelBudget() {
        BitmapFactory.Options big = new BitmapFactory.Options();
        big.outWidth = 1200;
        big.outHeight = 1200;
        // A 1200x1200 image has 1,440,000 pixels, about 5.5 times the 262144 budget. The expected
        // 4 reads it at 300x300, which is 90,000 pixels, while 2 would leave 360,000, still over.
        // A 300x200 image has 60,000 pixels, already under budget, so 1.
        assertEquals(4, ImageCache.computeSampleSize(big, -1, 262144));
        BitmapFactory.Options small = new BitmapFactory.Options();
        small.outWidth = 300;
        small.outHeight = 200;
        assertEquals(1, ImageCache.computeSampleSize(small, -1, 262144));
    }
}
