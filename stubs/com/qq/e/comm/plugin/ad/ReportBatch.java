/*
 * Stand-in for the ad plug-in core: a batch of package reports; commit hands them to ReportManager (outside code that can't be had).
 */
package com.qq.e.comm.plugin.ad;

import com.qq.e.comm.plugin.report.ReportManager;
import com.qq.e.comm.plugin.report.ReportParams;

public class ReportBatch {
    public final ReportParams items = new ReportParams();

    public void add(String pkg, int state) { items.put(pkg, state); }

    public void commit() {
        if (items.json.length() > 0) {
            ReportManager.report(0, null, null, null, items);
        }
    }
}
