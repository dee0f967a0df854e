/*
 * Counts layout passes of tracked views in one static counter that all tracked views share.
 */
package ad.sdk.ui.track;

import android.view.View;

/**
 * Watches a native ad's media view; it counts how often the view is laid out while visible.
 */
public final class AdTracker {
    public static int visibleLayouts;

    public static void trackView(final View view) {
        if (view == null) {
            return;
        }
        // Each call adds another listener, so tracking the same view twice counts each of its
        // layouts twice; isShown needs the view and all its ancestors visible and attached.
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                if (v.isShown()) {
                    visibleLayouts++;
                }
            }
        });
    }
}
