/*
 * Stand-in for androidx.appcompat's AppCompatImageView (an AAR, not served as a jar): a plain ImageView that layouts
 * can inflate.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Unlike AppCompat's class, no tint attributes are applied.
 */
public class AppCompatImageView extends ImageView {
    public AppCompatImageView(Context context) {
        super(context);
    }

    public AppCompatImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
