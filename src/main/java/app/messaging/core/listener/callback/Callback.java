/*
 * Declares an empty interface; implementing it requires no methods at all.
 */
package app.messaging.core.listener.callback;

public interface Callback {

}
