/*
 * Builds config request addresses by appending a path to a stored setting.
 */
package app.util;

import android.content.Context;

import app.share.settings.ShareSettings;

public final class ConfigLoader {
    /** A config request address: the key's setting (ShareSettings, remote form when asked) followed by the path. */
    public static String buildConfigUrl(Context context, boolean makeRemoteUrl, String key, String path) {
        // No separator is inserted, so the path must begin with any slash it needs.
        return ShareSettings.shared().getSafeString(key, makeRemoteUrl) + path;
    }
}
