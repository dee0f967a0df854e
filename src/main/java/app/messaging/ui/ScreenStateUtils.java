/*
 * Takes views out of their parent ViewGroup and reports whether the device is interactive.
 * applyToContainer and clearState both end in removeView.
 */
package app.messaging.ui;

import android.content.Context;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;

/**
 * View and screen helpers of the ad views: take a view out of its parent; whether the screen is on.
 */
public final class ScreenStateUtils {
    /**
     * Does nothing when the view is null or its parent is not a ViewGroup, for example a view that
     * was never attached.
     */
    public static void removeView(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** A closed ad's container leaves the screen. */
    public static void applyToContainer(View container) {
        removeView(container);
    }

    /** A released ad view leaves the screen. */
    public static void clearState(View view) {
        removeView(view);
    }

    public static boolean isScreenOn(Context context) {
        PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A missing PowerManager counts as screen off; otherwise the result is isInteractive(),
        // which is true while the device is awake for user interaction.
        return power != null && power.isInteractive();
    }
}
