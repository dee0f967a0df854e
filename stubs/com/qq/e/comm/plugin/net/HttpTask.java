/*
 * Stand-in for the ad plug-in core: HTTP task priorities (outside code that can't be had).
 */
package com.qq.e.comm.plugin.net;

public class HttpTask {
    public enum RequestPriority { High, Low }
}
