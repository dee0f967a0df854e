/*
 * Checks that AutoSizeTextView picks its text size when it draws, from whatever text it holds at
 * that moment. One view is measured once to a fixed 200-pixel width and then drawn twice onto a
 * 200 by 100 bitmap canvas: first with a long string, then with a short one.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AutoSizeTextViewTest {

    /** A long text is drawn smaller to fit the width; a short one after it at the largest size again. */
    @Test
    public void sizeFollowsTheText() {
        AutoSizeTextView view = new AutoSizeTextView(RuntimeEnvironment.getApplication());
        view.setLayoutParams(new ViewGroup.LayoutParams(200, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The EXACTLY spec fixes the width at 200 pixels, and the height is left UNSPECIFIED, so
        // only the width limits how large the text may be.
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        view.setText("a text far too long for two hundred pixels of width");
        view.draw(canvas);
        // The string is far wider than 200 pixels at the largest size, so the size drawn with must
        // be below maxTextSize.
        assertTrue(view.getTextSize() < view.maxTextSize);
        view.setText("short");
        view.draw(canvas);
        // Within 0.01 of maxTextSize again: the smaller size chosen for the long text does not
        // stay once the text fits.
        assertEquals(view.maxTextSize, view.getTextSize(), 0.01f);
    }
}
