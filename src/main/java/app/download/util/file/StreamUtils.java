/*
 * Stream helpers that read a whole InputStream into memory and close resources without letting
 * close failures escape. readAllBytes calls closeQuietly in its finally block, so the caller's
 * stream is closed on success and on failure alike.
 */
package app.download.util.file;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.ads.core.Logger2;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;

public final class StreamUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                Logger2.errorWithThrowable(
                        Base64DecryptUtils.decrypt(new byte[]{},
                                20)
                , HexDecryptUtils.decrypt(new byte[]{},
                                        254), e);
            }
        }
    }

    /**
     * 读取输入流的全部字节，读取失败时返回 null；结束后关闭流
     */
    public static byte[] readAllBytes(InputStream inputStream) {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        int nRead;
        // Reads in 8 KB chunks: a 20,000-byte stream takes reads of 8192, 8192 and 3616 bytes. The
        // loop ends when read returns 0 as well as -1.
        byte[] data = new byte[8192];
        try {
            while ((nRead = inputStream.read(data, 0, data.length)) > 0) {
                buffer.write(data, 0, nRead);
            }
            return buffer.toByteArray();
        } catch (Exception e) {
            Logger2.errorWithThrowable(
                    HexDecryptUtils.decrypt(new byte[]{},
                            219),
                    Base64DecryptUtils.decrypt(new byte[]{},
                            203)
            , e);
            // A read error returns null, while an empty stream returns a zero-length array, so
            // callers must tell the two apart.
            return null;
        } finally {
            closeQuietly(inputStream);
            closeQuietly(buffer);
        }
    }
}
