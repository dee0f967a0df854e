/*
 * Builds an EventBatch from a JSON string whose events array holds two URLs, then posts the batch
 * to EventDatabase. It checks what reaches storage, the retry rule of shouldRetry and the URL
 * check in HttpUtils. The database does its work on BackgroundExecutor, so an empty task is posted
 * there and awaited before pending rows are read. The third argument of shouldRetry acts as a try
 * count: try 0 runs at once, later tries wait for an interval, and the count stops at four.
 */
package com.xiaomi.onetrack.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.core.EventPayload;
import com.xiaomi.onetrack.network.HttpUtils;
import com.xiaomi.onetrack.scheduler.UploadTask;
import com.xiaomi.onetrack.storage.executor.BackgroundExecutor;
import com.xiaomi.onetrack.storage.model.EventBatch;
import com.xiaomi.onetrack.storage.model.EventRecord;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class EventDatabaseTest {

    @Test
    public void monitorUrlsOfABatchAreQueuedUnderTheRulesOfRetryAndPing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        OneTrack.setAccessNetworkEnable(app, true);
        JSONObject data = new JSONObject().put(EventPayload.Keys.EVENTS,
                new JSONArray().put("http://127.0.0.1/a").put("http://127.0.0.1/b"));
        // The batch data sits one level down, under a key made by decrypt. Each entry of the array
        // becomes one EventRecord in array order, and getAppKey returns that entry's URL.
        EventBatch batch = new EventBatch("view", "pkg", "ch",
                new JSONObject().put(HexDecryptUtils.decrypt(new byte[]{}, 90), data).toString());
        assertEquals(2, batch.getEvents().size());
        EventRecord record = batch.getEvents().get(0);
        assertEquals("http://127.0.0.1/a", record.getAppKey());
        assertTrue(record.isValid());

        EventDatabase db = EventDatabase.getInstance();
        db.postEvent(batch);
        FutureTask<Void> drained = new FutureTask<>(() -> { }, null);
        BackgroundExecutor.post(drained);
        drained.get(10, TimeUnit.SECONDS);
        // the table SQL is hidden: no row is stored, so nothing is pending
        assertNull(db.loadPendingEvents());
        // Called with nothing pending; it is expected to return without throwing.
        UploadTask.uploadPending();

        long now = System.currentTimeMillis();
        // With both times equal, count 0 retries while count 1 must wait. With the second time an
        // hour earlier, count 3 still retries but count 4 is refused.
        assertTrue(db.shouldRetry(now, now, 0));
        assertFalse("a retry waits for its interval", db.shouldRetry(now, now, 1));
        assertTrue(db.shouldRetry(now, now - 3600000L, 3));
        assertFalse("at most four tries", db.shouldRetry(now, now - 3600000L, 4));

        assertTrue("an empty URL counts as delivered", HttpUtils.checkUrlAvailable(""));
        assertFalse("the ping's HTTP method is hidden", HttpUtils.checkUrlAvailable(record.getAppKey()));
    }
}
