/*
 * Stand-in for the ad SDK custom component names (none customised: null) (outside code that can't be had).
 */
package com.qq.e.comm.constants;

public class CustomPkgConstants {
    public static String getADActivityName() { return null; }
    public static String getDownLoadServiceName() { return null; }
    public static String getLandscapeADActivityName() { return null; }
    public static String getPortraitADActivityName() { return null; }
    public static String getRewardvideoLandscapeADActivityName() { return null; }
    public static String getRewardvideoPortraitADActivityName() { return null; }
}
