/*
 * Declares a two-method callback: one takes an error message string, the other reports success.
 */
package app.messaging.core.listener;

public interface ErrorListener {

    void onError(String message);

    void onSuccess();
}
