/*
 * Stand-in for the ad plug-in core: cache reports, kept by ReportManager (outside code that can't be had).
 */
package com.qq.e.comm.plugin.cache;

import com.qq.e.comm.plugin.ad.AdType;
import com.qq.e.comm.plugin.model.AdRule;
import com.qq.e.comm.plugin.report.ReportManager;

public class AdReporter {
    public static void report(int code, AdType type, AdRule rule) {
        ReportManager.report(code, null);
    }
}
