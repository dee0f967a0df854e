/*
 * Stand-in for the ad plug-in core: JSON extractor (the object itself) (outside code that can't be had).
 */
package com.qq.e.comm.plugin.json;

import org.json.JSONObject;

public class JsonExtractor {
    public static final JsonExtractor INSTANCE = new JsonExtractor();
    public static JsonExtractor getInstance() { return INSTANCE; }
    public JSONObject extract(JSONObject root) { return root == null ? new JSONObject() : root; }
}
