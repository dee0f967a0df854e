/*
 * Holds the report scheduler and, on any broadcast, sends an empty message 10 to that scheduler's
 * handler.
 */
package com.xiaomi.onetrack.scheduler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** On the network broadcast, asks the report handler to poll. */
public class EventReceiver extends BroadcastReceiver {
    public final ReportScheduler scheduler;

    public EventReceiver(ReportScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The work runs on the handler's thread, not in onReceive; the intent is not read, so any
        // broadcast triggers it.
        ReportScheduler.getHandler(scheduler).sendEmptyMessage(10);
    }
}
