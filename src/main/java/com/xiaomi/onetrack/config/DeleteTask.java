/*
 * Deletes rows from one table of ConfigManager3's database that match a fixed filter. idString is
 * passed as the filter's only bound argument and is never put into the SQL text. Any exception,
 * including one from opening the database, is printed and dropped.
 */
package com.xiaomi.onetrack.config;

import android.database.sqlite.SQLiteDatabase;

import com.android.lib.string.decrypt.HexDecryptUtils;

public class DeleteTask implements Runnable {
    public final ConfigManager3 parent;
    public final String idString;

    public DeleteTask(ConfigManager3 manager, String id) {
        this.parent = manager;
        this.idString = id;
    }

    @Override
    public void run() {
        try {
            SQLiteDatabase db = ConfigManager3.getDbHelper(this.parent).getWritableDatabase();
            String filter = HexDecryptUtils.decrypt(new byte[]{}, 90);
            db.delete(HexDecryptUtils.decrypt(new byte[]{}, 104), filter, new String[]{this.idString});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
