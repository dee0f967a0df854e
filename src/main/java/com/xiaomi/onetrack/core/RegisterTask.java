/*
 * Holds a ReceiverManager and a context, and when run calls ReceiverManager's static register with
 * that context.
 */
package com.xiaomi.onetrack.core;

import android.content.Context;

/** Registers the receiver of ReceiverManager off the caller's thread. */
public class RegisterTask implements Runnable {
    public final ReceiverManager manager;
    public final Context context;

    public RegisterTask(ReceiverManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void run() {
        // Only the stored context goes to the static call.
        ReceiverManager.register(context);
    }
}
