/*
 * Looks up resource ids by name in a context's package; each method differs only in the resource
 * type string.
 */
package com.xiaomi.gamecenter.sdk.utils;

import android.content.Context;

import app.util.DeviceUtils;

/** Resource ids by name; 0 when there is none. */
public class ResourceUtils {
    public static int getLayoutId(Context context, String name) {
        // The name and type are passed to DeviceUtils.getResourceId; a name that does not exist
        // gives 0, which callers must check before inflating.
        return DeviceUtils.getResourceId(context, name, "layout");
    }

    public static int getViewId(Context context, String name) {
        return DeviceUtils.getResourceId(context, name, "id");
    }

    public static int getDrawableId(Context context, String name) {
        return DeviceUtils.getResourceId(context, name, "drawable");
    }

    public static int getColorId(Context context, String name) {
        return DeviceUtils.getResourceId(context, name, "color");
    }
}
