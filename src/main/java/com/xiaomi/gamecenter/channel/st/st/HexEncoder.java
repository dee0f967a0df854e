/*
 * Encodes bytes as lowercase hex, two characters per byte, high nibble first. Byte -1 gives "ff"
 * because the shifted value is masked to four bits. Null input throws a NullPointerException.
 */
package com.xiaomi.gamecenter.channel.st.st;

public class HexEncoder {
    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    public static String encode(byte[] data) {
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            out[i * 2] = DIGITS[(data[i] >> 4) & 0xf];
            out[i * 2 + 1] = DIGITS[data[i] & 0xf];
        }
        return new String(out);
    }
}
