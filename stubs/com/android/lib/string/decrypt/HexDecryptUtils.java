/*
 * Stand-in for the hidden-string runtime (outside code, not in this tree). It decodes nothing: the data is ignored
 * and the answer is an opaque placeholder made from the key alone ("h" and the key in three digits).
 */
package com.android.lib.string.decrypt;

public class HexDecryptUtils {
    public static String decrypt(byte[] data, int key) {
        return String.format("h%03d", key);
    }
}
