/*
 * Mutable record of one download's state code, progress and active flag; DownloadReceiver stores
 * one per key in DownloadManager.statuses and updates it in place.
 */
package app.download.core;

import com.android.lib.string.decrypt.HexDecryptUtils;

public class DownloadStatus {

    // true：active, false：inactive
    public boolean active = true;
    // Download State
    public int state;
    // Download progress
    public int progress;

    /**
     * The active flag is not a constructor parameter, so every new status starts as true.
     */
    public DownloadStatus(int state, int progress) {
        this.state = state;
        this.progress = progress;
    }


    @Override
    public String toString() {
        return  HexDecryptUtils.decrypt(new byte[]{}, 175) + progress +
                HexDecryptUtils.decrypt(new byte[]{}, 152) + active +
                HexDecryptUtils.decrypt(new byte[]{}, 160) + state +
                '}';
    }
}
