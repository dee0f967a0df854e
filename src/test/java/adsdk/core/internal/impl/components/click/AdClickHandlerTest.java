/*
 * Drives AdClickHandler under Robolectric through its click outcomes: a deeplink into an installed
 * app, an APK download and install from a local MockWebServer, the WebViewActivity landing page,
 * the package-added broadcast, and a disabled area or failed launch. Each test builds a
 * BaseAdInfo, calls onClick, waits with waitFor until the reporter has collected enough events,
 * and then reads the started activity with started(). setUp resets the InstallManager singleton
 * and plugs in a reporter that only records events, so the tests can compare exact event
 * sequences. Both helpers sleep on the test thread and idle the main looper, because the events
 * arrive asynchronously.
 */
package adsdk.core.internal.impl.components.click;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ad.report2.AdMonitorReporter;
import app.ad.install.InstallManager;
import app.ads.core.AdSdk;
import app.ads.core.Md5Util;
import app.ads.core.StorageDirs;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import static app.lifecycle.AdInfoCache.indexOfKey;
import static com.miui.zeus.mimo.sdk.utils.analytics.AdEvent.*;

@RunWith(RobolectricTestRunner.class)
public class AdClickHandlerTest {
    private static final String PKG = "com.example.game";
    private final MockWebServer server = new MockWebServer();
    /**
     * A copy-on-write list, because report may be called from other threads while the test thread
     * reads and compares the list.
     */
    private final List<AdEvent> events = new CopyOnWriteArrayList<>();
    private Application app;
    private AdClickHandler<BaseAdInfo> handler;

