/*
 * Wraps a JSONObject so entries can be added in a chain without handling JSONException. Every put
 * returns the same builder and skips an empty or null key. JSON errors are printed and dropped
 * rather than thrown. The constructors never leave json null, so getJson and toString can rely on
 * it.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.HexDecryptUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonBuilder {
    // 内部持有当前构建的 JSON 对象
    public JSONObject json;

    // 无参构造：初始化一个空的 JSONObject
    public JsonBuilder() {
        json = new JSONObject();
    }

    // 构造函数：通过字符串初始化 JSONObject，若字符串无效则创建空对象
    public JsonBuilder(String jsonString) {
        try {
            // Null input, blank input, and one fixed sentinel compared in lower case all produce
            // an empty object without trying to parse.
            if (
                    jsonString == null ||
                            jsonString.trim().isEmpty() ||
                            jsonString.toLowerCase().equals(HexDecryptUtils.decrypt(new byte[]{}, 41))
            ) {
                this.json = new JSONObject();
            } else {
                this.json = new JSONObject(jsonString);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            this.json = new JSONObject(); // 出错时也创建一个空的 JSON 对象
        }
    }

    // 构造函数：通过已有的 JSONObject 初始化
    public JsonBuilder(JSONObject jsonObject) {
        // The given object itself is kept, not a copy, so later puts are visible through the
        // caller's own reference.
        this.json = jsonObject != null ? jsonObject : new JSONObject();
    }

    // 添加 double 类型的键值对
    public JsonBuilder put(String key, double value) {
        try {
            if (!TextUtils.isEmpty(key)) {
                // JSONObject rejects NaN and infinite doubles with JSONException. The catch prints
                // it, that entry is dropped, and the builder is still returned.
                json.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    // 添加 int 类型的键值对
    public JsonBuilder put(String key, int value) {
        try {
            if (!TextUtils.isEmpty(key)) {
                json.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    // 添加 long 类型的键值对
    public JsonBuilder put(String key, long value) {
        try {
            if (!TextUtils.isEmpty(key)) {
                json.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    // 添加 Object 类型的键值对
    public JsonBuilder put(String key, Object value) {
        try {
            // A null value is skipped, so an existing key is left as it was rather than removed.
            if (!TextUtils.isEmpty(key) && value != null) {
                json.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    // 添加 String 类型的键值对
    public JsonBuilder put(String key, String value) {
        try {
            // An empty string value is skipped as well, unlike the Object overload. A String
            // argument resolves to this overload.
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                json.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    // 获取构建后的 JSONObject
    public JSONObject getJson() {
        return json;
    }

    // 将当前 JSONObject 转换为字符串并返回
    @Override
    public String toString() {
        return json.toString();
    }
}
