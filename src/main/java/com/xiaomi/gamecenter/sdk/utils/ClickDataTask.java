/*
 * A runnable that reports one click event against whichever page is current in ReportData when the
 * task runs, and records the event as the last one.
 */
package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.EventBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.ItemBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.datasdk.DataSDK;

import java.util.List;

/** A click on the current page, reported with that page. */
class ClickDataTask implements Runnable {
    private final EventBean event = new EventBean();

    ClickDataTask(String eventName, String trigger, String targetUrl, String targetAppId, String targetEvent,
                  String targetBusiness, String payload, List<ItemBean> items) {
        event.eventName = eventName;
        event.trigger = trigger;
        event.targetUrl = targetUrl;
        event.targetAppId = targetAppId;
        event.targetEvent = targetEvent;
        event.targetBusiness = targetBusiness;
        event.payload = payload;
        event.items = items;
    }

    @Override
    public void run() {
        // The time is stamped when the task runs, so a queued task records when it ran rather than
        // when it was created.
        event.time = System.currentTimeMillis();
        ReportData.eb = event;
        // Reported against the page current at run time; a back task that runs earlier changes
        // which page this is.
        DataSDK.report(DataSDK.CLICK, ReportData.lastPb, event);
    }
}
