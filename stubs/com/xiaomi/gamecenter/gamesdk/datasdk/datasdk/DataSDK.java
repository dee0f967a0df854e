/* Stand-in for the data SDK (outside code, a report service): keeps the application and header it is given and
 * the reports handed to it; sends nothing. */
package com.xiaomi.gamecenter.gamesdk.datasdk.datasdk;

import android.app.Application;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.EventBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.HBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.PageBean;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class DataSDK {
    public static final int VIEW = 1;
    public static final int CLICK = 2;
    public static final int BACK = 3;
    public static final int ANTI = 4;

    public interface HeaderInit {
        void initHeader();
    }

    public static Application application;
    private static HBean header;
    private static HeaderInit headerInit;
    private static boolean logEnabled;
    private static final List<Object[]> reports = new ArrayList<>();

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void initHeader(HeaderInit init) {
        headerInit = init;
    }

    public static void initDataSDK(Application app, HBean hBean) {
        application = app;
        header = hBean;
    }

    public static HBean getHeader() {
        return header;
    }

    public static void updataTraceId() {
        if (header != null) {
            header.setTraceId(UUID.randomUUID().toString());
        }
    }

    /** Takes one report: refreshes the header through the host's initializer, keeps type, header, page, event. */
    public static synchronized void report(int type, PageBean page, EventBean event) {
        if (headerInit != null) {
            headerInit.initHeader();
        }
        reports.add(new Object[]{type, header, page, event});
    }

    public static synchronized List<Object[]> getReports() {
        return new ArrayList<>(reports);
    }
}
