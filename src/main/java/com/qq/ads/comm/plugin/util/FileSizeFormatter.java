/*
 * Formats a byte count as a short English-locale size string, in megabytes above 1,048,576 bytes
 * and in kilobytes otherwise.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.Locale;

/**
 * 工具类
 * 根据大小，转换内容显示格式
 */
public class FileSizeFormatter {
    /**
     * 对长度进行显示格式
     */
    public static String formatSize(long length) {
        // Exactly 1,048,576 bytes takes the kilobyte branch, giving 1024.0 before formatting,
        // while 2,097,152 bytes gives 2.0 megabytes.
        return length > (1024 * 1024) ? formatMegabytes(length) : formatKilobytes(length);
    }

    public static String formatKilobytes(long kb) {
        return String.format(Locale.ENGLISH, HexDecryptUtils.decrypt(new byte[]{}, 217), kb / 1024.f);
    }

    public static String formatMegabytes(long mb) {
        return String.format(Locale.ENGLISH, HexDecryptUtils.decrypt(new byte[]{}, 55), mb / (1024.f * 1024));
    }
}
