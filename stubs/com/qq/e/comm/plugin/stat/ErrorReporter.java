/*
 * Stand-in for the ad plug-in core: error reports, kept by ReportManager (outside code that can't be had).
 */
package com.qq.e.comm.plugin.stat;

import com.qq.e.comm.plugin.report.AdRequestInfo;
import com.qq.e.comm.plugin.report.ReportManager;

public class ErrorReporter {
    public static void reportError(AdRequestInfo info, int code, boolean configured) {
        ReportManager.report(code, info);
    }
}
