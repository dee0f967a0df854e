/*
 * Stand-in for the ad plug-in core: feature switches, read from the settings (1 = on) (outside code that can't be had).
 */
package com.qq.e.comm.plugin.control;

import android.content.Context;

import com.qq.e.comm.plugin.core.PluginContext;

public class FeatureSwitch {
    public static boolean isOn(String key, Context context, String posId) {
        return PluginContext.getInstance().getConfig().getInt(key, posId, 0) == 1;
    }
}
