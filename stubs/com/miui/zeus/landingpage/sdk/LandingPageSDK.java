/* Stand-in for the landing-page SDK's entry (outside code): records its init and debug switch. */
package com.miui.zeus.landingpage.sdk;

import android.content.Context;

public class LandingPageSDK {
    private static Context context;
    private static boolean debug;

    public static void init(Context ctx) {
        context = ctx;
    }

    public static void setDebugOn(boolean on) {
        debug = on;
    }
}
