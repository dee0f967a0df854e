/*
 * Makes little-endian views of parts of a ByteBuffer that share its content, and passes the EOCD
 * search on to ZipUtils.
 */
package com.xiaomi.gamecenter.channel.st.qw;

import com.xiaomi.gamecenter.channel.comment.EocdLocation;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ByteBufferUtils {

    public static EocdLocation findEocd(RandomAccessFile file) throws IOException {
        return ZipUtils.findEocd(file);
    }

    /** The bytes [start, end) of the buffer, as a little-endian buffer sharing its content. */
    public static ByteBuffer sliceFromTo(ByteBuffer source, int start, int end) {
        // The range is checked against capacity, not limit, so it may reach past the source's
        // current limit.
        if (start < 0 || end < start || end > source.capacity()) {
            throw new IllegalArgumentException("bad range " + start + ".." + end + " of " + source.capacity());
        }
        // The slicing is done on a duplicate, so the source's position and limit stay as they
        // were.
        ByteBuffer dup = source.duplicate();
        dup.limit(end);
        dup.position(start);
        // slice() returns a big-endian buffer, so the order is set after slicing. Index 0 of the
        // result is byte start of the source.
        return dup.slice().order(ByteOrder.LITTLE_ENDIAN);
    }

    /** The next size bytes of the buffer, as a little-endian buffer sharing its content; advances the buffer. */
    public static ByteBuffer getByteBuffer(ByteBuffer source, int size) {
        // Checked before slicing, so a bad size throws BufferUnderflowException and leaves the
        // position unchanged.
        if (size < 0 || size > source.remaining()) {
            throw new BufferUnderflowException();
        }
        int start = source.position();
        ByteBuffer result = sliceFromTo(source, start, start + size);
        // For example, a source at position 4 with size 8 gives bytes 4 to 11 and leaves the
        // source at position 12.
        source.position(start + size);
        return result;
    }
}
