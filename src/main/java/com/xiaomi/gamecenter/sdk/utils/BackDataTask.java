/*
 * A runnable that reports a back event against the current page. It then removes that page from
 * ReportData's page list and makes the list's last remaining page current.
 */
package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.EventBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.ItemBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.PageBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.datasdk.DataSDK;

import java.util.List;

/** Leaving the current page: reported with it, and the page before it becomes current. */
class BackDataTask implements Runnable {
    private final EventBean event = new EventBean();

    BackDataTask(String eventName, String elementId, String targetUrl, String targetAppId, String targetEvent,
                 String targetBusiness, String payload, List<ItemBean> beans) {
        event.eventName = eventName;
        event.elementId = elementId;
        event.targetUrl = targetUrl;
        event.targetAppId = targetAppId;
        event.targetEvent = targetEvent;
        event.targetBusiness = targetBusiness;
        event.payload = payload;
        event.items = beans;
    }

    @Override
    public void run() {
        // The time is taken when the task runs, not when it is created.
        event.time = System.currentTimeMillis();
        ReportData.eb = event;
        // The page is read once, so the report and the removal below both use the same page.
        PageBean page = ReportData.lastPb;
        DataSDK.report(DataSDK.BACK, page, event);
        // Without a page list, lastPb is left unchanged.
        if (ReportData.plb != null) {
            // Removes the page that was just reported; if the list does not hold it, nothing is
            // removed.
            ReportData.plb.remove(page);
            PageBean previous = null;
            // Walks to the last element. An empty list leaves previous null, so no page is current
            // afterwards.
            for (PageBean p : ReportData.plb) {
                previous = p;
            }
            ReportData.lastPb = previous;
        }
    }
}
