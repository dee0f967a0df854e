/* Stand-in for the anti-addiction SDK (outside code): keeps the user and package it is given, decides nothing. */
package com.xiaomi.gamecenter.sdk.anti;

import com.xiaomi.gamecenter.sdk.anti.bean.UserInfo;

public class MiAntiSDK {
    private static UserInfo userInfo;
    private static String packageName;

    public static void setUserInfo(UserInfo info) {
        userInfo = info;
    }

    public static void setPackageName(String name) {
        packageName = name;
    }

    public static UserInfo getUserInfo() {
        return userInfo;
    }

    public static String getPackageName() {
        return packageName;
    }
}
