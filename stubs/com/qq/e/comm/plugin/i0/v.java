/*
 * Stand-in for the ad plug-in core: an error report, kept by ReportManager (outside code that can't be had).
 */
package com.qq.e.comm.plugin.i0;

import com.qq.e.comm.plugin.report.ReportManager;

public class v {
    public static void a(int id, Object info) { ReportManager.report(id, null); }
}
