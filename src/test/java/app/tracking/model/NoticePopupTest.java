/*
 * Drives UpdateDialogManager with a JSON response of two notices and checks the popups it shows
 * under Robolectric. setUp binds AdSdkHost to the test application and empties KvStore so no
 * earlier show counts remain. It also gives the host a live activity to show dialogs on, drops the
 * manager singleton and installs a SecurityManager that turns System.exit into a
 * SecurityException. The helpers build one notice, advance the main looper so the delayed dialog
 * appears, and click a dialog's button. The test then replays the same response with a new manager
 * to check what is remembered across starts.
 */
package app.tracking.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.jh.kxts.mi.R;

import app.startup2.AdSdkHost;
import app.util.KvStore;

import java.security.Permission;
import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NoticePopupTest {
    /**
     * The manager in place before the test, put back in tearDown so later tests in the same JVM
     * run with it again.
     */
    private SecurityManager previous;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AdSdkHost.getHost().applicationAttachBaseContext(app, app);
        KvStore.clear();
        AdSdkHost.getHost().setCurrentActivity(Robolectric.buildActivity(Activity.class).setup().get());
        UpdateDialogManager.instance = null;
        previous = System.getSecurityManager();
        // checkExit throws instead of letting the JVM stop, so the test can catch the exit status.
        // checkPermission is overridden empty so every other check passes and installing this
        // manager does not block the test's own calls.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
    }

    @After
    public void tearDown() {
        System.setSecurityManager(previous);
    }

    /**
     * Every value is put as a string, so order, mode and button are turned into text with "" +
     * ...; the sixth entry is "1" for every notice.
     */
    private static JSONObject notice(String name, int order, int mode, int button) throws Exception {
        return new JSONObject().put(Base64DecryptUtils.decrypt(new byte[]{}, 63), name)
                .put(HexDecryptUtils.decrypt(new byte[]{}, 124), "text of " + name)
                .put(Base64DecryptUtils.decrypt(new byte[]{}, 70), "title")
                .put(HexDecryptUtils.decrypt(new byte[]{}, 215), "" + order)
                .put(HexDecryptUtils.decrypt(new byte[]{}, 182), "" + mode)
                .put(HexDecryptUtils.decrypt(new byte[]{}, 148), "1")
                .put(HexDecryptUtils.decrypt(new byte[]{}, 39), "" + button);
    }

    /**
     * getLatestDialog returns the newest dialog shown so far, so if nothing new appears within the
     * second it returns the same object as before, which the last assertion relies on.
     */
    private static Dialog shownAfterDelay() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The looper is idled after the click so handlers the click posts run before the test goes on.
     */
    private static void press(Dialog dialog) {
        dialog.findViewById(R.id.t87).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void noticesShowByOrderAndModeThenExit() throws Exception {
        String response = new JSONObject()
                .put("marker", Base64DecryptUtils.decrypt(new byte[]{}, 31) + Base64DecryptUtils.decrypt(new byte[]{}, 15))
                .put(HexDecryptUtils.decrypt(new byte[]{}, 64), new JSONObject().put(Base64DecryptUtils.decrypt(new byte[]{}, 230),
                        new JSONArray().put(notice("limited", 1, 1003, 1)).put(notice("once", 2, 1001, 2))))
                .toString();

        // The first popup is "once" even though it comes second in the array and has the higher
        // order value, 2 against 1.
        UpdateDialogManager.getInstance().processResponse(response);
        Dialog first = shownAfterDelay();
        assertEquals("text of once", ((TextView) first.findViewById(R.id.nc2)).getText().toString());
        press(first);
        Dialog second = shownAfterDelay();
        assertNotSame(first, second);
        assertEquals("text of limited", ((TextView) second.findViewById(R.id.nc2)).getText().toString());
        try {
            // Pressing the button of "limited" (button value 1) ends in System.exit(0), seen here
            // as the SecurityException with message "exit 0".
            press(second);
            fail("the exit button exits");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        }

        // next start: "once" was shown, "limited" reached its count of 1
        UpdateDialogManager.instance = null;
        // KvStore is not cleared here, so what the first run stored is read by this new manager.
        UpdateDialogManager.getInstance().processResponse(response);
        // assertSame passes only if no new dialog was shown, because getLatestDialog would
        // otherwise return the new one.
        assertSame(second, shownAfterDelay());
    }
}
