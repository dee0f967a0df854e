/*
 * Gives ad-loading tests a fixed path from reply body to loaded ads. reply() builds a JSON body,
 * ReplyLoader parses it through the real request and fetcher code, cacheImage puts an image into
 * the asset cache so image loads need no network, and await drives the main looper while waiting.
 * onAdLoaded delivers on a new thread, so tests pair it with await to let main-thread posts run.
 */
package app.ad.listener;

import android.graphics.Bitmap;
import android.os.Looper;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import ad.request.ReportRequest;
import app.ad.download.AdCacheManager;
import app.ad.json.AdInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test stand-in for the ad server (whose URL is hidden): answers each load on a worker thread with the ads that the
 * request's own parse (ReportRequest.parseResponse, AdRequestQueue.parseAdInfos) reads from a reply body.
 */
public class ReplyLoader extends AdLoader {
    /**
     * Parsed again on every load, so one loader gives the same ads to any number of requests.
     */
    public final String body;

    public ReplyLoader(String body) {
        this.body = body;
    }

    /** A reply with code 0 and the given ads, keyed with the stand-in's placeholders. */
    public static String reply(JSONObject... ads) throws Exception {
        // The code key set to 0 and an array holding the given objects; with no arguments the
        // array is empty.
        return new JSONObject().put(HexDecryptUtils.decrypt(new byte[]{}, 86), 0)
                .put(Base64DecryptUtils.decrypt(new byte[]{}, 7), new JSONArray(java.util.Arrays.asList(ads)))
                .toString();
    }

    @Override
    public void onAdLoaded(final AdInfo adInfo) {
        // A new thread per load, so two loads run with no set order between them.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // fetcher comes from AdLoader; the parsed list goes to errorListener.onAdsLoaded,
                // the success path of the listener held by adInfo.
                adInfo.errorListener.onAdsLoaded(
                        fetcher.parseAdInfos(new ReportRequest("http://127.0.0.1/").parseResponse(body)));
            }
        }).start();
    }

    /** Puts a small PNG into the ad cache under the URL, as a finished download would. */
    public static void cacheImage(String url) throws Exception {
        AdCacheManager cache = AdCacheManager.getInstance();
        // The PNG is written to the path beginEdit returns and committed only by finishEdit(url,
        // true) afterwards.
        String path = cache.store.beginEdit(url);
        try (FileOutputStream out = new FileOutputStream(path)) {
            // A 4 × 4 bitmap; PNG is lossless, so the quality argument 100 has no effect.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        cache.store.finishEdit(url, true);
    }

    /** Runs the main looper (its clock along with the real one) until the condition holds (at most 5 s). */
    public static boolean await(BooleanSupplier done) throws InterruptedException {
        // Up to 250 passes of 20 ms, 5 s in all: each pass moves the looper clock 20 ms, running
        // delayed posts, and sleeps 20 ms of real time for other threads.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // Returns the last check instead of failing, so the caller asserts.
        return done.getAsBoolean();
    }
}
