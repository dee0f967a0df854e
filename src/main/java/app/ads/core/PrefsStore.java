package app.ads.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named preferences file of the SDK's context.
 */
public class PrefsStore {
    private final String name;

    public PrefsStore(String name) {
        this.name = name;
    }

    private SharedPreferences prefs() {
        return AdSdk.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
