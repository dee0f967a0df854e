/*
 * Holds one stored event: the strings that identify and carry it, a type, a timestamp and a retry
 * count. It has plain getters and setters, and isValid requires appKey, token and sessionId to be
 * non-empty.
 */
package com.xiaomi.onetrack.storage.model;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.onetrack.util.LogUtil;

public class EventRecord {
    private static final String nullMarker = null;
    /**
     * The type field defaults to 0, which is TYPE_FIRST, until setType is called.
     */
    public static final int TYPE_FIRST = 0;
    public static final int TYPE_SECOND = 1;
    public static final int TYPE_THIRD = 2;
    /**
     * Unlike payload, sessionId and token, this starts as null, so a fresh record fails isValid
     * until it is set.
     */
    private String appKey;
    private String payload = "";
    private int retryCount = 0;
    private String sessionId = "";
    private int type;
    private long timestamp;
    private String token = "";

    public String getPayload() {
        return this.payload;
    }

    public int getType() {
        return this.type;
    }

    public String getAppKey() {
        return this.appKey;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public String getToken() {
        return this.token;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    /**
     * TextUtils.isEmpty treats null as empty. Payload, type, timestamp and retry count are not
     * checked, so a record with an empty payload can still be valid.
     */
    public boolean isValid() {
        try {
            if (TextUtils.isEmpty(this.appKey) || TextUtils.isEmpty(this.token) || TextUtils.isEmpty(this.sessionId)) {
                return false;
            }
            return true;
        } catch (Exception e) {
            // Any exception is logged and the record is treated as invalid.
            LogUtil.info(Base64DecryptUtils.decrypt(new byte[]{}, 120), Base64DecryptUtils.decrypt(new byte[]{}, 95) + e.getMessage());
            return false;
        }
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setToken(String token) {
        // No check is made, so passing null or an empty string makes isValid return false.
        this.token = token;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
