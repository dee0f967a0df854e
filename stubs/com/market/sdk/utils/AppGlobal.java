/* Stand-in for the app-store SDK's global context holder (outside code): keeps the context it is given. */
package com.market.sdk.utils;

import android.content.Context;

public class AppGlobal {
    private static Context context;

    public static void setContext(Context ctx) {
        context = ctx;
    }

    public static Context getContext() {
        return context;
    }
}
