/*
 * Turns a page view into the reporter's shared state and a view report. The constructor only
 * copies the caller's fields into a fresh EventBean. run, on whatever thread executes it, stamps
 * the time, makes a new PageBean the current page, appends it to ReportData's page list when that
 * list exists, and sends the pair to DataSDK.
 */
package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.EventBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.ItemBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.PageBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.datasdk.DataSDK;

import java.util.List;

/** A page shown: becomes the current page and is reported with its view event. */
class ViewDataTask implements Runnable {
    private final EventBean event = new EventBean();
    private final String message;

    ViewDataTask(String message, String trigger, String elementId, String payload, String targetUrl,
                 String targetAppId, String targetEvent, List<ItemBean> beans) {
        this.message = message;
        event.eventName = message;
        event.trigger = trigger;
        event.elementId = elementId;
        event.payload = payload;
        event.targetUrl = targetUrl;
        event.targetAppId = targetAppId;
        event.targetEvent = targetEvent;
        event.items = beans;
    }

    @Override
    public void run() {
        // The time is taken in run, not in the constructor, so a task that waits in a queue is
        // stamped when it runs; the PageBean below reuses this exact value, which keeps the page
        // and its event on one timestamp.
        event.time = System.currentTimeMillis();
        ReportData.pb = new PageBean(message, event.time);
        // The page list may be null; then the page is still made current and reported, only not
        // recorded in the list.
        if (ReportData.plb != null) {
            ReportData.plb.add(ReportData.pb);
        }
        // lastPb and eb are set before the report, so code reading ReportData during or after
        // DataSDK.report sees this page and event.
        ReportData.lastPb = ReportData.pb;
        ReportData.eb = event;
        DataSDK.report(DataSDK.VIEW, ReportData.pb, event);
    }
}
