/*
 * Receives a sent record's answer code, or 204 with a null tag when sending threw.
 */
package app.tracking.core2;

import java.util.HashMap;

/** The server's answer code for a sent record (KeyBehaviourTracker.runWithRetry). */
public interface EventListener {
    void onEvent(int code, String event, String tag, HashMap<String, Object> data);
}
