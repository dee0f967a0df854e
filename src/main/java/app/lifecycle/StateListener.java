/*
 * Callback receiving true when the app goes to background and false when it returns.
 */
package app.lifecycle;

public interface StateListener {
    void onStateChanged(boolean isBackground);
}
