/*
 * Stand-in for the ad plug-in core: the statistics reporter (nothing pending in a stand-in) (outside code that can't be had).
 */
package com.qq.e.comm.plugin.stat;

public class StatReporter {
    public static final StatReporter INSTANCE = new StatReporter();
    public static StatReporter getInstance() { return INSTANCE; }
    public void checkReportAndReset() { }
}
