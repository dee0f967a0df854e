/*
 * Checks that a progress broadcast becomes one listener callback and a stored DownloadStatus. A
 * dynamic proxy records each DownloadListener call as the method name joined with its first two
 * arguments, so one string shows which callback ran and with what. The broadcast carries a package
 * name and three int extras under the keys the receiver reads.
 */
package app.download.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.landingpage.sdk.DownloadListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.download.core.DownloadManager;
import app.download.core.DownloadStatus;
import app.startup2.AdSdkHost;

@RunWith(RobolectricTestRunner.class)
public class DownloadReceiverTest {
    // The store's progress broadcast, registered for under the action the receiver then matches
    @Test
    public void storeProgressReachesListenersAndStatus() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AdSdkHost.getHost().applicationAttachBaseContext(app, app);
        DownloadManager.instance = null;
        List<String> calls = new CopyOnWriteArrayList<>();
        // Only listener calls with at least two arguments can be recorded this way, since the
        // handler reads args[0] and args[1].
        DownloadManager.getInstance().addListener((DownloadListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{DownloadListener.class},
                (proxy, method, args) -> calls.add(method.getName() + args[0] + args[1])));

        // Of the extras 5, -2 and 40, only 40 comes back unchanged, as the progress; the stored
        // state becomes 3.
        Intent progress = new Intent(Base64DecryptUtils.decrypt(new byte[]{}, 59));
        progress.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 230), "com.example.game");
        progress.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 97), 5);
        progress.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 117), -2);
        progress.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 88), 40);
        app.sendBroadcast(progress);
        // Idling delivers the broadcast. The thread-safe list and the loop of up to about two
        // seconds allow the listener call to arrive from another thread.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 100 && calls.isEmpty(); i++) {
            Thread.sleep(20);
        }
        // Exactly one call: a progress update carrying the package name and 40.
        assertEquals(List.of("onDownloadProgressUpdatedcom.example.game40"), calls);
        DownloadStatus status = DownloadManager.getInstance().statuses.get("com.example.game");
        assertEquals(3, status.state);
        assertEquals(40, status.progress);
    }
}
