/*
 * Checked exception that carries only a message. SectionPair throws it when the EOCD search fails.
 */
package com.xiaomi.gamecenter.channel.st.qw;

public class SignatureException extends Exception {
    public SignatureException(String message) {
        super(message);
    }
}
