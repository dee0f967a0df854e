/*
 * Hashes a byte array with MessageDigest and returns the digest as a lowercase hex string, or null
 * when the input is null or hashing throws.
 */
package app.util.support;

import java.security.MessageDigest;

public final class Md5Utils {

    public static String md5(byte[] data) {
        if (data != null) {
            MessageDigest algorithm = null;
            int i;
            try {
                algorithm = MessageDigest.getInstance(
                        ""
                );
                algorithm.update(data);
                StringBuffer hexString = new StringBuffer();
                byte[] digest = algorithm.digest();
                for (i = 0; i < digest.length; i++) {
                    int b = digest[i];
                    // Java bytes are signed; adding 256 maps e.g. -1 to 255, which is written as
                    // "ff".
                    if (b < 0) {
                        b += 256;
                    }
                    // Padding gives every byte two characters, e.g. 10 becomes "0a".
                    if (b < 16) {
                        hexString.append("0");
                    }
                    hexString.append(Integer.toHexString(b));
                }
                return hexString.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
