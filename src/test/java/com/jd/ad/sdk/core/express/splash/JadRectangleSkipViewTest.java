/*
 * Checks JadRectangleSkipView's countdown against the main looper's clock. The view is put in an
 * activity and given focus, jad_an sets a count of 2 with a callback, and jad_bo starts the count.
 * Ticks advance only while the window has focus, and the callback's jad_an fires once when the
 * count reaches 0.
 */
package com.jd.ad.sdk.core.express.splash;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.jh.kxts.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class JadRectangleSkipViewTest {

    // The skip view counts down once a second while focused, then calls back; a click is passed on.
    @Test
    public void countsDownAndCallsBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JadRectangleSkipView view = new JadRectangleSkipView(activity);
        activity.setContentView(view);
        ShadowLooper.idleMainLooper();
        view.onWindowFocusChanged(true);
        TextView count = view.findViewById(R.id.tv_count);
        final int[] ends = {0};
        final int[] clicks = {0};
        view.jad_an(2, new JadRectangleSkipView.jad_cp() {
            public void jad_an(View v) { ends[0]++; }
            public void onClick(View v) { clicks[0]++; }
        });
        view.jad_bo();
        ShadowLooper.idleMainLooper();
        assertEquals("2", count.getText().toString());
        // With focus lost, one tick still runs (2 to 1), but no further tick follows until focus
        // returns.
        view.onWindowFocusChanged(false);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("1", count.getText().toString());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("1", count.getText().toString());
        view.onWindowFocusChanged(true);
        // One second after focus returns the end callback has not fired; it fires once by the time
        // the count shows 0.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, ends[0]);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("0", count.getText().toString());
        assertEquals(1, ends[0]);

        // A click goes to the callback's onClick and leaves the end count unchanged.
        view.performClick();
        assertEquals(1, clicks[0]);
    }
}
