/*
 * Stand-in for the ad SDK global settings: privacy consent not given unless the host sets it (outside code that can't be had).
 */
package com.qq.e.comm.managers.setting;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GlobalSetting {
    public static final Map<String, String> extraUserData = new ConcurrentHashMap<>();
    public static volatile boolean agreePrivacyStrategy;

    public static Map<String, String> getExtraUserData() { return extraUserData; }
    public static boolean isAgreePrivacyStrategy() { return agreePrivacyStrategy; }
    public static void setAgreePrivacyStrategy(boolean agree) { agreePrivacyStrategy = agree; }
}
