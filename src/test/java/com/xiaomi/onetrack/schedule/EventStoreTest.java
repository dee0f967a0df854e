/*
 * Follows one event from EventPayload.Builder into EventStore and on toward UploadManager. A
 * payload with a channel and the app's own package is valid; one with no channel and package "p"
 * is not. postEvent hands its work to WorkerHandler, so an empty task posted there is awaited
 * before the store is read. After that the store holds no rows and encryptPayload gives null.
 * uploadBatch(2) still reports true, and UploadConfig.canUpload stays false.
 */
package com.xiaomi.onetrack.schedule;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.config.UploadConfig;
import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.core.EventPayload;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class EventStoreTest {

    @Test
    public void postedEventStopsAtTheStoresDatabaseAndTheUploadGateStaysShut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        OneTrack.setAccessNetworkEnable(app, true);
        // The extra object carries two keys made by decrypt, with the values 1 and 2. Its JSON
        // text is reused below as the input to encryptPayload.
        JSONObject extra = new JSONObject()
                .put(HexDecryptUtils.decrypt(new byte[]{}, 158), 1)
                .put(Base64DecryptUtils.decrypt(new byte[]{}, 143), 2);
        EventPayload event = new EventPayload.Builder().withEventName("e").withPackageName(app.getPackageName())
                .withChannel("c").withExtra(extra).build();
        assertTrue(event.isValid());
        assertFalse(new EventPayload.Builder().withEventName("e").withPackageName("p")
                .withExtra(new JSONObject()).build().isValid());

        EventStore.init(app);
        EventStore.getInstance().postEvent(event);
        FutureTask<Void> drained = new FutureTask<>(() -> { }, null);
        WorkerHandler.post(drained);
        drained.get(10, TimeUnit.SECONDS);

        // the store's table SQL and cipher names are hidden: nothing is stored or encrypted, nothing is sent
        assertNull(EventStore.encryptPayload(extra.toString()));
        assertNull(EventStore.getInstance().queryEvents(2));
        // With no rows to send, uploadBatch reports true, so an empty batch counts as success
        // rather than failure.
        assertTrue(UploadManager.getInstance().uploadBatch(2));
        assertFalse("no key from the key exchange", UploadConfig.canUpload());
    }
}
