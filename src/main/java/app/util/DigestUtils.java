/*
 * Hashes strings and renders the digest bytes as hex text. hashHex and saltedHashHex map each byte
 * to two entries of the HEX_DIGITS table through bytesToHex and byteToHex. hexDigest formats the
 * bytes itself with Integer.toHexString. Both hashing paths hash the string's bytes in the
 * platform default charset.
 */
package app.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.security.MessageDigest;

public final class DigestUtils {
    /**
     * A sixteen-entry lookup table indexed by a 4-bit value from 0 to 15.
     */
    public static final String[] HEX_DIGITS = {HexDecryptUtils.decrypt(new byte[]{}, 170), HexDecryptUtils.decrypt(new byte[]{}, 21), Base64DecryptUtils.decrypt(new byte[]{}, 216), Base64DecryptUtils.decrypt(new byte[]{}, 246), HexDecryptUtils.decrypt(new byte[]{}, 135), Base64DecryptUtils.decrypt(new byte[]{}, 69), HexDecryptUtils.decrypt(new byte[]{}, 198), Base64DecryptUtils.decrypt(new byte[]{}, 250), HexDecryptUtils.decrypt(new byte[]{}, 155), Base64DecryptUtils.decrypt(new byte[]{}, 154), HexDecryptUtils.decrypt(new byte[]{}, 33), HexDecryptUtils.decrypt(new byte[]{}, 118), Base64DecryptUtils.decrypt(new byte[]{}, 28), HexDecryptUtils.decrypt(new byte[]{}, 160), Base64DecryptUtils.decrypt(new byte[]{}, 109), Base64DecryptUtils.decrypt(new byte[]{}, 150)};

    public static String hashHex(String text) {
        String hash = null;
        try {
            // Any failure, including a null text or an unavailable algorithm, is swallowed and
            // leaves the result null.
            hash = bytesToHex(MessageDigest.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 104)).digest(text.getBytes()));
        } catch (Exception e) {
        }
        return hash;
    }

    public static String hexDigest(String text) {
        try {
            byte[] digest = MessageDigest.getInstance(Base64DecryptUtils.decrypt(new byte[]{98, 105, 111, 102, 10}, 35)).digest(text.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // OR-ing with -256 sets every bit above the low byte, so toHexString always
                // returns eight characters. substring(6) then keeps the last two with a leading
                // zero, so byte 10 becomes "ffffff0a" and then "0a".
                sb.append(Integer.toHexString((b & 255) | -256).substring(6));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // Failures yield "" here, whereas hashHex yields null.
            return "";
        }
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            stringBuffer.append(byteToHex(bytes[i]));
        }
        return stringBuffer.toString();
    }

    public static String byteToHex(byte b) {
        int i = b;
        // Maps the signed byte into 0 to 255, so -1 becomes 255, which selects table entries 15
        // and 15.
        if (i < 0) {
            i += 256;
        }
        return HEX_DIGITS[i / 16] + HEX_DIGITS[i % 16];
    }

    /** The name of a built-in asset made from the given text: its hex digest (as hashHex). */
    public static String saltedHashHex(String text) {
        // Null input yields null. Any other input returns exactly what hashHex returns, with
        // nothing added to the text first.
        return text == null ? null : hashHex(text);
    }
}
