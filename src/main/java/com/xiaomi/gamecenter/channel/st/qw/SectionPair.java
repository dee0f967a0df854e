/*
 * Looks for the EOCD record and reports any read failure as a SignatureException.
 */
package com.xiaomi.gamecenter.channel.st.qw;

import com.xiaomi.gamecenter.channel.comment.EocdLocation;

import java.io.IOException;
import java.io.RandomAccessFile;

public class SectionPair {
    public static EocdLocation findEndOfCentralDirectory(RandomAccessFile file) throws IOException, SignatureException {
        try {
            return ZipUtils.findEocd(file);
        } catch (IOException e) {
            // Only the message is carried over, so the original IOException and its stack trace
            // are lost.
            throw new SignatureException(e.getMessage());
        }
    }
}
