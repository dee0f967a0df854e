/*
 * Returns the flags that AdFlagUtils builds for a position id, as a string.
 */
package com.qq.ads.comm.plugin.util;

public class PackageVersionUtilsHelper {
    public static String buildLogged(String posId) {
        return String.valueOf(AdFlagUtils.buildLoggedFlags(posId));
    }
}
