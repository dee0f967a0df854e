package app.pay.bridge;

/** Receives a plug-in's answer; null when there is none (no plug-in, failed, not signed in). */
public interface ParamsCallback {
    void accept(PayParams params);
}
