/*
 * Checked exception that carries only a message text.
 */
package com.xiaomi.gamecenter.channel.st.qw;

public class ZipFormatException extends Exception {
    public ZipFormatException(String message) {
        super(message);
    }
}
