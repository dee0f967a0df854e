/*
 * Holds a static slot for an optional Reporter, which takes a Context, an event type and string
 * extras.
 */
package app.messaging.ad;

import android.content.Context;

import java.util.HashMap;

/**
 * The optional event reporter of app.util.EventReporter; no module sets it, so it stays null.
 */
public final class AdModuleHolder {
    public static Reporter reporter;

    public interface Reporter {
        void report(Context context, String eventType, HashMap<String, String> extras);
    }
}
