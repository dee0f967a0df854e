/*
 * Hashes text with MD5 over its UTF-8 bytes and renders the 16-byte digest as 32 lower-case hex
 * digits.
 */
package app.ads.core;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public final class Md5Util {
    /** Lower-case hex MD5 of the text; "" when the digest is unavailable. */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns a negative byte such as -1 into 255, printed as ff, not
                // as a sign-extended value.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
