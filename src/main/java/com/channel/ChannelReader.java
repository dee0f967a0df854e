/*
 * Reads a channel value from manifest meta-data through the host's context, turning absence into
 * null.
 */
package com.channel;

import android.content.Context;
import android.text.TextUtils;

import app.startup2.AdSdkHost;
import app.util.DeviceUtils;

/** The app's channel: the manifest meta-data under the key, or null when there is none. */
public final class ChannelReader {
    private ChannelReader() {
    }

    public static String read(String key) {
        Context context = AdSdkHost.getHost().getContext();
        // Null until the host has a context, so callers that run too early get no channel.
        if (context == null) {
            return null;
        }
        String value = DeviceUtils.getMetaData(context, key);
        // Empty and null both become null, so callers need to test only for null.
        return TextUtils.isEmpty(value) ? null : value;
    }
}
