package app.tracking.core2;

/** Told when the tracker has finished its records (Tracker2.setListener). */
public interface Callback {
    void onComplete();
}
