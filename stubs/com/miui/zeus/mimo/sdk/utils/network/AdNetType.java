// Stands in for the ad SDK's download network switch (com.miui.zeus.mimo.sdk.utils.network.AdNetType): one bit per
// network kind.
package com.miui.zeus.mimo.sdk.utils.network;

public enum AdNetType {
    NETWORK_WIFI(1), NETWORK_2G(2), NETWORK_3G(4), NETWORK_4G(8);

    private final int bit;

    AdNetType(int bit) {
        this.bit = bit;
    }

    public int value() {
        return bit;
    }

    public static boolean isWifiAllowed(int netSwitch) {
        return (netSwitch & NETWORK_WIFI.bit) != 0;
    }

    public static boolean is2GAllowed(int netSwitch) {
        return (netSwitch & NETWORK_2G.bit) != 0;
    }

    public static boolean is3GAllowed(int netSwitch) {
        return (netSwitch & NETWORK_3G.bit) != 0;
    }

    public static boolean is4GAllowed(int netSwitch) {
        return (netSwitch & NETWORK_4G.bit) != 0;
    }
}
