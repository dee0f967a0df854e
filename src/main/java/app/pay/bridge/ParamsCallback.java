/*
 * A single-method callback that hands a PayParams to its receiver.
 */
package app.pay.bridge;

/** Receives a sign-in/social result (null when there is none). */
public interface ParamsCallback {
    void accept(PayParams params);
}
