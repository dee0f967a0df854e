// Stands in for the ad SDK's download network switch (com.miui.zeus.mimo.sdk.utils.network.AdNetType): one bit per
// network kind.
package com.miui.zeus.mimo.sdk.utils.network;

public class AdNetType {
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_2G = 2;
    public static final int NETWORK_3G = 4;
    public static final int NETWORK_4G = 8;

    public static boolean isWifiAllowed(int netSwitch) {
        return (netSwitch & NETWORK_WIFI) != 0;
    }

    public static boolean is2GAllowed(int netSwitch) {
        return (netSwitch & NETWORK_2G) != 0;
    }

    public static boolean is3GAllowed(int netSwitch) {
        return (netSwitch & NETWORK_3G) != 0;
    }

    public static boolean is4GAllowed(int netSwitch) {
        return (netSwitch & NETWORK_4G) != 0;
    }
}
