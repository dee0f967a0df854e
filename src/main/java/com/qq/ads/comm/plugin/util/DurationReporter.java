/*
 * Sends timing reports to ReportManager. Each method uses its own fixed event number and passes
 * the duration as an int value with the same request info.
 */
package com.qq.ads.comm.plugin.util;

import com.qq.e.comm.plugin.report.AdRequestInfo;
import com.qq.e.comm.plugin.report.ReportManager;

public class DurationReporter {
    /**
     * The cast keeps only the low 32 bits, so a long above Integer.MAX_VALUE does not arrive as
     * the same number.
     */
    public static void reportAdDuration(AdRequestInfo info, long duration) { ReportManager.report(9411011, info, (int) duration); }
    public static void reportAdDurationTwo(AdRequestInfo info, long duration) { ReportManager.report(9411012, info, (int) duration); }
    public static void reportAdDurationThree(AdRequestInfo info, long duration) { ReportManager.report(9411013, info, (int) duration); }
    public static void reportAdDurationFour(AdRequestInfo info, long duration) { ReportManager.report(9411014, info, (int) duration); }
    /**
     * Sends end minus start, which is negative when start is later than end.
     */
    public static void reportAdRange(AdRequestInfo info, long start, long end) { ReportManager.report(9411015, info, (int) (end - start)); }
}
