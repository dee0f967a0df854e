/*
 * Opens the local SQLite database at schema version 1; onCreate runs a single statement when the
 * file is first created.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade. Since onUpgrade does nothing, existing
     * databases would keep their old schema.
     */
    private static final int dbVersion = 1;

    public static final String tableEvents = null;
    public static final String tableConfig = null;

    public static final String columnKey = null;
    public static final String columnValue = null;
    public static final String columnTime = null;
    public static final String columnType = null;
    public static final String columnSize = null;
    public static final String columnFlag = null;


    private static final String createSql = null;

    public DatabaseHelper(Context context) {
        super(context, Base64DecryptUtils.decrypt(new byte[]{}, 133), null, dbVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // This runs only when no database file exists yet, and it is the only schema statement in
        // the class.
        db.execSQL(HexDecryptUtils.decrypt(new byte[]{}, 212));
        Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 118), Base64DecryptUtils.decrypt(new byte[]{}, 147));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No-op.
    }
}
