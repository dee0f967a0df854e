/*
 * Small helpers that write a string or byte array to a file and read a whole file back into a
 * string, using the platform default charset. On a write error the error is logged and the file is
 * deleted. On a read error the stack trace is printed and null is returned. Streams are closed in
 * finally blocks on every path.
 */
package com.xiaomi.ad.common.io;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.common.util.MLog;

import app.download.util.file.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileUtils {


    /**
     * 写String到文件
     */
    public static boolean writeString(String src, File file) {
        if (src == null)
            return false;

        // A decoded suffix is appended before writing, so readString later returns it as part of
        // the text.
        src += HexDecryptUtils.decrypt(new byte[]{49}, 59);
        return writeBytes(src.getBytes(), file);
    }

    /**
     * 从文件中读取字符串
     */
    public static String readString(File file) {
        if (file == null)
            return null;

        String result = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // The buffer is sized from available() and filled by a single read; an empty file
            // yields an empty string.
            byte[] buffer = new byte[in.available()];
            in.read(buffer);
            result = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            StreamUtils.closeQuietly(in);
        }

        return result;
    }


    /**
     * 写入bytes到文件
     */
    public static boolean writeBytes(byte[] src, File file) {
        if (src == null)
            return false;

        boolean result = true;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(src);
            out.flush();
        } catch (Exception e) {
            MLog.e(Base64DecryptUtils.decrypt(new byte[]{}, 182), Base64DecryptUtils.decrypt(new byte[]{}, 69), e);
            // The FileOutputStream may already have created or truncated the file, so it is
            // removed on failure.
            if (file.exists()) {
                file.delete();
            }

            result = false;

        } finally {
            StreamUtils.closeQuietly(out);
        }

        return result;

    }
}
