// Stands in for the ad SDK's shared Gson holder (com.miui.zeus.mimo.sdk.utils.GsonHolder): one Gson instance.
package com.miui.zeus.mimo.sdk.utils;

import com.google.gson.Gson;

public final class GsonHolder {
    private static final Gson GSON = new Gson();

    public static Gson b() {
        return GSON;
    }
}
