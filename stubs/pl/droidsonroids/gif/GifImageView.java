/* Stand-in for the gif library's view (an AAR, not on the class path): a plain ImageView. */
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * This stub never animates GIF frames, unlike the library's view, which plays GIFs set as its
 * source.
 */
public class GifImageView extends ImageView {
    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
