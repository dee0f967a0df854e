/*
 * Receives a Request together with the Details of the order that was looked up.
 */
package app.sdk.core.callback;

import app.model.request.Details;
import app.model.request.Request;

/** The result of an order look-up. */
public interface ResultCallback {
    void onResult(Request request, Details details);
}
