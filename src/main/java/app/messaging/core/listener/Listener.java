/*
 * Declares an empty interface; implementing it adds no methods to a class.
 */
package app.messaging.core.listener;

public interface Listener {

}
