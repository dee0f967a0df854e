/*
 * Signalled with no arguments by KeyBehaviourTracker.dispatchRecord when it completes.
 */
package app.tracking.core2;

/** Told when the tracker has finished its records (KeyBehaviourTracker.setListener). */
public interface Callback {
    void onComplete();
}
