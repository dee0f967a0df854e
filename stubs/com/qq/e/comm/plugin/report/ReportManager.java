/*
 * Stand-in for the ad plug-in core: the report channel; it sends nothing and keeps each event in `events` (newest last) (outside code that can't be had).
 */
package com.qq.e.comm.plugin.report;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReportManager {
    public static final List<ReportEvent> events = new CopyOnWriteArrayList<>();

    public static void report(ReportEvent event) { events.add(event); }

    public static void report(int id, AdRequestInfo info, Integer code, Integer subCode, ReportParams params) {
        ReportEvent event = new ReportEvent(id);
        event.info = info;
        event.code = code;
        event.subCode = subCode;
        event.params = params;
        events.add(event);
    }

    public static void report(int id, AdRequestInfo info) { report(id, info, null, null, null); }
    public static void report(int id, AdRequestInfo info, int code) { report(id, info, code, null, null); }
    public static void report(int id, AdRequestInfo info, int code, ReportParams params) { report(id, info, code, null, params); }
    public static void reportNow(int id, AdRequestInfo info, int code, ReportParams params) { report(id, info, code, null, params); }
    public static void reportResult(int id, AdRequestInfo info, int code) { report(id, info, code, null, null); }
    public static void reportResult(int id, AdRequestInfo info, int code, ReportParams params) { report(id, info, code, null, params); }
    public static void reportEvent(int id, AdRequestInfo info) { report(id, info, null, null, null); }
    public static void logEvent(int id, AdRequestInfo info) { report(id, info, null, null, null); }
    public static void logEvent(int id, AdRequestInfo info, int code) { report(id, info, code, null, null); }

    /** The newest event with this id, or null. */
    public static ReportEvent last(int id) {
        for (int i = events.size() - 1; i >= 0; i--) {
            if (events.get(i).id == id) return events.get(i);
        }
        return null;
    }
}
