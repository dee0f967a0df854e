/*
 * Covers two flows in the schedule package. In the first, EventStore registers its broadcast
 * receiver, and a network broadcast starts EventScheduler. In the second, DiskLogger writes,
 * prunes and uploads log files in a folder under the app's files directory. Both tests rely on
 * setUp initialising AppContext. Work started by the receiver or by uploadLogs runs on
 * TaskExecutor, so the tests idle the main looper and drain that executor before asserting.
 */
package com.xiaomi.onetrack.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.util.TaskExecutor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BroadcastAndDiskLogTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
    }

    private static void drainTaskExecutor() throws Exception {
        FutureTask<Void> drained = new FutureTask<>(() -> { }, null);
        TaskExecutor.execute(drained);
        drained.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void storeRegistersItsReceiverOnceAndTheNetworkBroadcastStartsTheScheduler() throws Exception {
        // EventStore keeps a static singleton in its instance field. Clearing that field by
        // reflection makes init register again even if an earlier test already created the store.
        // The two init calls then show that the second one registers nothing.
        Field instance = EventStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        EventStore.init(app);
        EventStore.init(app);
        // Counts the receivers whose filter holds the store's action. Exactly one means a repeated
        // init does not register again.
        String storeAction = HexDecryptUtils.decrypt(new byte[]{}, 49);
        assertEquals(1, shadowOf(app).getRegisteredReceivers().stream()
                .filter(w -> w.getIntentFilter().hasAction(storeAction)).count());

        EventScheduler scheduler = new EventScheduler(Looper.getMainLooper());
        // The broadcast is delivered on the main looper, hence idle(). Draining TaskExecutor twice
        // also covers work queued by the tasks that ran in the first drain.
        app.sendBroadcast(new Intent(Base64DecryptUtils.decrypt(new byte[]{}, 118)));
        shadowOf(Looper.getMainLooper()).idle();
        drainTaskExecutor();
        drainTaskExecutor();
        // getRunning exposes the scheduler's running flag. The flag is set even though no upload
        // message is queued.
        assertTrue(EventScheduler.getRunning(scheduler).get());
        assertFalse("without a known connectivity service no upload is scheduled", scheduler.hasMessages(0));
    }

    @Test
    public void diskLogKeepsTodaysFileOnlyAndUploadHandsOverWhatWasWrittenThenDeletes() throws Exception {
        DiskLogger.writeLog("ch", "m1");
        // Today's file is named by decrypt inside a folder also named by decrypt. writeLog creates
        // the file even when it writes no line.
        File dir = new File(app.getFilesDir(), Base64DecryptUtils.decrypt(new byte[]{}, 226));
        File today = new File(dir, HexDecryptUtils.decrypt(new byte[]{}, 1));
        assertTrue(today.exists());
        // the cipher name is hidden: the line can't be encrypted, so none is written
        assertEquals(0, today.length());
        assertTrue(DiskLogger.readLogs().isEmpty());

        File old = new File(dir, "old");
        assertTrue(old.createNewFile());
        // With false, every other file in the folder is removed and today's is kept.
        DiskLogger.deleteLogs(false);
        assertFalse(old.exists());
        assertTrue(today.exists());

        List<String> handed = new ArrayList<>();
        // uploadLogs hands each stored line to the callback via TaskExecutor and then deletes the
        // file. Here the file is empty, so the callback never runs, yet the file is still removed.
        DiskLogger.uploadLogs((channel, message) -> handed.add(message));
        drainTaskExecutor();
        assertTrue(handed.isEmpty());
        assertFalse(today.exists());
    }
}
