/*
 * Persists a session id in private SharedPreferences named SessionConfig. The static accessors
 * read the singleton's preferences and editor fields. When those fields are null, the accessors
 * fall back to the application's preferences file and a fresh editor, so saving and reading work
 * without setup.
 */
package app.util.support;

import android.content.SharedPreferences;

import com.xiaomi.gamecenter.gamesdk.datasdk.datasdk.DataSDK;

public class SessionStore {
    public SharedPreferences preferences = null;
    public SharedPreferences.Editor editor = null;

    public static SessionStore getInstance() {
        return SingletonHolder.getInstance();
    }

    public static SharedPreferences.Editor getEditor() {
        SharedPreferences.Editor editor = getInstance().editor;
        if (null == editor) {
            // A new editor is made on every call while the field is null, so changes must be
            // committed on the same editor that received them.
            return getPreferences().edit();
        }
        return editor;
    }

    public static SharedPreferences getPreferences() {
        SharedPreferences preferences = getInstance().preferences;
        if (null == preferences) {
            return DataSDK.application.getSharedPreferences(
                    "SessionConfig"
                    , DataSDK.application.MODE_PRIVATE);
        }
        return preferences;
    }

    public static void saveSessionId(String sid) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(
                "SessionId",
                sid);
        // commit writes synchronously before returning.
        editor.commit();
    }

    public static String getSessionId() {
        SharedPreferences pref = getPreferences();
        // If no id has been saved, this returns an empty string.
        return pref.getString("SessionId", "");
    }

    public static class SingletonHolder {
        public static SessionStore instance = new SessionStore();

        public static SessionStore getInstance() {
            return instance;
        }
    }
}
