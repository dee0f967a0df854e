/*
 * Tests the agreement prompt in AgreementTipsActivity by feeding it settings through the
 * application's metadata Bundle and recording what the AdGlobalConfig listener hears. setUp does
 * four things: installs the shared Bundle as package metadata, starts the host with the
 * application, rejects the agreement so each test begins unaccepted, and sets a listener that
 * appends to heard. open writes agreement_type into the Bundle before creating the activity. heard
 * keeps growing across all activities opened in one test, which is why the expected lists get
 * longer.
 */
package com.ralmevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.jh.kxts.mi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.startup2.AdSdkHost;
import sdk.core.AdGlobalConfig;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AgreementTipsActivityTest {
    private final List<String> heard = new ArrayList<>();
    /**
     * This same Bundle object becomes the package metadata, so any value put into it before open
     * is visible to the activity that open creates.
     */
    private final Bundle settings = new Bundle();

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric's mutable package info lets the test replace the metadata that the host and
        // the activity see for this package.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = settings;
        AdSdkHost.getHost().applicationAttachBaseContext(app, app);
        AdGlobalConfig config = AdGlobalConfig.getInstance(app);
        // Rejecting first makes every test start with isAgreementAccepted false, whatever an
        // earlier test stored.
        config.rejectAgreement();
        config.agreementListener = new AdGlobalConfig.AgreementListener() {
            @Override
            public void onAccepted() {
                heard.add("accepted");
            }

            @Override
            public void onRejected() {
                heard.add("rejected");
            }
        };
    }

    private AgreementTipsActivity open(String agreementType) {
        settings.putString("agreement_type", agreementType);
        return Robolectric.buildActivity(AgreementTipsActivity.class, new Intent()).create().get();
    }

    private static boolean accepted() {
        return AdGlobalConfig.getInstance(RuntimeEnvironment.getApplication()).isAgreementAccepted();
    }

    /** The agreement opens by Intent; accepting stores it, tells the listener and closes. */
    @Test
    public void acceptIsStoredAndHeard() {
        AgreementTipsActivity activity = open("1");
        assertFalse(accepted());
        activity.findViewById(R.id.tkd).performClick();
        assertTrue(accepted());
        assertEquals("[accepted]", heard.toString());
        assertTrue(activity.isFinishing());
    }

    /** Closing rejects at once (type 1); types 5 and 6 ask again: reject (6) or back to the agreement (5). */
    @Test
    public void rejectPathsFollowTheAgreementType() {
        AgreementTipsActivity plain = open("1");
        // With type 1 the ejb view is hidden and the back key leaves the activity open; the bp4
        // view then rejects at once, with no dialog.
        assertEquals(View.GONE, plain.findViewById(R.id.ejb).getVisibility());
        plain.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        assertFalse("back does not answer", plain.isFinishing());
        plain.findViewById(R.id.bp4).performClick();
        assertTrue(plain.isFinishing());
        assertEquals("[rejected]", heard.toString());

        AgreementTipsActivity strict = open("");   // not set: type 6
        // Type 6 shows ejb. Clicking it opens a confirm dialog and hides ry_ while the dialog is
        // up, and the dialog's negative button rejects and finishes the activity.
        assertEquals(View.VISIBLE, strict.findViewById(R.id.ejb).getVisibility());
        strict.findViewById(R.id.ejb).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        assertEquals(View.INVISIBLE, strict.findViewById(R.id.ry_).getVisibility());
        again.findViewById(R.id.btn_negative).performClick();
        assertTrue(strict.isFinishing());
        assertEquals("[rejected, rejected]", heard.toString());

        // Under type 5, the dialog's negative button returns to the agreement: ry_ is visible
        // again, the activity is not finishing and nothing new is heard. bp4 then opens a dialog
        // whose positive button accepts.
        AgreementTipsActivity lenient = open("5");
        lenient.findViewById(R.id.ejb).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_negative).performClick();
        assertFalse(lenient.isFinishing());
        assertEquals(View.VISIBLE, lenient.findViewById(R.id.ry_).getVisibility());
        lenient.findViewById(R.id.bp4).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        assertTrue(accepted());
        assertTrue(lenient.isFinishing());
        assertEquals("[rejected, rejected, accepted]", heard.toString());
    }

    /** The agreement's links and the age icon open their pages from the host's settings. */
    @Test
    public void linksAndAgeIconOpenTheirPages() {
        // The addresses go into the metadata before open, so the activity sees them. With
        // age_rating set to 2, the age icon is expected to open the address stored under
        // age_tips_url_2.
        settings.putString("user_agreement_url", "http://127.0.0.1/terms");
        settings.putString("age_rating", "2");
        settings.putString("age_tips_url_2", "http://127.0.0.1/age");
        AgreementTipsActivity activity = open("1");
        TextView tip = activity.findViewById(R.id.jul);
        Spanned text = (Spanned) tip.getText();
        // Calling onClick on the first ClickableSpan in the tip text acts as a tap on the link,
        // and it must start an activity whose data is the terms address.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(tip);
        assertEquals("http://127.0.0.1/terms", shadowOf(activity).getNextStartedActivity().getDataString());

        View age = activity.findViewById(R.id.j41);
        assertEquals(View.VISIBLE, age.getVisibility());
        age.performClick();
        assertEquals("http://127.0.0.1/age", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
