/*
 * Checks that ReportData builds the DataSDK header in init, and that each create call builds its
 * beans on a report thread and hands them to DataSDK. DataSDK.getReports keeps every handed-over
 * report as an array of kind, header, page bean and event bean. nextReport therefore polls until
 * the list grows past a known size. The header is a single HBean that later calls refresh in
 * place, so the test keeps one reference and reads new fields from it.
 */
package com.xiaomi.gamecenter.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.EventBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.HBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.PageBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.datasdk.DataSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReportDataTest {

    /**
     * Polls every 10 ms, up to 500 times (about five seconds), until index count exists. If the
     * report never arrives, the get throws IndexOutOfBoundsException.
     */
    private Object[] nextReport(int count) throws InterruptedException {
        for (int i = 0; i < 500 && DataSDK.getReports().size() <= count; i++) {
            Thread.sleep(10);
        }
        List<Object[]> reports = DataSDK.getReports();
        return reports.get(count);
    }

    /** Job: init builds the header; view/click/back data are built on the report thread and handed over. */
    @Test
    public void reportsReachTheDataSdkWithTheHeader() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ReportData.setFuid(9L);
        ReportData.init(app, "app1", "jar1", "svc1", "game1");
        HBean header = DataSDK.getHeader();
        assertSame(app, DataSDK.application);
        assertEquals("app1", header.get("devAppId"));
        assertEquals("game1", header.get("clientVersion"));

        // Starts from the current size, so reports left by earlier tests in the same process don't
        // shift the indexes.
        int n = DataSDK.getReports().size();
        ReportData.createClickData("click1", "elem1"); // before startEvent: the header set by init is refreshed
        Object[] click = nextReport(n);
        assertEquals(DataSDK.CLICK, click[0]);
        assertSame(header, click[1]);
        // The fuid set as the long 9 is stored in the header as the string "9".
        assertEquals("9", header.get("fuid"));
        assertNotNull(header.get("localTime"));
        assertEquals("elem1", ((EventBean) click[3]).targetUrl);

        // startEvent adds a traceId to the header, and the next report sets sdkType to the 3 given
        // here.
        ReportData.startEvent(3);
        assertNotNull(header.get("traceId"));
        ReportData.createViewData("page1");
        Object[] view = nextReport(n + 1);
        assertEquals(DataSDK.VIEW, view[0]);
        assertEquals("page1", ((PageBean) view[2]).name);
        assertEquals(3, header.get("sdkType"));

        ReportData.createBackData("back1");
        Object[] back = nextReport(n + 2);
        assertEquals(DataSDK.BACK, back[0]);
        // A back report reuses the page bean of the last view report.
        assertSame(view[2], back[2]);
        assertEquals("back1", ((EventBean) back[3]).eventName);

        ReportData.createAntiData("anti1", "p", 5L);
        Object[] anti = nextReport(n + 3);
        assertEquals(DataSDK.ANTI, anti[0]);
        // An anti report carries no page bean, and its time of 5 reaches the event bean.
        assertNull(anti[2]);
        assertEquals(5L, ((EventBean) anti[3]).time);
    }
}
