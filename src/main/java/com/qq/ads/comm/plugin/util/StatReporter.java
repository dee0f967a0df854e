/*
 * Builds and sends report events for an ad: event 2020001 from reportExposure and 2020002 from
 * reportClick. Each event carries the trace id, position and request info, plus the given string
 * as a parameter. The exposure event also adds the plugin controller's current state value, read
 * when the event is built.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.PluginContext;
import com.qq.e.comm.plugin.report.AdRequestInfo;
import com.qq.e.comm.plugin.report.ReportEvent;
import com.qq.e.comm.plugin.report.ReportManager;
import com.qq.e.comm.plugin.report.ReportParams;

public class StatReporter {
    public static void reportExposure(long traceId, int newPosition, String unicode, AdRequestInfo adRequestInfo) {
        ReportEvent report02IH = new ReportEvent(2020001).setTraceId(traceId).setPosition(newPosition);
        report02IH.setAdRequestInfo(adRequestInfo);
        // This is read from PluginContext each time, so it reflects the controller state at the
        // moment of the exposure report.
        int posId = PluginContext.getInstance().getController().getState().getValue();
        report02IH.setParams(new ReportParams().put(HexDecryptUtils.decrypt(new byte[]{}, 137), Integer.valueOf(posId))
                .put(HexDecryptUtils.decrypt(new byte[]{44, 89}, 90), unicode));
        ReportManager.report(report02IH);
    }

    public static void reportClick(long traceId, int newPosition, String unicode, AdRequestInfo adRequestInfo) {
        ReportEvent report01IH = new ReportEvent(2020002).setTraceId(traceId).setPosition(newPosition);
        report01IH.setAdRequestInfo(adRequestInfo);
        // Unlike exposure, the click event carries only the given string as a parameter.
        report01IH.setParams(new ReportParams().put(HexDecryptUtils.decrypt(new byte[]{}, 148), unicode));
        ReportManager.report(report01IH);
    }
}
