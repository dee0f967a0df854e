/*
 * Caches one client id per process, reading it from the client_id preferences file or storing a
 * new random UUID there.
 */
package app.ads.sdk.common.base.core;

import android.content.Context;
import android.content.SharedPreferences;

import app.landing.launch.AppGlobals;

import java.util.UUID;

public final class PrefsConstants {
    private static String clientId;

    // A random id made once and kept in the app's preferences
    public static synchronized String getClientId() {
        if (clientId != null) {
            return clientId;
        }
        Context context = AppGlobals.appContext;
        // Without AppGlobals.appContext the new UUID is kept only in memory, so a later process
        // makes a different one.
        SharedPreferences prefs = context == null ? null : context.getSharedPreferences("client_id", Context.MODE_PRIVATE);
        clientId = prefs == null ? null : prefs.getString("id", null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString();
            if (prefs != null) {
                prefs.edit().putString("id", clientId).apply();
            }
        }
        return clientId;
    }
}
