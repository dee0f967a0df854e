/*
 * Stand-in for the ad plug-in core: an ad response status (outside code that can't be had).
 */
package com.qq.e.comm.plugin.network.response;

public class AdResponseStatus {
    public final int code;
    public AdResponseStatus(int code) { this.code = code; }
    public int getCode() { return code; }
}
