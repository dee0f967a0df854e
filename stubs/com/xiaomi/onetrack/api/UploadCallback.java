/*
 * Stand-in for the analytics SDK's log-upload callback (outside code, not in this tree).
 */
package com.xiaomi.onetrack.api;

public interface UploadCallback {
    void onLog(String channel, String message);
}
