// Stands in for the list view of androidx.recyclerview (an AAR, not on the class path): the type the reward pages
// declare, a plain frame.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Unlike androidx's RecyclerView, a ViewGroup driven by an adapter and layout manager, this is a
 * plain FrameLayout with neither.
 */
public class RecyclerView extends FrameLayout {
    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
