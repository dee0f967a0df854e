/*
 * Stand-in for the ad plug-in core: extra-info events (kept by ReportManager) and the request's extra info (outside code that can't be had).
 */
package com.qq.e.comm.plugin.report;

import com.qq.e.comm.plugin.ad.AdRequest;

import org.json.JSONObject;

public class ExtraInfoUtil {
    public static void reportEvent(int id, JSONObject event, AdRequest request, String traceId) {
        ReportManager.report(id, null, null, null, new ReportParams().put(String.valueOf(id), event));
    }

    public static String getExtraInfo(AdRequest request) {
        return request == null ? "" : String.valueOf(request.getPosId());
    }
}
