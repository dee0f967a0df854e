/*
 * Converts bytes to Base64 text and back, and hands out copies of one constant key.
 */
package com.xiaomi.onetrack.crypto;

import android.util.Base64;

/**
 * Bytes to text and back (Base64, no line breaks), and the fixed key of the local store.
 */
public class ByteStringCodec {
    /**
     * getKeyBytes returns only a copy of this array, so a caller changing its copy cannot change
     * the key seen by others.
     */
    private static final byte[] KEY = {55, -29, 119, 107, 72, -8, 33, 103, -59, 76, 103, -66, 89, 102, -44, 41};

    public static String encode(byte[] data) {
        // NO_WRAP leaves out line breaks; decode uses the same flag, so the two are inverses.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }

    public static byte[] getKeyBytes() {
        return KEY.clone();
    }
}
