/*
 * Resolves configuration values by key behind a singleton that is rebuilt per context. value() is
 * the single lookup path: the host parser first, then manifest meta-data. The public methods
 * differ only in how they build the key and what they return when nothing is found.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import app.config3.XmlConfigParser;
import app.startup2.AdSdkHost;

/**
 * The SDK's shared settings (ShareSettings): a value from the host's config XML (AdSdkHost.getConfigParser()), else
 * from the application's meta-data. A key without a value stands for itself (the caller then reads its local asset of
 * that name); a group's value is kept under "group/key".
 */
public final class ConfigManager {
    /**
     * Replaced whenever a different Context is passed, so callers alternating between two contexts
     * rebuild it on each call.
     */
    private static ConfigManager instance;

    private final Context context;

    private ConfigManager(Context context) {
        this.context = context;
    }

    public static synchronized ConfigManager getInstance(Context context) {
        // Contexts are compared by reference, not by equals.
        if (instance == null || instance.context != context) {
            instance = new ConfigManager(context);
        }
        return instance;
    }

    private String value(String key) {
        // An empty or null key returns empty without consulting the host or the manifest.
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        XmlConfigParser parser = AdSdkHost.getHost().getConfigParser();
        // A missing parser counts as an empty value, so the meta-data fallback is still tried.
        String value = parser != null ? parser.getValue(key, "") : "";
        if (TextUtils.isEmpty(value) && context != null) {
            value = DeviceUtils.getMetaData(context, key);
        }
        // Callers never receive null.
        return value == null ? "" : value;
    }

    /** The value of key in the group, "" when not set. */
    public String findGroupValue(String group, String key) {
        // For example, group "ads" and key "id" look up the key "ads/id".
        return value(group + "/" + key);
    }

    /** The value of key, or the key itself when not set. */
    public String lookupOrDefault(String key) {
        String value = value(key);
        return TextUtils.isEmpty(value) ? key : value;
    }

    /** As lookupOrDefault: the configured value for a (module) key, or the key itself. */
    public String resolveKey(String key, boolean makeRemoteUrl) {
        return lookupOrDefault(key);
    }
}
