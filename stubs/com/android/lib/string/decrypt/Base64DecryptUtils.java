/*
 * Stand-in for the hidden-string runtime (outside code, not in this tree). It decodes nothing: the data is ignored
 * and the answer is an opaque placeholder made from the key alone ("k" and the key in three digits).
 */
package com.android.lib.string.decrypt;

public class Base64DecryptUtils {
    public static String decrypt(byte[] data, int key) {
        return String.format("k%03d", key);
    }
}
