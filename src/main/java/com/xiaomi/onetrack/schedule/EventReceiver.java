/*
 * Receives broadcasts and moves their handling onto TaskExecutor's single background thread.
 */
package com.xiaomi.onetrack.schedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.onetrack.util.TaskExecutor;

/** Hands the store's broadcasts to IntentActionTask off the main thread. */
public class EventReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // onReceive runs on the main thread; IntentActionTask gets this receiver and the intent
        // and runs later, in submission order with the SDK's other tasks.
        TaskExecutor.execute(new IntentActionTask(this, intent));
    }
}
