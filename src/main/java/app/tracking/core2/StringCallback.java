/*
 * A one-method callback that receives a single string result per call.
 */
package app.tracking.core2;

/** Told the name of each record the tracker dispatches (KeyBehaviourTracker.reporter). */
public interface StringCallback {
    void onResult(String result);
}
