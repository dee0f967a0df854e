/*
 * Stand-in for the ad plug-in core: a second report entry, kept by ReportManager (outside code that can't be had).
 */
package com.qq.e.comm.plugin.report;

public class Reporter {
    public static void report(int id, AdRequestInfo info, Integer code, ReportParams params) {
        ReportManager.report(id, info, code, null, params);
    }
}
