package app.messaging.core.listener.callback;

/**
 * Declares one callback method, onMessage, taking a single String and returning nothing.
 */
public interface MessageCallback {

    public abstract void onMessage(String message);

}
