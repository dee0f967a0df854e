/*
 * Tests InstallManager's APK download path against a loopback MockWebServer. startInstall fetches
 * the ad's actionUrl into a file and reports through an ApkDownloadListener. It returns a
 * DownloadTask whose status, installing flag and file path the tests inspect. The listener is a
 * dynamic proxy that appends each called method's name to calls, so assertions can compare the
 * exact callback order. setUp nulls the static InstallManager instance so each test gets a manager
 * with no tasks left over.
 */
package app.ad.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.download.util.file.ApkInstallUtils;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class InstallManagerTest {
    /**
     * Ten bytes starting with the ZIP local-file signature 'P','K',3,4, which is what isValidApk
     * is expected to accept.
     */
    private static final byte[] APK = {'P', 'K', 3, 4, 1, 2, 3, 4, 5, 6};
    private final MockWebServer server = new MockWebServer();
    private final List<String> calls = new CopyOnWriteArrayList<>();
    private Application app;
    private ApkDownloadListener listener;

    @Before
    public void setUp() throws Exception {
        // Port 0 asks for any free loopback port; ad() reads the chosen port back into the URL.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        app = RuntimeEnvironment.getApplication();
        InstallManager.sInstance = null;
        listener = listener("");
    }

    /** Records each call it gets, after the prefix. */
    private ApkDownloadListener listener(String prefix) {
        // Names are stored after the prefix, and onFail also gets its second argument appended, so
        // a 404 failure is recorded as "onFail404".
        return (ApkDownloadListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ApkDownloadListener.class}, (proxy, method, args) -> {
                    calls.add(prefix + method.getName() + (method.getName().equals("onFail") ? args[1] : ""));
                    return null;
                });
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Polls up to 100 times, 50 ms apart, about 5 seconds; it never fails itself, so the
     * assertions after it catch a timeout.
     */
    private void waitFor(String call) throws Exception {
        for (int i = 0; i < 100 && !calls.contains(call); i++) {
            Thread.sleep(50);
        }
    }

    private BaseAdInfo ad() {
        BaseAdInfo info = new BaseAdInfo();
        info.packageName = "com.example.game";
        info.actionUrl = "http://127.0.0.1:" + server.getPort() + "/game.apk";
        return info;
    }

    // The ad's APK is fetched to a file, checked and handed to the installer
    @Test
    public void apkIsDownloadedAndInstalled() throws Exception {
        server.enqueue(new MockResponse().setBody(new Buffer().write(APK)));
        DownloadTask task = InstallManager.getInstance().startInstall(app, ad(), listener);
        waitFor("onSuccess");
        // The small body gives exactly one progress callback between start and success.
        assertEquals(List.of("onStart", "onProgress", "onSuccess"), calls);
        assertEquals(8, task.status);
        assertFalse(task.installing);
        assertTrue(ApkInstallUtils.isValidApk(task.filePath));

        // install() reports onInstallStart and starts an activity whose intent data path is the
        // downloaded file.
        task.install();
        assertTrue(calls.contains("onInstallStart"));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(task.filePath, install.getData().getPath());
    }

    // A failed download reports the HTTP code and frees the task: the next click of the same ad downloads again,
    // and that click's listener hears it
    @Test
    public void failedDownloadCanBeRetried() throws Exception {
        // The first request gets 404 and the second the APK, so the retry finds a good body.
        server.enqueue(new MockResponse().setResponseCode(404));
        server.enqueue(new MockResponse().setBody(new Buffer().write(APK)));
        BaseAdInfo info = ad();
        DownloadTask task = InstallManager.getInstance().startInstall(app, info, listener);
        waitFor("onFail404");
        assertFalse(task.installing);
        // The same ad returns the same task object, now reporting to the new listener whose
        // entries carry the "again " prefix; the server then counts two requests.
        assertEquals(task, InstallManager.getInstance().startInstall(app, info, listener("again ")));
        waitFor("again onSuccess");
        assertTrue(calls.contains("again onSuccess"));
        assertEquals(2, server.getRequestCount());
        assertEquals(8, task.status);
    }

    // Only a non-empty file with a ZIP header passes as an APK
    @Test
    public void apkCheck() throws Exception {
        // A non-ZIP file, an empty file, a missing path and null must all be rejected.
        File dir = app.getCacheDir();
        File text = new File(dir, "a.apk");
        Files.write(text.toPath(), "<html>".getBytes());
        File empty = new File(dir, "b.apk");
        empty.createNewFile();
        assertFalse(ApkInstallUtils.isValidApk(text.getPath()));
        assertFalse(ApkInstallUtils.isValidApk(empty.getPath()));
        assertFalse(ApkInstallUtils.isValidApk(new File(dir, "none").getPath()));
        assertFalse(ApkInstallUtils.isValidApk(null));
    }
}
