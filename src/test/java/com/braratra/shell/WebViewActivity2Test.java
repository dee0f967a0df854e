/*
 * Exercises WebViewActivity2 as ShareLauncher opens it from a plain host activity. Each test makes
 * a launch call, takes the intent it recorded through open, and builds the browser from that
 * intent. The browser's inner ChromeClient, PageClient, JsBridge and DownloadHandler are then
 * called directly rather than through a real page. Results are read back from Robolectric shadows:
 * the last URL loaded, the title view dix, the error layout's visibility, the result code and
 * finishing flag, and the requests a mock HTTP server receives.
 */
package com.braratra.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.widget.TextView;

import com.jh.kxts.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.download.core.DownloadManager;
import app.messaging.notification.DownloadNotifier;
import app.share.launch.ShareLauncher;
import app.startup2.AdSdkHost;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivity2Test {

    /**
     * Reads the next intent the given activity started, so it must follow a launch call on that
     * same activity; the browser is only created, not started or resumed.
     */
    private WebViewActivity2 open(Activity game) {
        Intent intent = shadowOf(game).getNextStartedActivity();
        return Robolectric.buildActivity(WebViewActivity2.class, intent).create().get();
    }

    /** The browser opens the page it is given with its title; without one it says so and closes. */
    @Test
    public void opensTheGivenPageAndTitle() {
        Activity game = Robolectric.buildActivity(Activity.class).create().get();
        ShareLauncher.getShared().launchWebView(game, "http://127.0.0.1/page", "Help", null);
        WebViewActivity2 browser = open(game);
        // launchWebView loads the given URL unchanged and shows the given title in view dix.
        assertEquals("http://127.0.0.1/page", shadowOf(browser.webView).getLastLoadedUrl());
        assertEquals("Help", ((TextView) browser.findViewById(R.id.dix)).getText().toString());
        // A title reported by the page does not replace a title the caller passed in.
        browser.new ChromeClient().onReceivedTitle(browser.webView, "Page");
        assertEquals("the caller's title stays", "Help", ((TextView) browser.findViewById(R.id.dix)).getText().toString());

        // launch with only a URL posts its work to the main looper, so the looper is idled before
        // the started intent is read.
        ShareLauncher.getShared().launch(game, "http://127.0.0.1/link");
        shadowOf(Looper.getMainLooper()).idle();
        WebViewActivity2 linked = open(game);
        assertEquals("http://127.0.0.1/link", shadowOf(linked.webView).getLastLoadedUrl());
        // With no title passed, the page's own title from onReceivedTitle fills view dix.
        linked.new ChromeClient().onReceivedTitle(linked.webView, "Page");
        assertEquals("no title given: the page's", "Page", ((TextView) linked.findViewById(R.id.dix)).getText().toString());

        // from the application's context the page opens in a new task
        Application app = RuntimeEnvironment.getApplication();
        // The check masks the NEW_TASK bit alone, so other flags on the intent do not affect it.
        ShareLauncher.getShared().launch(app, "http://127.0.0.1/app");
        shadowOf(Looper.getMainLooper()).idle();
        Intent fromApp = shadowOf(app).getNextStartedActivity();
        assertTrue((fromApp.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // An intent with no URL: the browser finishes during onCreate and shows a toast instead of
        // loading anything.
        WebViewActivity2 empty = Robolectric.buildActivity(WebViewActivity2.class, new Intent()).create().get();
        assertTrue(empty.isFinishing());
        assertNotNull(ShadowToast.getLatestToast());
    }

    /** A load error shows the error view (not one of an image in the page); a tap on its title loads the page again. */
    @Test
    public void errorViewAndReload() {
        Activity game = Robolectric.buildActivity(Activity.class).create().get();
        ShareLauncher.getShared().launchWebView(game, "http://127.0.0.1/page", null, null);
        WebViewActivity2 browser = open(game);
        // a request for an image in the page: only isForMainFrame is asked
        WebResourceRequest image = (WebResourceRequest) Proxy.newProxyInstance(
                WebResourceRequest.class.getClassLoader(), new Class<?>[]{WebResourceRequest.class},
                (proxy, method, args) -> method.getName().equals("isForMainFrame") ? false : null);
        // The error object is null here; a request that is not for the main frame leaves the error
        // layout GONE.
        browser.new PageClient().onReceivedError(browser.webView, image, null);
        assertEquals(View.GONE, browser.errorLayout.getVisibility());
        // The four-argument callback (error code, description, failing URL) counts as a main-frame
        // failure and makes the error layout VISIBLE.
        browser.new PageClient().onReceivedError(browser.webView, -2, "down", "http://127.0.0.1/page");
        assertEquals(View.VISIBLE, browser.errorLayout.getVisibility());
        // A tap on the title view hides the error layout and loads the page again, so the last
        // loaded URL is still the page's URL.
        browser.titleView.performClick();
        assertEquals(View.GONE, browser.errorLayout.getVisibility());
        assertEquals("http://127.0.0.1/page", shadowOf(browser.webView).getLastLoadedUrl());
    }

    /** The page's script sets the result (jump 3, reward 2) and closes; the free-get button gives 2 and closes. */
    @Test
    public void scriptBridgeSetsTheResult() {
        Activity game = Robolectric.buildActivity(Activity.class).create().get();
        ShareLauncher.getShared().launchWebView(game, "http://127.0.0.1/page", null, null);
        WebViewActivity2 browser = open(game);
        WebViewActivity2.JsBridge bridge = browser.new JsBridge();
        bridge.jumpTo("shop");
        // Result codes follow the bridge calls: jumpTo sets 3, then giveReward overwrites it with
        // 2, so the last result set wins; goback then finishes the activity.
        assertEquals(3, shadowOf(browser).getResultCode());
        bridge.giveReward("gold");
        assertEquals(2, shadowOf(browser).getResultCode());
        bridge.goback();
        assertTrue(browser.isFinishing());

        // A fresh launch builds a second browser, so the result checked next cannot be left over
        // from the first one.
        ShareLauncher.getShared().launchWebView(game, "http://127.0.0.1/page", null, null);
        WebViewActivity2 second = open(game);
        // The free-get button sets the same result 2 that giveReward sets and finishes the
        // browser; here it is called with a null view.
        second.onFreegetButtonClick(null);
        assertEquals(2, shadowOf(second).getResultCode());
        assertTrue(second.isFinishing());
    }

    /** The page's file chooser opens the picker; a pick without data answers null. */
    @Test
    public void fileChooserAnswersThePage() {
        Activity game = Robolectric.buildActivity(Activity.class).create().get();
        ShareLauncher.getShared().launchWebView(game, "http://127.0.0.1/page", null, null);
        WebViewActivity2 browser = open(game);
        final List<Uri[]> picked = new ArrayList<>();
        browser.new ChromeClient().onShowFileChooser(browser.webView, new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                picked.add(value);
            }
        }, null);
        // The picker is started for result with request code 36865, and the answer must come back
        // with that same code.
        assertEquals(36865, shadowOf(browser).getNextStartedActivityForResult().requestCode);
        // RESULT_OK with null data: the page's callback is still answered exactly once, with null,
        // rather than left waiting.
        browser.onActivityResult(36865, Activity.RESULT_OK, null);
        assertEquals(1, picked.size());
        assertNull(picked.get(0));
    }

    /** A download from the page asks first (again after the question was cancelled); on yes the URL goes to the
     * download manager. */
    @Test
    public void downloadAsksAndHandsTheUrlOn() throws Exception {
        // The server holds one queued response with body "apk"; the request it records proves the
        // URL really reached the download manager.
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("apk"));
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // Binds AdSdkHost to the test's application, then clears the DownloadManager and
            // DownloadNotifier singletons so both are built again from this application.
            AdSdkHost.getHost().applicationAttachBaseContext(app, app);
            DownloadManager.instance = null;
            DownloadNotifier.instance = null;
            // the notifier looks its service up by a hidden name; the test gives it the platform's
            DownloadNotifier.getInstance(app).notificationManager = app.getSystemService(NotificationManager.class);
            Activity game = Robolectric.buildActivity(Activity.class).create().get();
            ShareLauncher.getShared().launchWebView(game, "http://127.0.0.1/page", null, null);
            WebViewActivity2 browser = open(game);
            String url = server.url("/game.apk").toString();
            WebViewActivity2.DownloadHandler downloads = browser.new DownloadHandler();
            // Empty user agent, content disposition and MIME type, and content length 3, the
            // length of the queued body "apk".
            downloads.onDownloadStart(url, "", "", "", 3);
            ShadowAlertDialog.getLatestDialog().cancel(); // the back key: the next download asks again
            // Idling lets the cancel be processed before the second download is started.
            shadowOf(Looper.getMainLooper()).idle();
            downloads.onDownloadStart(url, "", "", "", 3);
            AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            assertTrue(ask.isShowing());
            // On yes the download runs off the test thread, so the looper is idled and takeRequest
            // waits up to 5 seconds for it.
            ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("/game.apk", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        } finally {
            // The server is shut down in finally, so its port and thread are released even when an
            // assertion fails.
            server.shutdown();
        }
    }
}
