/*
 * Holds the scheduler it was built for and, on any broadcast, queues a StartTask built from this
 * receiver on TaskExecutor.
 */
package com.xiaomi.onetrack.schedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.onetrack.util.TaskExecutor;

/** On the network broadcast, restarts the scheduler's uploads through StartTask. */
public class NetStateReceiver extends BroadcastReceiver {
    public final EventScheduler scheduler;

    public NetStateReceiver(EventScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent's action is not checked, so every broadcast this receiver gets queues a new
        // StartTask.
        TaskExecutor.execute(new StartTask(this));
    }
}
