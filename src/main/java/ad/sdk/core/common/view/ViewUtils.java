/*
 * Takes a view out of its parent; a null view, or one whose parent is not a ViewGroup, is left
 * alone.
 */
package ad.sdk.core.common.view;

import android.view.View;
import android.view.ViewGroup;

public final class ViewUtils {
    /** Takes the view out of its parent, if it has one. */
    public static void detachView(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
