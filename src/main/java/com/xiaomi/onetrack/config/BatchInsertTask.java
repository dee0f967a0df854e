/*
 * Runnable that passes a captured list of rows to ConfigManager3.writeEntries for its host
 * manager, on whatever thread runs it.
 */
package com.xiaomi.onetrack.config;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;

public class BatchInsertTask implements Runnable {
    public final ConfigManager3 mHost;
    public final ArrayList mRows;

    public BatchInsertTask(ConfigManager3 configManager, ArrayList arrayList) {
        this.mHost = configManager;
        this.mRows = arrayList;
    }

    @Override
    public void run() {
        // The guard skips building the log text, which joins the whole row list into one string,
        // when debug logging is off.
        if (Logger2.debugEnabled) {
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 2), HexDecryptUtils.decrypt(new byte[]{}, 123) + this.mRows);
        }
        ConfigManager3.writeEntries(this.mHost, this.mRows);
    }
}
