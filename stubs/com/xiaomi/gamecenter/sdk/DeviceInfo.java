/* Stand-in for the game-center SDK's device facts (outside code): nothing is collected, all unset. */
package com.xiaomi.gamecenter.sdk;

public class DeviceInfo {
    public static String imeiMd5;
    public static String imeiSha1;
    public static String imeiSha2;
    public static String ua;
    public static String oaid;
    public static String network;
}
