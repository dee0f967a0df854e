/*
 * Stands in for the debug database viewer library (outside code, not served): shows the names of the app's
 * databases in a dialog over the game's activity.
 */
package app.db;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

public final class DatabaseViewer {
    private DatabaseViewer() {
    }

    public static void open(Context context) {
        if (context instanceof Activity) {
            new AlertDialog.Builder(context).setItems(context.databaseList(), null).show();
        }
    }
}
