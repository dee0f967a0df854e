/*
 * Stand-in for the ad plug-in core: report parameters (a JSON object) (outside code that can't be had).
 */
package com.qq.e.comm.plugin.report;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportParams {
    public final JSONObject json = new JSONObject();

    public ReportParams put(String key, Object value) {
        try { json.put(key, value); } catch (JSONException ignored) { }
        return this;
    }

    public ReportParams add(String key, Object value) { return put(key, value); }

    public Object get(String key) { return json.opt(key); }

    @Override
    public String toString() { return json.toString(); }
}
