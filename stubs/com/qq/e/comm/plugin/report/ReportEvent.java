/*
 * Stand-in for the ad plug-in core: one report event (outside code that can't be had).
 */
package com.qq.e.comm.plugin.report;

public class ReportEvent {
    public final int id;
    public long traceId;
    public int position;
    public Integer code;
    public Integer subCode;
    public AdRequestInfo info;
    public ReportParams params;

    public ReportEvent(int id) { this.id = id; }
    public ReportEvent setTraceId(long traceId) { this.traceId = traceId; return this; }
    public ReportEvent setPosition(int position) { this.position = position; return this; }
    public void setAdRequestInfo(AdRequestInfo info) { this.info = info; }
    public void setParams(ReportParams params) { this.params = params; }
}
