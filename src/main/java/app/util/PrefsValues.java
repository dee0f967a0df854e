/*
 * Resolves string settings through DeviceUtils.getMetaData, trying a plain key first and then a
 * name prefixed with PrefsConstants.KEY_PREFIX. The first two getters fall back to a built-in
 * default when both lookups come back empty, so they never return an empty value. The third has no
 * default and passes on whatever the second lookup returns.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class PrefsValues {
    /**
     * Plain string concatenation, so a null name yields the prefix followed by "null".
     */
    public static String addPrefix(String name) { return PrefsConstants.KEY_PREFIX + name; }
    public static String getPrimaryValue(Context context)  {
        String value = DeviceUtils.getMetaData(context, Base64DecryptUtils.decrypt(new byte[]{}, 66));
        // TextUtils.isEmpty is true for both null and a zero-length string, so either result moves
        // on to the prefixed key.
        if (TextUtils.isEmpty(value)) {
            value = DeviceUtils.getMetaData(context, addPrefix(Base64DecryptUtils.decrypt(new byte[]{}, 229)));
        }
        if (TextUtils.isEmpty(value)) {
            value = Base64DecryptUtils.decrypt(new byte[]{}, 217);
        }
        return value;
    }
    public static String getFallbackValue(Context context)  {
        String value = DeviceUtils.getMetaData(context, Base64DecryptUtils.decrypt(new byte[]{}, 21));
        if (TextUtils.isEmpty(value)) {
            value = DeviceUtils.getMetaData(context, addPrefix(HexDecryptUtils.decrypt(new byte[]{}, 216)));
        }
        if (TextUtils.isEmpty(value)) {
            value = Base64DecryptUtils.decrypt(new byte[]{}, 211);
        }
        return value;
    }
    /**
     * With no built-in default, this can return null or an empty string, and callers must handle
     * both.
     */
    public static String getLastResortValue(Context context)  {
        String value = DeviceUtils.getMetaData(context, Base64DecryptUtils.decrypt(new byte[]{}, 35));
        if (TextUtils.isEmpty(value)) {
            value = DeviceUtils.getMetaData(context, addPrefix(HexDecryptUtils.decrypt(new byte[]{}, 210)));
        }
        return value;
    }
}
