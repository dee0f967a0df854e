/*
 * Builds DialogActivity through create and resume, then checks that onBackPressed leaves it open
 * while a click on the view R.id.bzx finishes it.
 */
package com.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jh.kxts.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogActivityTest {

    /** The modal dialog ignores back and closes only by its button. */
    @Test
    public void closesOnlyByItsButton() {
        DialogActivity activity = Robolectric.buildActivity(DialogActivity.class).create().resume().get();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.bzx).performClick();
        assertTrue(activity.isFinishing());
    }
}
