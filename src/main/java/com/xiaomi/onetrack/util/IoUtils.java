/*
 * Static helpers for streams and connections: quiet close for Closeables and HttpURLConnection,
 * reading a stream fully into bytes, and bytes to lowercase hex.
 */
package com.xiaomi.onetrack.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class IoUtils {

    public static void close(Closeable c) {
        // Same as closeQuietly.
        closeQuietly(c);
    }

    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                // Only IOException is swallowed; a RuntimeException from close still propagates. A
                // null argument is a no-op.
                c.close();
            } catch (IOException ignored) {
                // nothing to do
            }
        }
    }

    public static void closeQuietly(HttpURLConnection connection) {
        if (connection != null) {
            connection.disconnect();
        }
    }

    /**
     * Reads until read returns -1, in chunks of at most 4096 bytes. The stream is not closed here;
     * the caller still owns it. An empty stream gives an empty array.
     */
    public static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // A negative byte prints as its unsigned two-digit form: {10, -1} gives "0aff". An
            // empty array gives "".
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
