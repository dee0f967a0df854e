/*
 * Declares an empty interface with no methods for implementers to supply.
 */
package app.messaging.core.listener;

public interface MessageListener {

}
