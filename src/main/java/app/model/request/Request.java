/*
 * An immutable pair of an order id and its flag, passed with Details to ResultCallback.onResult.
 */
package app.model.request;

/** One order look-up: the order id asked for and whether the server answered with a deliverable order. */
public class Request {
    private final String orderId;
    private final boolean enabled;

    public Request(String orderId, boolean enabled) {
        this.orderId = orderId;
        this.enabled = enabled;
    }

    public String getOrderId() {
        return orderId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public String toString() {
        // For example, id "A1" with enabled false prints "A1 not deliverable".
        return orderId + (enabled ? " deliverable" : " not deliverable");
    }
}
