/*
 * Drives one activation popup end to end under Robolectric. A package-added broadcast for an ad
 * cached with the same package name becomes a queued record and a dialog over the focused
 * activity. Clicking the popup's open button then leaves RecordStore empty. The receiver and popup
 * post work to the main looper, so the test idles that looper by hand and polls with waitFor for
 * state that other threads settle. The last step reads PopupAdManager's private looping flag by
 * reflection and waits until it is false.
 */
package ad.install;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import com.miui.zeus.mimo.sdk.activate.view.ActivatePopupStyleViewA;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

import app.ads.core.AdSdk;

@RunWith(RobolectricTestRunner.class)
public class PopupQueueTest {

    /**
     * Polls up to 100 times, 50 ms apart, and drains the main looper after each sleep, so it gives
     * up after about 5 seconds without failing; callers assert the condition again afterwards to
     * turn a timeout into a failure.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    // Package-added broadcast -> queued record -> popup shown on the focused activity -> "open" -> queue empties
    @Test
    public void installedAppQueuesAndShowsActivationPopup() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AdSdk.appContext = app; // this test's application: the SDK keeps the first one it is given
        AdSdk.init(app);
        // Runs whatever init posted to the main thread before the test relies on the SDK.
        shadowOf(Looper.getMainLooper()).idle();

        PackageInfo target = new PackageInfo();
        target.packageName = "com.example.target";
        // Registers the target package with the shadow package manager so it is reported as
        // installed when the broadcast arrives.
        shadowOf(app.getPackageManager()).installPackage(target);
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        // Gives the activity window focus, since the popup is expected on the focused activity.
        controller.windowFocusChanged(true);

        // The ad's package name matches the broadcast's package below; the pop parameters are all
        // passed as strings.
        BaseAdInfo info = new BaseAdInfo();
        info.id = 7;
        info.packageName = "com.example.target";
        info.popupActivate = true;
        info.downloadStartTime = System.currentTimeMillis();
        info.parameters = new BaseAdInfo.Parameters();
        info.parameters.popStyle = "";
        info.parameters.popScene = "1";
        info.parameters.popExposedTime = "5";
        info.parameters.popExposedIntervalTime = "0";
        info.parameters.installCacheTime = "86400";
        // The ad is cached before the broadcast, so the receiver has something to queue for the
        // package.
        PopupAdManager.getInstance().cacheInfo(info);

        new InstallReceiver().onReceive(app,
                new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.target")));
        // Advances the main looper's clock 300 ms so delayed posts from the receiver run, then
        // polls until the dialog is showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());

        // Clicking the open button should both dismiss the dialog and let the queue remove its
        // record.
        ActivatePopupStyleViewA view = findPopup(dialog);
        view.openBtn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        waitFor(RecordStore::isEmpty);
        assertTrue(RecordStore.isEmpty());
        // the queue's worker leaves its loop before the next test resets the SDK it reads
        java.lang.reflect.Field looping = PopupAdManager.class.getDeclaredField("looping");
        looping.setAccessible(true);
        waitFor(() -> !looping.getBoolean(PopupAdManager.getInstance()));
        assertFalse(looping.getBoolean(PopupAdManager.getInstance()));
    }

    /**
     * Assumes the popup is the only content of the dialog, at child 0 of the content frame; any
     * other layout makes the cast throw ClassCastException.
     */
    private static ActivatePopupStyleViewA findPopup(Dialog dialog) {
        android.view.ViewGroup content = dialog.findViewById(android.R.id.content);
        return (ActivatePopupStyleViewA) content.getChildAt(0);
    }
}
