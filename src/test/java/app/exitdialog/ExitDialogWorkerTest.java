/*
 * Runs ExitDialogWorker with a set-up Activity registered as AdSdkHost's current activity. The
 * worker returns success, and once the main looper runs, a dialog that cannot be cancelled is
 * showing. A temporary SecurityManager turns System.exit into an ExitTrapped exception, so the
 * button's exit can be seen without ending the test JVM; finally restores the previous manager.
 */
package app.exitdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.jh.kxts.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;
import java.util.UUID;

import app.startup2.AdSdkHost;

/** The forced-exit worker shows a dialog that cannot be cancelled; its button exits the process. */
@RunWith(RobolectricTestRunner.class)
public class ExitDialogWorkerTest {

    /**
     * Carries the exit status out of checkExit, through performClick, to the catch in the test.
     */
    static final class ExitTrapped extends SecurityException {
        final int status;

        ExitTrapped(int status) {
            this.status = status;
        }
    }

    @Test
    @SuppressWarnings("removal")
    public void dialogButtonExits() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdSdkHost.getHost().setCurrentActivity(activity);
        ExitDialogWorker worker = new ExitDialogWorker(RuntimeEnvironment.getApplication(), new WorkerParameters(UUID.randomUUID()));

        assertTrue(worker.doWork() instanceof ListenableWorker.Result.Success);
        // The dialog is posted to the main looper, so it exists only after idling.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());

        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new ExitTrapped(status);
            }

            // The empty override lets every other check pass, including restoring the previous
            // manager in finally.
            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            dialog.findViewById(R.id.hc0).performClick();
            // Reached only if the click returned without calling exit.
            throw new AssertionError("no exit");
        } catch (ExitTrapped e) {
            assertEquals(0, e.status);
        } finally {
            System.setSecurityManager(previous);
        }
    }
}