    @Before
    public void setUp() throws Exception {
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        app = RuntimeEnvironment.getApplication();
        // Idling the main looper after init runs anything init posted there before the handler is
        // built.
        AdSdk.init(app);
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing the singleton stops a DownloadTask from an earlier test being reused;
        // downloadAdFetchesAndInstallsApk counts server requests and depends on this.
        InstallManager.sInstance = null;
        // The reporter only appends each event, so the events list keeps the order in which
        // reports arrived.
        handler = new AdClickHandler<>(app, new AdMonitorReporter<BaseAdInfo>(app, "slot") {
            @Override
            public void report(AdEvent adEvent, BaseAdInfo info) {
                events.add(adEvent);
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Polls up to 100 × 50 ms = 5 s until the event has been seen times times. On timeout it
     * returns without failing, so the assertion that follows reports the problem; the final idle
     * runs work posted to the main thread.
     */
    private void waitFor(AdEvent event, int times) throws Exception {
        for (int i = 0; i < 100 && Collections.frequency(events, event) < times; i++) {
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call yields the next started
     * activity. Waits up to about 5 s and returns null on timeout, which makes the caller's
     * dereference throw.
     */
    private Intent started() throws Exception {
        Intent intent = null;
        for (int i = 0; i < 100 && (intent = shadowOf(app).getNextStartedActivity()) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return intent;
    }

    /**
     * With launchable false the package exists but has no MAIN/LAUNCHER activity, so no launch
     * intent resolves; disabledAreaAndFailedLaunch relies on that to get the failed-launch event.
     */
    private void install(boolean launchable) {
        PackageInfo info = new PackageInfo();
        info.packageName = PKG;
        shadowOf(app.getPackageManager()).installPackage(info);
        if (launchable) {
            ComponentName main = new ComponentName(PKG, PKG + ".Main");
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
        }
    }

    /**
     * Carries no URL; each test adds a deeplink, actionUrl or landingPageUrl to pick the path it
     * wants.
     */
    private static BaseAdInfo downloadAd() {
        BaseAdInfo info = new BaseAdInfo();
        info.id = 11;
        info.appDownloadAd = true;
        info.packageName = PKG;
        return info;
    }

    // Click on an ad of an installed app -> its deeplink is started in that app
    @Test
    public void installedAppOpensByDeeplink() throws Exception {
        install(true);
        BaseAdInfo info = downloadAd();
        info.deeplink = "game://open/level";
        handler.onClick(info, ClickAreaType.TYPE_BUTTON);
        waitFor(APP_LAUNCH_SUCCESS_DEEPLINK, 1);
        Intent started = started();
        assertEquals(Uri.parse("game://open/level"), started.getData());
        assertEquals(PKG, started.getPackage());
        assertEquals(List.of(APP_LAUNCH_SUCCESS_DEEPLINK), events);
    }

    // App not installed -> APK from the local server -> install intent; a second click within a second is
    // dropped, a later one installs the finished file again without a new download
    @Test
    public void downloadAdFetchesAndInstallsApk() throws Exception {
        // The body begins with the ZIP header bytes P, K, 3, 4, so the downloaded file passes the
        // APK check. Only one response is queued, and the test asserts that only one request is
        // made.
        server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[]{'P', 'K', 3, 4, 0, 0})));
        BaseAdInfo info = downloadAd();
        info.actionUrl = "http://127.0.0.1:" + server.getPort() + "/game.apk";
        handler.onClick(info, ClickAreaType.TYPE_BUTTON);
        // This second click comes straight after the first, inside the one-second window, so it is
        // dropped and each event appears only once below.
        handler.onClick(info, ClickAreaType.TYPE_BUTTON);
        waitFor(APP_INSTALL_START, 1);
        assertEquals(List.of(APP_START_DOWNLOAD, APP_DOWNLOAD_SUCCESS, APP_INSTALL_START), events);
        String apk = handler.downloadTask.filePath;
        assertEquals(apk, started().getData().getPath());

        // Moving the stored click time back by 1001 ms puts the next click past the one-second
        // window without a real wait.
        handler.lastClickTime -= 1001;
        handler.onClick(info, ClickAreaType.TYPE_BUTTON);
        waitFor(APP_INSTALL_START, 2);
        assertEquals(apk, started().getData().getPath());
        // The third click reinstalls the file at downloadTask.filePath; the request count of 1
        // shows it did not fetch again.
        assertEquals(1, server.getRequestCount());
    }

    // Click on a landing-page ad -> the landing activity with the ad's id
    @Test
    public void landingAdOpensWebView() throws Exception {
        BaseAdInfo info = new BaseAdInfo();
        info.id = 12;
        info.landingPageUrl = "http://127.0.0.1:" + server.getPort() + "/landing";
        handler.onClick(info, ClickAreaType.TYPE_PICTURE);
        waitFor(APP_H5_LAUNCH_START, 1);
        Intent started = started();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        // Reading with default 0 makes a missing extra fail the assertion instead of matching by
        // chance.
        assertEquals(12L, started.getLongExtra(Base64DecryptUtils.decrypt(new byte[]{}, 52), 0));
        // The ad must have been stored in AdInfoCache under its id 12 for the landing activity.
        assertTrue(indexOfKey(12) >= 0);
    }

    // Store/landing click registers the install receiver; the package-added broadcast reports success,
    // opens the app (the ad asks for it), writes the install marker and unregisters the receivers
    @Test
    public void installBroadcastReportsAndOpensApp() throws Exception {
        BaseAdInfo info = downloadAd();
        info.aa = true;
        // Nothing listens on port 80, so the click goes to the landing page; actionUrl still names
        // the marker file through its MD5 below.
        info.actionUrl = "http://127.0.0.1/game.apk";
        info.landingPageUrl = "http://127.0.0.1:" + server.getPort() + "/landing";
        handler.onClick(info, ClickAreaType.TYPE_BUTTON);
        waitFor(APP_H5_LAUNCH_START, 1);
        assertEquals(WebViewActivity.class.getName(),
                started().getComponent().getClassName());

        // Installing before the broadcast lets the launch that follows it resolve a launcher
        // activity.
        install(true);
        // A package-added style broadcast whose data URI is the scheme, a colon and PKG; both the
        // action and the scheme come from HexDecryptUtils.
        Intent added = new Intent(HexDecryptUtils.decrypt(new byte[]{}, 144),
                Uri.parse(HexDecryptUtils.decrypt(new byte[]{}, 165) + ":" + PKG));
        app.sendBroadcast(added);
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(APP_LAUNCH_SUCCESS_PACKAGENAME, 1);
        assertEquals(List.of(APP_H5_LAUNCH_START, APP_INSTALL_SUCCESS, APP_LAUNCH_SUCCESS_PACKAGENAME), events);
        assertEquals(PKG, started().getComponent().getPackageName());
        // Both receivers are null once the handler has unregistered them after the install.
        assertNull(handler.installReceiver);
        assertNull(handler.downloadReceiver);
        // The marker path is the external dir, a fixed segment, the MD5 of actionUrl and a fixed
        // suffix, so it must use the same actionUrl as the click.
        File marker = new File(StorageDirs.getExternalDir(app) + HexDecryptUtils.decrypt(new byte[]{}, 142)
                + Md5Util.md5(info.actionUrl) + HexDecryptUtils.decrypt(new byte[]{}, 90));
        // The marker is written asynchronously; this waits up to 50 × 20 ms = 1 s.
        for (int i = 0; i < 50 && !marker.exists(); i++) {
            Thread.sleep(20);
        }
        assertTrue(marker.exists());
    }

    // Rules: a disabled area does nothing; an installed app without a launch entry reports the failed launch
    @Test
    public void disabledAreaAndFailedLaunch() throws Exception {
        install(false);
        BaseAdInfo info = downloadAd();
        // The map is keyed by area name; only TYPE_ICON is disabled, and TYPE_BUTTON, having no
        // entry, stays enabled.
        info.clickEventTypes = Collections.singletonMap("TYPE_ICON", "CLICK_DISABLE");
        assertFalse(handler.checkClickEnabled(info, ClickAreaType.TYPE_ICON));
        // This click must report nothing: the event list below holds only the two events of the
        // button click.
        handler.onClick(info, ClickAreaType.TYPE_ICON);
        assertTrue(handler.checkClickEnabled(info, ClickAreaType.TYPE_BUTTON));
        handler.onClick(info, ClickAreaType.TYPE_BUTTON);
        waitFor(APP_LAUNCH_FAIL_PACKAGENAME, 1);
        assertEquals(List.of(APP_LAUNCH_START_PACKAGENAME, APP_LAUNCH_FAIL_PACKAGENAME), events);
        // Without a launcher entry the launch fails, so no activity is started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
