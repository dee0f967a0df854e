/*
 * Runs one content-provider query per call and returns a single string value. The type picks a
 * base URI, and types 1 and 2 append the key to it. The value comes from a fixed column of the
 * first row, or is null when the cursor is null or empty.
 */
package sdk.ouid.provider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class ProviderQuery {
    public Context context;

    public ProviderQuery(Context context) {
        this.context = context;
    }

    public String queryValue(int type, String key) {
        Uri queryUri = null;
        switch (type) {
            case 0:
                queryUri = Uri.parse(HexDecryptUtils.decrypt(new byte[]{}, 153));
                break;
            case 1:
                queryUri = Uri.parse(HexDecryptUtils.decrypt(new byte[]{}, 238) + key);
                break;
            case 2:
                queryUri = Uri.parse(HexDecryptUtils.decrypt(new byte[]{}, 21) + key);
                break;
            case 4:
                queryUri = Uri.parse(HexDecryptUtils.decrypt(new byte[]{}, 157));
                break;
            default:
                break;
        }

        String returnValue = null;
        Cursor cursor = context.getContentResolver().query(queryUri, null, null, null, null);
        if (cursor != null) {
            // Only the first row is read, and later rows are ignored.
            if (cursor.moveToNext()) {
                returnValue = cursor.getString(cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 28)));
            }
            // The cursor is closed whether or not a row was found.
            cursor.close();
        } else {
            Log.d(HexDecryptUtils.decrypt(new byte[]{}, 194), Base64DecryptUtils.decrypt(new byte[]{}, 21));
        }
        return returnValue;
    }
}
