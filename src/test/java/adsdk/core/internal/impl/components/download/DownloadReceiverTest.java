/*
 * Checks that a DownloadReceiver made for one package forwards that package's broadcasts to its
 * ApkDownloadListener and ignores other packages and anything arriving after clearListener. The
 * listener is a dynamic proxy that records only method names, so the test checks which callbacks
 * fired without looking at their arguments. event() builds each broadcast with package, id,
 * error-code and progress extras.
 */
package adsdk.core.internal.impl.components.download;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import app.ad.install.ApkDownloadListener;
import app.startup2.AdSdkHost;

@RunWith(RobolectricTestRunner.class)
public class DownloadReceiverTest {
    private static Intent event(String pkg, int id, int errorCode, int progress) {
        Intent intent = new Intent(Base64DecryptUtils.decrypt(new byte[]{}, 59));
        intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 230), pkg);
        intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 97), id);
        intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 117), errorCode);
        intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 88), progress);
        return intent;
    }

    // Store events of the ad's package reach its download listener; other packages' and cleared ones don't
    @Test
    public void forwardsOnlyItsPackage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Attaches the application to the SDK host before onReceive runs.
        AdSdkHost.getHost().applicationAttachBaseContext(app, app);
        List<String> calls = new CopyOnWriteArrayList<>();
        DownloadReceiver receiver = new DownloadReceiver("com.example.game");
        // Each listener call appends its method name; the arguments are ignored.
        receiver.setListener((ApkDownloadListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ApkDownloadListener.class}, (proxy, method, args) -> calls.add(method.getName())));

        // Another package: this must produce no call.
        receiver.onReceive(app, event("com.example.other", 5, -2, 10));
        // The two events for the game package, one with id 5 and progress 60 and one with id -3
        // and error 7, must produce exactly one onProgress and one onStatus between them.
        receiver.onReceive(app, event("com.example.game", 5, -2, 60));
        receiver.onReceive(app, event("com.example.game", -3, 7, 0));
        // Calls arrive asynchronously; this waits up to 100 × 20 ms = 2 s for both.
        for (int i = 0; i < 100 && calls.size() < 2; i++) {
            Thread.sleep(20);
        }
        receiver.clearListener();
        // After clearListener this event must add no call; the 200 ms sleep gives a late delivery
        // time to show up before the asserts.
        receiver.onReceive(app, event("com.example.game", 4, 0, 0));
        Thread.sleep(200);
        // The set check and the size check together allow exactly one call of each kind.
        assertEquals(Set.of("onProgress", "onStatus"), new HashSet<>(calls));
        assertEquals(2, calls.size());
    }
}
