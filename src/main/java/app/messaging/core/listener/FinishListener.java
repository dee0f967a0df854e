/*
 * Declares a one-method interface whose onFinish takes no arguments and returns nothing.
 */
package app.messaging.core.listener;

public interface FinishListener {
    public abstract void onFinish();
}
