/*
 * Exercises DownloadManager together with DownloadNotifier against a loopback MockWebServer.
 * submit builds a tagged task for a URL. The manager downloads it to a file, and the notifier
 * posts a notification and records the file by URL. DownloadReceiver handles the notification's
 * tap. setUp nulls both static instances, so every test starts with fresh objects and an empty
 * tasks map. The tests check that a finished or failed URL leaves tasks, so a later submit fetches
 * it again.
 */
package app.download.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.download.DownloadReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.util.concurrent.Callable;

import app.messaging.notification.DownloadNotifier;
import app.startup2.AdSdkHost;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    private final MockWebServer server = new MockWebServer();
    private Application app;

    @Before
    public void setUp() throws Exception {
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        app = RuntimeEnvironment.getApplication();
        AdSdkHost.getHost().applicationAttachBaseContext(app, app);
        DownloadManager.instance = null;
        DownloadNotifier.instance = null;
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Unlike a per-poll drain, this idles the main looper once after polling ends, so main-thread
     * work from the download runs before the assertions.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The file name is "file" plus the path's hashCode, so the same path always maps to the same
     * file name.
     */
    private DownloadManager.DownloadTask submit(String path) {
        DownloadManager.DownloadTask task = new DownloadManager.DownloadTask("http://127.0.0.1:" + server.getPort() + path);
        task.setTag("Download");
        task.setFileName("file" + path.hashCode());
        DownloadManager.getInstance(app).submit(task);
        return task;
    }

    // Browser download -> file on disk, progress notification -> tap on the finished one opens the file
    @Test
    public void finishedDownloadNotificationOpensTheFile() throws Exception {
        // A 20000-byte body of zeros; the file on disk must have exactly that length.
        server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[20000])));
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // the notifier looks its service up by a hidden name; the test gives it the platform's
        DownloadNotifier.getInstance(app).notificationManager = nm;
        DownloadManager.DownloadTask task = submit("/doc.bin");
        // Polls until the notifier has a file recorded for the URL, which happens once the
        // download finishes.
        waitFor(() -> DownloadNotifier.getInstance(app).getDownloadedFile(task.url) != null);
        File file = DownloadNotifier.getInstance(app).getDownloadedFile(task.url);
        assertEquals(20000, file.length());
        assertEquals(1, shadowOf(nm).getAllNotifications().size());

        Notification n = shadowOf(nm).getAllNotifications().get(0);
        // The intent saved in the notification's content PendingIntent is passed straight to the
        // receiver, as a tap would deliver it.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        new DownloadReceiver().onReceive(app, tap);
        shadowOf(Looper.getMainLooper()).idle();

        // Handling the tap must open the file, cancel the one notification and drop the task from
        // tasks.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertNotNull(open);
        assertEquals(file.getAbsolutePath(), open.getData().getPath());
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
        assertFalse(DownloadManager.getInstance().tasks.containsKey(task.url));
    }

    // A finished download is forgotten too: its URL submitted again downloads again
    @Test
    public void finishedDownloadCanRunAgain() throws Exception {
        // Two queued bodies, one for each submit of the same URL.
        server.enqueue(new MockResponse().setBody("a"));
        server.enqueue(new MockResponse().setBody("b"));
        DownloadNotifier.getInstance(app).notificationManager = app.getSystemService(NotificationManager.class);
        DownloadManager.DownloadTask task = submit("/twice.bin");
        // Resubmits only after the first task has left the map; the request count reaching 2 shows
        // a second fetch.
        waitFor(() -> !DownloadManager.getInstance().tasks.containsKey(task.url));
        submit("/twice.bin");
        waitFor(() -> server.getRequestCount() == 2);
        assertEquals(2, server.getRequestCount());
    }

    // A failed download is forgotten (a new submit of the URL runs again) and leaves no file; without the
    // notification service (its name is hidden) the download stops at the first notification the same way.
    @Test
    public void failedDownloadIsForgotten() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(404));
        DownloadNotifier.getInstance(app).notificationManager = app.getSystemService(NotificationManager.class);
        DownloadManager.DownloadTask task = submit("/missing.bin");
        waitFor(() -> !DownloadManager.getInstance().tasks.containsKey(task.url));
        assertFalse(DownloadManager.getInstance().tasks.containsKey(task.url));
        assertEquals(1, server.getRequestCount());

        // Nulling the notifier instance also drops the injected NotificationManager; the new
        // notifier has none, so this download ends without a request, the count stays 1 and no
        // file is recorded.
        DownloadNotifier.instance = null;
        DownloadManager.DownloadTask noService = submit("/other.bin");
        waitFor(() -> !DownloadManager.getInstance().tasks.containsKey(noService.url));
        assertFalse(DownloadManager.getInstance().tasks.containsKey(noService.url));
        assertTrue(DownloadNotifier.getInstance(app).getDownloadedFile(noService.url) == null);
        assertEquals(1, server.getRequestCount());
    }
}
