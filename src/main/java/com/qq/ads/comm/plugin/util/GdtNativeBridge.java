/*
 * Forwards each call to gdtadv.getobjresult with a fixed numeric selector from 260 to 264 and
 * casts the returned Object to the type the method declares. Three static fields are computed
 * once, at class initialization. baseUrl comes from a decoded format string. resolvedValue prefers
 * remoteValue, read from plugin settings, and falls back to a decoded default when that value is
 * null or empty.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.PluginContext;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import yaq.gdtadv;

public class GdtNativeBridge {

    /**
     * String.format with no arguments only resolves format escapes in the decoded pattern, such as
     * %% becoming %.
     */
    public static final String baseUrl = String.format(Base64DecryptUtils.decrypt(new byte[]{}, 160));

    /**
     * The initializer calls PluginContext, so it must be ready before this class is first used;
     * later changes to the setting are never seen.
     */
    public static final String remoteValue =
            PluginContext.getInstance()
                    .getSettings()
                    .getString(HexDecryptUtils.decrypt(new byte[]{}, 37));

    public static final String resolvedValue =
            TextUtils.isEmpty(GdtNativeBridge.remoteValue)
                    ? Base64DecryptUtils.decrypt(new byte[]{}, 193)
                    : GdtNativeBridge.remoteValue;

    public static String fetchNativeString() {
        Object result = gdtadv.getobjresult(260, 1);
        // A non-String result throws ClassCastException here, while a null result passes through
        // as null.
        return (String) result;
    }

    public static String fetchNativeStringFor(String str) {
        Object result = gdtadv.getobjresult(261, 1, str);
        return (String) result;
    }

    public static byte[] encryptNativeBytes(byte[] data) throws NoSuchPaddingException,
            NoSuchAlgorithmException, InvalidKeyException, BadPaddingException,
            IllegalBlockSizeException {
        Object result = gdtadv.getobjresult(262, 1, new Object[] {data});
        return (byte[]) result;
    }

    public static String sign(String param) {
        Object result = gdtadv.getobjresult(263, 1, param);
        return (String) result;
    }

    public static byte[] decryptNativeBytes(byte[] data) throws NoSuchPaddingException,
            NoSuchAlgorithmException, InvalidKeyException, BadPaddingException,
            IllegalBlockSizeException {
        Object result = gdtadv.getobjresult(264, 1, new Object[] {data});
        return (byte[]) result;
    }
}
