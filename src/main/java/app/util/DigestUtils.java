package app.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.security.MessageDigest;

public final class DigestUtils {
    public static final String[] HEX_DIGITS = {HexDecryptUtils.decrypt(new byte[]{}, 170), HexDecryptUtils.decrypt(new byte[]{}, 21), Base64DecryptUtils.decrypt(new byte[]{}, 216), Base64DecryptUtils.decrypt(new byte[]{}, 246), HexDecryptUtils.decrypt(new byte[]{}, 135), Base64DecryptUtils.decrypt(new byte[]{}, 69), HexDecryptUtils.decrypt(new byte[]{}, 198), Base64DecryptUtils.decrypt(new byte[]{}, 250), HexDecryptUtils.decrypt(new byte[]{}, 155), Base64DecryptUtils.decrypt(new byte[]{}, 154), HexDecryptUtils.decrypt(new byte[]{}, 33), HexDecryptUtils.decrypt(new byte[]{}, 118), Base64DecryptUtils.decrypt(new byte[]{}, 28), HexDecryptUtils.decrypt(new byte[]{}, 160), Base64DecryptUtils.decrypt(new byte[]{}, 109), Base64DecryptUtils.decrypt(new byte[]{}, 150)};

    public static String hashHex(String str) {
        String str2 = null;
        try {
            String str3 = new String(str);
            str2 = bytesToHex(MessageDigest.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 104)).digest(str3.getBytes()));
        } catch (Exception e) {
        }
        return str2;
    }

    public static String hexDigest(String str) {
        try {
            byte[] digest = MessageDigest.getInstance(Base64DecryptUtils.decrypt(new byte[]{98, 105, 111, 102, 10}, 35)).digest(str.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(Integer.toHexString((b & 255) | -256).substring(6));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String bytesToHex(byte[] bArr) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < bArr.length; i++) {
            stringBuffer.append(byteToHex(bArr[i]));
        }
        return stringBuffer.toString();
    }

    public static String byteToHex(byte b) {
        int i = b;
        if (i < 0) {
            i += 256;
        }
        return HEX_DIGITS[i / 16] + HEX_DIGITS[i % 16];
    }

    /** The name of a built-in asset made from the given text: its hex digest (as hashHex). */
    public static String saltedHashHex(String str) {
        return str == null ? null : hashHex(str);
    }
}
