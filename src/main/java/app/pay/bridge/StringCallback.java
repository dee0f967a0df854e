/*
 * A single-method callback that receives one String value.
 */
package app.pay.bridge;

/** Receives a text value. */
public interface StringCallback {
    void accept(String value);
}
