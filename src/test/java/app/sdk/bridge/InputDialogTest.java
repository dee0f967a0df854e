/*
 * Shows an InputDialog on a bare Robolectric Activity with a listener that collects each submitted
 * text, and presses its buttons through their fields. The steps run in order: submit with nothing
 * typed, submit after typing, then close. The listener is set before show(), so every click after
 * that is seen by it.
 */
package app.sdk.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.jh.kxts.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The CD-key dialog hands a typed key to its listener; an empty key stays in the dialog with a toast. */
@RunWith(RobolectricTestRunner.class)
public class InputDialogTest {

    @Test
    public void submitHandsTheKeyOnAndRefusesAnEmptyOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InputDialog dialog = new InputDialog(activity, R.style.vbn);
        final List<String> keys = new ArrayList<>();
        dialog.setSubmitListener(new InputDialog.OnSubmitListener() {
            @Override
            public void onSubmit(String text) {
                keys.add(text);
            }
        });
        dialog.show();

        dialog.submitButton.performClick();
        // The empty-key toast is read after the main looper runs; the listener must not have been
        // called.
        ShadowLooper.idleMainLooper();
        assertTrue(keys.isEmpty());
        assertNotNull(ShadowToast.getLatestToast());

        // The typed text reaches the listener as typed, with no trimming or changes visible here.
        dialog.inputField.setText("KEY-42");
        dialog.submitButton.performClick();
        assertEquals(1, keys.size());
        assertEquals("KEY-42", keys.get(0));

        // The close button dismisses the dialog without submitting.
        dialog.closeButton.performClick();
        assertFalse(dialog.isShowing());
    }
}
