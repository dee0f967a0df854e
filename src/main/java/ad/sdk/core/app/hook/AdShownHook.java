/*
 * Holds one replaceable Runnable; trigger runs it on the calling thread and does nothing while it
 * is unset.
 */
package ad.sdk.core.app.hook;

/**
 * What runs when an ad of the types AdManager names has been shown; nothing is set by default.
 */
public final class AdShownHook {
    public static Runnable hook;

    public static void trigger() {
        if (hook != null) {
            hook.run();
        }
    }
}
