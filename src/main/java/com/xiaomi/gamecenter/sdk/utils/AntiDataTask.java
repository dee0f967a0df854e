/*
 * A runnable that reports one anti-addiction event, using the time the caller gives, against
 * whichever page is current in ReportData when the task runs.
 */
package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.EventBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.datasdk.DataSDK;

/** An anti-addiction event at the given time, reported with the current page. */
class AntiDataTask implements Runnable {
    private final EventBean event = new EventBean();

    AntiDataTask(long time, String eventName, String payload) {
        event.time = time;
        event.eventName = eventName;
        event.payload = payload;
    }

    @Override
    public void run() {
        // The event is stored as the last event before it is reported.
        ReportData.eb = event;
        DataSDK.report(DataSDK.ANTI, ReportData.lastPb, event);
    }
}
