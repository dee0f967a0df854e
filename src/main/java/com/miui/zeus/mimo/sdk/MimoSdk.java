/*
 * Static entry point that forwards SDK initialisation and the debug switch to AdSdk.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;

import app.ads.core.AdSdk;

/**
 * The ad SDK's entry: hands each call to the implementation.
 */
public class MimoSdk {
    /**
     * Call once with a context before loading any ad.
     */
    public static void init(Context context) {
        AdSdk.init(context);
    }

    public static void setDebugOn(boolean on) {
        AdSdk.setDebugEnabled(on);
    }
}
