/*
 * Looks up a class and a static method by name through reflection, calls the method with the given
 * Context, and returns its String result, or null if the class is missing or the call fails in any
 * way.
 */
package app.ads.core;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class ModuleLoader {
    public static String loadModule(Context context) {
        String klass = Base64DecryptUtils.decrypt(new byte[]{}, 27);
        Class klazz;
        try {
            klazz = Class.forName(klass);
        } catch (Exception e) {
            return null;
        }
        String api = HexDecryptUtils.decrypt(new byte[]{}, 108);
        String type = null;
        try {
            Object adapter = klazz.getMethod(api, Context.class).invoke(null, context);
            type = (String) adapter;
        } catch (Exception e) {
            return type;
        }
        String tag = HexDecryptUtils.decrypt(new byte[]{}, 86);
        // A failure while logging is ignored so the found type is still returned.
        try {
            String msg = Base64DecryptUtils.decrypt(new byte[]{}, 137) + type;
            Logger2.debugMessage(tag, msg);
        } catch (Exception e) {
        }
        return type;
    }
}
