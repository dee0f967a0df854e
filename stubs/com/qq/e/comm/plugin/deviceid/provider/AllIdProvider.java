/*
 * Stand-in for the ad plug-in core: an id provider; no id can be had, collect() only notes that it was asked (outside code that can't be had).
 */
package com.qq.e.comm.plugin.deviceid.provider;

import android.content.Context;

public class AllIdProvider {
    public volatile boolean collected;
    public String getValue(Context context) { return null; }
    public void collect(Context context, boolean force) { collected = true; }
}
