/*
 * Computes a digest of each signing certificate of the running package, hex-encodes each one,
 * joins them with a separator and caches the joined string in a static field. getSignatureDigest
 * does the work and calls bytesToHex for each digest.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.android.lib.string.decrypt.HexDecryptUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignatureUtils {

    /**
     * The sixteen digit characters, indexed by nibble value 0 to 15.
     */
    public static final char[] HEX_DIGITS = {48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 65, 66, 67, 68, 69, 70};
    public static volatile String cachedSignature = null;

    public static String bytesToHex(byte[] bArr) {
        char[] cArr = new char[(bArr.length * 2)];
        for (int i = 0; i < bArr.length; i++) {
            // Masking with 255 turns a negative byte into 0..255. For example, byte 0xAB gives
            // 171; the high nibble 171>>>4 = 10 and the low nibble 171&15 = 11 index
            // HEX_DIGITS[10] and HEX_DIGITS[11].
            int i2 = bArr[i] & 255;
            int i3 = i * 2;
            cArr[i3] = (char) HEX_DIGITS[i2 >>> 4];
            cArr[i3 + 1] = (char) HEX_DIGITS[i2 & 15];
        }
        return new String(cArr);
    }

    public static String getSignatureDigest(Context context) {
        String convert2;
        // An empty cache, such as from a package with no signatures, is recomputed on each call;
        // failures return null without caching.
        if (!TextUtils.isEmpty(cachedSignature)) {
            return cachedSignature;
        }
        try {
            // Flag 64 is PackageManager.GET_SIGNATURES, which fills packageInfo.signatures.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 64);
            int length = packageInfo.signatures.length;
            StringBuilder sb = new StringBuilder();
            int i = 0;
            while (i < length) {
                try {
                    Signature signature = packageInfo.signatures[i];
                    MessageDigest instance = MessageDigest.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 89));
                    instance.update(signature.toByteArray());
                    sb.append(bytesToHex(instance.digest()));
                    // The separator goes between digests, not after the last one.
                    if (i != length - 1) {
                        sb.append(HexDecryptUtils.decrypt(new byte[]{}, 64));
                    }
                } catch (NoSuchAlgorithmException e) {
                    // A missing digest algorithm skips only that signature, and the loop continues
                    // with the next one.
                    Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 222) + e.getMessage(), new Object[0]);
                }
                i++;
            }
            cachedSignature = sb.toString();
            convert2 = cachedSignature;
        } catch (Exception e2) {
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 78) + e2.getMessage(), new Object[0]);
            convert2 = null;
        }
        return convert2;
    }
}
