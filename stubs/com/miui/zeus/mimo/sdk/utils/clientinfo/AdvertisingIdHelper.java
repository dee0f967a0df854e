// Stands in for the ad SDK's advertising-id reader (com.miui.zeus.mimo.sdk.utils.clientinfo.AdvertisingIdHelper):
// no advertising-id service here, so the id is empty.
package com.miui.zeus.mimo.sdk.utils.clientinfo;

public class AdvertisingIdHelper {
    private static final AdvertisingIdHelper INSTANCE = new AdvertisingIdHelper();

    public static AdvertisingIdHelper d() {
        return INSTANCE;
    }

    public String c() {
        return "";
    }
}
