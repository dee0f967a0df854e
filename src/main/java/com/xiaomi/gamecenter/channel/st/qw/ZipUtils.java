/*
 * Reads a ZIP file's end of central directory record from the end of the file. It reads the
 * directory's size and offset fields and checks for a ZIP64 locator. All fields are read as
 * unsigned little-endian values.
 */
package com.xiaomi.gamecenter.channel.st.qw;

import com.xiaomi.gamecenter.channel.comment.EocdLocation;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads the end of central directory (EOCD) record of a ZIP file.
 */
public class ZipUtils {
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int ZIP64_LOCATOR_SIGNATURE = 0x07064b50;
    private static final int ZIP64_LOCATOR_SIZE = 20;
    /**
     * The fixed part of the EOCD record. The comment-length field sits at offset 20 within it.
     */
    static final int EOCD_MIN_SIZE = 22;

    /** Finds the EOCD record (with its comment) and its offset, or throws if the file has none. */
    static EocdLocation findEocd(RandomAccessFile file) throws IOException {
        long length = file.length();
        // A file shorter than one bare record cannot hold an EOCD.
        if (length < EOCD_MIN_SIZE) {
            throw new IOException("not a ZIP file: " + length + " bytes");
        }
        // The comment length is a 16-bit field, so the record starts at most 65535 bytes plus 22
        // from the end. The file length limits this further.
        int maxComment = (int) Math.min(0xffff, length - EOCD_MIN_SIZE);
        ByteBuffer tail = ByteBuffer.allocate(maxComment + EOCD_MIN_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        long tailStart = length - tail.capacity();
        file.seek(tailStart);
        file.readFully(tail.array());
        // Searching from comment length 0 upward finds the record nearest the end. Requiring the
        // stored comment length to equal the real distance rejects signature bytes that happen to
        // sit inside a comment.
        for (int commentLength = 0; commentLength <= maxComment; commentLength++) {
            // For example, in a 1000-byte file maxComment is 978, the tail is all 1000 bytes, and
            // comment length 0 checks position 978.
            int pos = tail.capacity() - EOCD_MIN_SIZE - commentLength;
            if (tail.getInt(pos) == EOCD_SIGNATURE && getUnsignedInt16(tail, pos + 20) == commentLength) {
                // The record slice runs to the end of the file, so it includes the comment. The
                // offset is taken from the start of the file.
                ByteBuffer eocd = ByteBufferUtils.sliceFromTo(tail, pos, tail.capacity());
                return EocdLocation.of(eocd, Long.valueOf(tailStart + pos));
            }
        }
        throw new IOException("no end of central directory record");
    }

    public static boolean isZip64(RandomAccessFile file, long eocdOffset) throws IOException {
        return isZip64EocdLocatorPresent(file, eocdOffset);
    }

    public static boolean isZip64EocdLocatorPresent(RandomAccessFile file, long eocdOffset) throws IOException {
        // A ZIP64 locator is 20 bytes and sits right before the EOCD record.
        long locatorOffset = eocdOffset - ZIP64_LOCATOR_SIZE;
        if (locatorOffset < 0) {
            return false;
        }
        file.seek(locatorOffset);
        // RandomAccessFile.readInt reads big-endian, so the bytes are reversed to compare with the
        // little-endian signature.
        return Integer.reverseBytes(file.readInt()) == ZIP64_LOCATOR_SIGNATURE;
    }

    public static long getCentralDirectoryOffset(ByteBuffer eocd) {
        // The central directory offset is at byte 16 of the EOCD record and its size at byte 12,
        // both unsigned 32-bit values.
        return getUnsignedInt32(eocd, 16);
    }

    public static long getCentralDirectorySize(ByteBuffer eocd) {
        return getUnsignedInt32(eocd, 12);
    }

    public static int getUnsignedInt16(ByteBuffer buffer, int offset) {
        // Offsets are relative to the buffer's position. The call also sets the buffer's order to
        // little-endian as a side effect.
        return buffer.order(ByteOrder.LITTLE_ENDIAN).getShort(buffer.position() + offset) & 0xffff;
    }

    private static long getUnsignedInt32(ByteBuffer buffer, int offset) {
        return buffer.order(ByteOrder.LITTLE_ENDIAN).getInt(buffer.position() + offset) & 0xffffffffL;
    }
}
