/*
 * Sends ad lifecycle events through ReportManager. Each method fixes a numeric event id and passes
 * on request info plus a code, result value, duration or parameter bag. Success/failure variants
 * pick one of two ids from a boolean, and failure paths attach a ReportParams built by
 * buildErrorParams. The timing methods build request info from an AdItem and chain three puts into
 * a ReportParams, while the duration methods hand off to DurationReporter. No state is kept
 * between calls.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class EventReporter {

    /**
     * Each entry is added only when its source is non-null, so passing null for both arguments
     * returns an empty ReportParams. A non-null exception whose getMessage() is null still gets
     * its key put.
     */
    public static com.qq.e.comm.plugin.report.ReportParams buildErrorParams(Exception e, String errorMsg) {
        com.qq.e.comm.plugin.report.ReportParams params = new com.qq.e.comm.plugin.report.ReportParams();
        if (e != null) {
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 65), e.getMessage());
        }
        if (errorMsg != null) {
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 24), errorMsg);
        }
        return params;
    }

    public static void reportInterstitialEvent(com.qq.e.comm.plugin.ad.AdType type, boolean success, com.qq.e.comm.plugin.report.AdRequestInfo requestInfo, int duration, Exception e) {
        int eventId;
        // Only the two interstitial types are reported. For example, UNIFIED_INTERSTITIAL with
        // success=false sends 1031008, and any other ad type returns without reporting anything.
        if (type == com.qq.e.comm.plugin.ad.AdType.UNIFIED_INTERSTITIAL_FULLSCREEN) {
            eventId = success ? 1030009 : 1030007;
        } else if (type == com.qq.e.comm.plugin.ad.AdType.UNIFIED_INTERSTITIAL) {
            eventId = success ? 1031007 : 1031008;
        } else {
            return;
        }

        com.qq.e.comm.plugin.report.ReportParams params = null;
        // Params stay null on success, so only failures carry the error message. A null exception
        // on failure still gives an empty, non-null bag.
        if (!success) {
            params = buildErrorParams(e, null);
        }
        com.qq.e.comm.plugin.report.ReportManager.reportResult(eventId, requestInfo, duration, params);
    }

    /**
     * Turns the AdItem into request info and sends event 1130103 with no extra values.
     */
    public static void reportAdStart(com.qq.e.comm.plugin.model.AdItem adItem) {
        com.qq.e.comm.plugin.report.AdRequestInfo requestInfo = com.qq.e.comm.plugin.report.AdRequestInfo.from(adItem);
        com.qq.e.comm.plugin.report.ReportManager.report(1130103, requestInfo);
    }

    /**
     * Each put returns a ReportParams, and the next put is called on that result. The last one,
     * holding type, start and end under three keys, is passed as the fifth argument of event
     * 1130105, after two null arguments.
     */
    public static void reportAdTiming(com.qq.e.comm.plugin.model.AdItem adItem, int type, long start, long end) {
        com.qq.e.comm.plugin.report.AdRequestInfo requestInfo = com.qq.e.comm.plugin.report.AdRequestInfo.from(adItem);
        com.qq.e.comm.plugin.report.ReportParams reportParams = new com.qq.e.comm.plugin.report.ReportParams();
        com.qq.e.comm.plugin.report.ReportParams oldParams = reportParams.put(HexDecryptUtils.decrypt(new byte[]{}, 244), Integer.valueOf(type));
        com.qq.e.comm.plugin.report.ReportParams startParams = oldParams.put(HexDecryptUtils.decrypt(new byte[]{}, 155), Long.valueOf(start));
        com.qq.e.comm.plugin.report.ReportParams endParams = startParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 170), Long.valueOf(end));
        com.qq.e.comm.plugin.report.ReportManager.report(1130105, requestInfo, null, null, endParams);
    }

    /**
     * Stage one and stage two share event 1401007 and differ only in the value passed, 1001 here
     * and 1002 in reportAdStageTwo.
     */
    public static void reportAdStageOne(com.qq.e.comm.plugin.report.AdRequestInfo requestInfo) {
        com.qq.e.comm.plugin.report.ReportManager.reportResult(1401007, requestInfo, 1001);
    }

    /**
     * The caller's code goes in the third argument of event 9411007. The other Code methods follow
     * the same pattern with their own ids.
     */
    public static void reportAdCode(com.qq.e.comm.plugin.report.AdRequestInfo requestInfo, int code) {
        com.qq.e.comm.plugin.report.ReportManager.report(9411007, requestInfo, code);
    }

    /**
     * Duration reporting is left wholly to DurationReporter; this class adds no event id.
     */
    public static void reportAdDuration(com.qq.e.comm.plugin.report.AdRequestInfo requestInfo, long duration) {
        DurationReporter.reportAdDuration(requestInfo, duration);
    }

    public static void reportAdRange(com.qq.e.comm.plugin.report.AdRequestInfo requestInfo, long start, long end) {
        DurationReporter.reportAdRange(requestInfo, start, end);
    }

    /**
     * Sends event 9411005 with the fixed value 3 and the caller's params. reportAdStageFour uses
     * the same fixed 3 with event 9411009 and no params.
     */
    public static void reportAdWithParams(com.qq.e.comm.plugin.report.AdRequestInfo requestInfo, com.qq.e.comm.plugin.report.ReportParams params) {
        com.qq.e.comm.plugin.report.ReportManager.report(9411005, requestInfo, 3, params);
    }

    /**
     * True sends 1030023 and false sends 1030022, with only the request info.
     */
    public static void reportAdByFlag(boolean success, com.qq.e.comm.plugin.report.AdRequestInfo requestInfo) {
        int eventId = success ? 1030023 : 1030022;
        com.qq.e.comm.plugin.report.ReportManager.report(eventId, requestInfo);
    }

    /**
     * True sends 1030020 and false sends 1030017. The params go in the fifth argument, after two
     * nulls.
     */
    public static void reportAdByFlagWithParams(boolean success, com.qq.e.comm.plugin.report.AdRequestInfo requestInfo, com.qq.e.comm.plugin.report.ReportParams params) {
        int eventId = success ? 1030020 : 1030017;
        com.qq.e.comm.plugin.report.ReportManager.report(eventId, requestInfo, null, null, params);
    }

    /**
     * Built the same way as reportAdTiming, but with its own three keys and event 1130104.
     */
    public static void reportAdTimingAlt(com.qq.e.comm.plugin.model.AdItem adItem, int type, long start, long end) {
        com.qq.e.comm.plugin.report.AdRequestInfo requestInfo = com.qq.e.comm.plugin.report.AdRequestInfo.from(adItem);
        com.qq.e.comm.plugin.report.ReportParams reportParams = new com.qq.e.comm.plugin.report.ReportParams();
        com.qq.e.comm.plugin.report.ReportParams oldParams = reportParams.put(HexDecryptUtils.decrypt(new byte[]{}, 10), Integer.valueOf(type));
        com.qq.e.comm.plugin.report.ReportParams startParams = oldParams.put(HexDecryptUtils.decrypt(new byte[]{}, 241), Long.valueOf(start));
        com.qq.e.comm.plugin.report.ReportParams endParams = startParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 67), Long.valueOf(end));
        com.qq.e.comm.plugin.report.ReportManager.report(1130104, requestInfo, null, null, endParams);
    }

    /**
     * Same event as stage one, with the value 1002.
     */
    public static void reportAdStageTwo(com.qq.e.comm.plugin.report.AdRequestInfo requestInfo) {
        com.qq.e.comm.plugin.report.ReportManager.reportResult(1401007, requestInfo, 1002);
    }

    /**
     * The code goes with event 9411006.
     */
    public static void reportAdCodeTwo(com.qq.e.comm.plugin.report.AdRequestInfo requestInfo, int code) {
        com.qq.e.comm.plugin.report.ReportManager.report(9411006, requestInfo, code);
    }

    public static void reportAdDurationTwo(com.qq.e.comm.plugin.report.AdRequestInfo requestInfo, long duration) {
        DurationReporter.reportAdDurationTwo(requestInfo, duration);
    }

    /**
     * Sends event 1401005 with only request info.
     */
    public static void reportAdStageThree(com.qq.e.comm.plugin.report.AdRequestInfo requestInfo) {
        com.qq.e.comm.plugin.report.ReportManager.report(1401005, requestInfo);
    }

    /**
     * The code goes with event 9411004.
     */
    public static void reportAdCodeThree(com.qq.e.comm.plugin.report.AdRequestInfo requestInfo, int code) {
        com.qq.e.comm.plugin.report.ReportManager.report(9411004, requestInfo, code);
    }

    public static void reportAdDurationThree(com.qq.e.comm.plugin.report.AdRequestInfo requestInfo, long duration) {
        DurationReporter.reportAdDurationThree(requestInfo, duration);
    }

    /**
     * Uses the fixed value 3 rather than a caller-supplied code.
     */
    public static void reportAdStageFour(com.qq.e.comm.plugin.report.AdRequestInfo requestInfo) {
        com.qq.e.comm.plugin.report.ReportManager.report(9411009, requestInfo, 3);
    }

    /**
     * The code goes with event 9411008.
     */
    public static void reportAdCodeFour(com.qq.e.comm.plugin.report.AdRequestInfo requestInfo, int code) {
        com.qq.e.comm.plugin.report.ReportManager.report(9411008, requestInfo, code);
    }

    public static void reportAdDurationFour(com.qq.e.comm.plugin.report.AdRequestInfo requestInfo, long duration) {
        DurationReporter.reportAdDurationFour(requestInfo, duration);
    }

    /**
     * Sends event 1401000 with only request info.
     */
    public static void reportAdStageFive(com.qq.e.comm.plugin.report.AdRequestInfo requestInfo) {
        com.qq.e.comm.plugin.report.ReportManager.report(1401000, requestInfo);
    }

    /**
     * The code goes with event 9411002.
     */
    public static void reportAdCodeFive(com.qq.e.comm.plugin.report.AdRequestInfo requestInfo, int code) {
        com.qq.e.comm.plugin.report.ReportManager.report(9411002, requestInfo, code);
    }

    /**
     * Sends event 1401002 with only request info.
     */
    public static void reportAdStageSix(com.qq.e.comm.plugin.report.AdRequestInfo requestInfo) {
        com.qq.e.comm.plugin.report.ReportManager.report(1401002, requestInfo);
    }

    /**
     * The code goes with event 9411000.
     */
    public static void reportAdCodeSix(com.qq.e.comm.plugin.report.AdRequestInfo requestInfo, int code) {
        com.qq.e.comm.plugin.report.ReportManager.report(9411000, requestInfo, code);
    }

    /**
     * Sends event 1030013 with only request info.
     */
    public static void reportAdStageSeven(com.qq.e.comm.plugin.report.AdRequestInfo requestInfo) {
        com.qq.e.comm.plugin.report.ReportManager.report(1030013, requestInfo);
    }

    /**
     * The code goes with event 9411001.
     */
    public static void reportAdCodeSeven(com.qq.e.comm.plugin.report.AdRequestInfo requestInfo, int code) {
        com.qq.e.comm.plugin.report.ReportManager.report(9411001, requestInfo, code);
    }

    /**
     * The code goes with event 9411003.
     */
    public static void reportAdCodeEight(com.qq.e.comm.plugin.report.AdRequestInfo requestInfo, int code) {
        com.qq.e.comm.plugin.report.ReportManager.report(9411003, requestInfo, code);
    }

    /**
     * Unlike the other Code methods, the code is passed as the fourth argument, between a null and
     * null params, for event 1401001.
     */
    public static void reportAdCodeNine(com.qq.e.comm.plugin.report.AdRequestInfo requestInfo, int code) {
        com.qq.e.comm.plugin.report.ReportManager.report(1401001, requestInfo, null, code, null);
    }
}
