/*
 * Message-digest helpers that resolve algorithm and charset names at run time, hash strings or
 * bytes, and render the result as hex. Three private factories each build a fresh MessageDigest on
 * every call through getMessageDigest, which turns a missing algorithm into an unchecked
 * RuntimeException. The public byte[] methods pick one factory, and the String methods add hex
 * encoding on top, each of them asking for lowercase. digestBytesLowerHex departs from this
 * pattern: it gets its own instance, formats through BigInteger, and logs failures instead of
 * throwing.
 */
package com.xiaomi.onetrack.crypto;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtils {
    private static final char[] upperHexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    private static final char[] lowerHexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    private static final String hexCharsetName = HexDecryptUtils.decrypt(new byte[]{}, 243);

    /**
     * Only the message of NoSuchAlgorithmException is kept; the original exception is not attached
     * as the cause.
     */
    public static MessageDigest getMessageDigest(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    public static byte[] digestStringBytesA(String s) {
        // The string is encoded with a charset name resolved at run time; a null string or an
        // unsupported charset gives null bytes, which are passed on to the digest.
        return digestBytesA(stringToBytesWithCharset(s, Base64DecryptUtils.decrypt(new byte[]{}, 95)));
    }

    public static String digestStringHex(String s) {
        return bytesToHexString(digestStringBytesA(s), true);
    }

    public static String digestStringHexB(String s) {
        return bytesToHexString(digestStringBytesC(s), true);
    }

    public static String digestStringHexC(String s) {
        return bytesToHexString(digestEncodedBytes(s), true);
    }

    public static byte[] digestEncodedBytes(String s) {
        return digestBytesB(stringToBytesWithCharset(s, Base64DecryptUtils.decrypt(new byte[]{}, 252)));
    }

    public static byte[] digestStringBytesC(String s) {
        // Unlike the other String-to-bytes methods, this one calls its factory directly instead of
        // going through a byte[] helper.
        return createDigestB().digest(stringToBytesWithCharset(s, Base64DecryptUtils.decrypt(new byte[]{}, 192)));
    }

    public static String digestStringLowerHex(String s) {
        // Null or empty input returns "" without hashing; otherwise the bytes come from the
        // platform default charset.
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        return digestBytesLowerHex(s.getBytes());
    }

    public static String bytesToHex(byte[] bytes) {
        return bytesToHexString(digestBytesA(bytes), true);
    }

    private static MessageDigest createDigestB() {
        return getMessageDigest(HexDecryptUtils.decrypt(new byte[]{}, 141));
    }

    public static String digestBytesHexB(byte[] bytes) {
        return bytesToHexString(digestBytesB(bytes), true);
    }

    public static String digestBytesLowerHex(byte[] bytes) {
        String hexString = "";
        if (bytes != null) {
            try {
                MessageDigest md = MessageDigest.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 108));
                md.update(bytes);
                byte[] digest = md.digest();
                // Signum 1 makes the value non-negative, so a digest whose top bit is set is not
                // formatted with a minus sign.
                BigInteger bigInteger = new BigInteger(1, digest);
                hexString = String.format(Base64DecryptUtils.decrypt(new byte[]{}, 40), bigInteger);
            } catch (Exception e) {
                // Any failure is logged and leaves "" as the result; null input also skips hashing
                // and returns "".
                Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 89), HexDecryptUtils.decrypt(new byte[]{}, 209) + e);
            }
        }
        // Lowercasing here fixes the case of whatever the run-time format string produced.
        return hexString.toLowerCase();
    }

    private static MessageDigest createDigestA() {
        return getMessageDigest(HexDecryptUtils.decrypt(new byte[]{}, 203));
    }

    private static MessageDigest createDigestC() {
        return getMessageDigest(Base64DecryptUtils.decrypt(new byte[]{}, 108));
    }

    public static byte[] digestBytesB(byte[] bytes) {
        return createDigestC().digest(bytes);
    }

    public static byte[] digestBytesA(byte[] bytes) {
        return createDigestA().digest(bytes);
    }

    public static String bytesToHexString(byte[] bytes, boolean lowercase) {
        return new String(encodeHexChars(bytes, lowercase ? lowerHexDigits : upperHexDigits));
    }

    /**
     * Each byte becomes two chars, so the output is twice the input length. For 0xAB, 0xAB & 0xF0
     * = 0xA0, and 0xA0 >>> 4 = 10 gives 'a' in the lowercase table; 0xAB & 0x0F = 11 gives 'b'.
     * The masks keep indexes in 0–15 even for negative bytes.
     */
    private static char[] encodeHexChars(byte[] input, char[] hexDigits) {
        int length = input.length;
        char[] output = new char[length << 1];
        int outputIndex = 0;
        for (int i = 0; i < length; i++) {
            int highNibble = input[i] & 0xF0;
            int lowNibble = input[i] & 0x0F;
            output[outputIndex++] = hexDigits[highNibble >>> 4];
            output[outputIndex++] = hexDigits[lowNibble];
        }
        return output;
    }

    /**
     * Returns null for null input, or when the named charset is unsupported, instead of throwing.
     */
    private static byte[] stringToBytesWithCharset(String s, String charsetName) {
        if (s == null) {
            return null;
        }
        try {
            return s.getBytes(charsetName);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }
}
