/*
 * Gives static access to one shared Handler taken from MessageBus, for posting runnables
 * immediately or after a delay. The holder class defers fetching that Handler until the first call
 * that touches it, and class initialization makes that fetch happen once.
 */
package app.util;

import android.os.Handler;

import app.messaging.MessageBus;

public class HandlerUtils {

    /**
     * Loaded only when getHandler is first reached, so loading HandlerUtils alone does not call
     * MessageBus.getInstance.
     */
    public static class HandlerHolder {

        public static final Handler handler = MessageBus.getInstance();

        public static Handler getHandler() {

            return HandlerHolder.handler;
        }
    }

    public static void post(Runnable runnable) {

        HandlerUtils.HandlerHolder.getHandler().post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {

        // The delay is in milliseconds, counted by the Handler from the time of posting.
        HandlerUtils.HandlerHolder.getHandler().postDelayed(runnable, delayMillis);
    }

    public static Handler getMainHandler() {

        return HandlerUtils.HandlerHolder.getHandler();
    }
}
