/*
 * A content observer created per query type by SdkManager.registerObserver. On each change it
 * re-runs that type's blocking query through the manager, or logs when no manager was given.
 */
package sdk.ouid.provider;

import android.database.ContentObserver;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class UriObserver extends ContentObserver {

    public SdkManager manager;
    public int type;
    public String key;

    public UriObserver(SdkManager manager, int type, String key) {
        // With a null handler, onChange is not posted to a looper, so requestAndWait blocks
        // whichever thread delivers the change.
        super(null);
        this.manager = manager;
        this.type = type;
        this.key = key;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (manager != null) {
            manager.requestAndWait(type, key);
        } else {
            Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 43), HexDecryptUtils.decrypt(new byte[]{}, 245));
        }
    }
}
