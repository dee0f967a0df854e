/*
 * The interface of the notificationModule slot; openSettings returns a boolean.
 */
package app.sdk.core.base.module.api;

/** The notification settings of GameSdk's notificationModule slot. */
public interface NotificationModule {
    boolean openSettings();
}
