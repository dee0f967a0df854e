/*
 * Keeps the cache directory under a configured size by deleting old files. trimCache measures the
 * directories from getCacheDirs against getMaxSizeBytes and, when at or over the limit, asks
 * trimFiles to free the excess. trimFiles walks each directory through the recursive cleanFiles,
 * which considers only children modified before the getMaxAgeHours cutoff and deletes them oldest
 * first until the requested byte count is reached. Directories left empty are removed as well.
 * Size limit and age are read from the plugin config on each call.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.PluginContext;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * 裁剪文件用的工具类
 * 
 * 已知的问题：未超过过期时间的文件不会被删除，即使缓存总体积仍超出上限。
 * 
 */
public class CacheCleaner {
    /**
     * Public constant that the anonymous filter in trimFiles reaches through getLogTag.
     */
    public static final String logTag = Base64DecryptUtils.decrypt(new byte[]{}, 184);

    public static String getLogTag() {
        return logTag;
    }

    /**
     * 裁剪所有缓存目录中的文件
     * <p>
     * 当所有缓存文件的总体积达到上限时，删除超过预设时长限制的文件，直到删除的体积达到超出的部分。
     */
    public void trimCache() {
        Logger2.debug(logTag, HexDecryptUtils.decrypt(new byte[]{}, 213));
        try {
            List<File> cacheDirs = getCacheDirs();
            long totalCacheSizeBytes = getTotalSize(cacheDirs);
            long maxCacheSizeBytes = getMaxSizeBytes();
            // 判断缓存文件是否已超出上限需要清理
            if (hasEnoughSpace(totalCacheSizeBytes, maxCacheSizeBytes)) {
                // 计算空间
                long overSize = totalCacheSizeBytes - maxCacheSizeBytes;
                // 裁剪文件
                trimFiles(cacheDirs, overSize);
            } else {
                // 认为已经有足够的空间时，记录日志后直接返回
                Logger2.debug(
                    logTag,
                    Base64DecryptUtils.decrypt(new byte[]{}, 126),
                    FileSizeFormatter.formatSize(totalCacheSizeBytes),
                    FileSizeFormatter.formatSize(maxCacheSizeBytes));
            }
        } catch (Exception e) {
            // Any exception from measuring or deleting is logged and swallowed, so a failed trim
            // never reaches the caller.
            Logger2.debug(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 33), e);
        }
    }

    /**
     * 裁剪一组目录中的文件
     * 
     * @param dirs 需要裁剪的目录组
     * @param needSize 目标空间
     */
    public void trimFiles(List<File> dirs, long needSize) {
        // Null or empty dirs, or a needSize of zero or less, make this a no-op. A total exactly at
        // the limit gives needSize 0.
        if (dirs != null && !dirs.isEmpty() && needSize > 0) {
            Logger2.debug(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 107) + FileSizeFormatter.formatSize(needSize));
            // The cutoff and age are read once, so every entry in this pass is judged against the
            // same instant.
            final long expireTime = getExpireTime();
            final int maxAgeHours = getMaxAgeHours();
            // 按照文件上次修改时间从早到晚排序的比较器
            Comparator<File> fileComparator = newFileComparator();
            // 判断文件是否过期的过滤器
            FileFilter expiredTimeFileFilter = new FileFilter() {

                @Override
                public boolean accept(File pathName) {
                    // Entries modified at or after the cutoff are rejected. The filter also
                    // applies to subdirectories, so a recently touched folder is skipped with
                    // everything inside it.
                    boolean fileExpired = pathName.lastModified() < expireTime;
                    if (!fileExpired) {
                        Logger2.debug(getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 179) + maxAgeHours + Base64DecryptUtils.decrypt(new byte[]{}, 61) + pathName.getAbsolutePath());
                    }
                    return fileExpired;
                }
            };
            long alreadyTrimed = 0;
            for (File dir : dirs) {
                // Each directory is asked only for what is still missing. Example: with 20 MB
                // needed and 12 MB freed by the first directory, the next is asked for 8 MB.
                if (alreadyTrimed < needSize) {
                    alreadyTrimed += cleanFiles(dir, needSize - alreadyTrimed, expiredTimeFileFilter, fileComparator);
                } else {
                    break;
                }
            }
            Logger2.debug(logTag, HexDecryptUtils.decrypt(new byte[]{}, 201), FileSizeFormatter.formatSize(alreadyTrimed));
        }
    }

    public long getTotalSize(List<File> dirs) {
        long size = 0;
        if (dirs != null && !dirs.isEmpty()) {
            for (File dir : dirs) {
                size += FileUtil.getFolderSize(dir);
            }
        }
        return size;
    }

    public Comparator<File> newFileComparator() {
        return new Comparator<File>() {
            @Override
            public int compare(File o1, File o2) {
                long d1 = o1.lastModified();
                long d2 = o2.lastModified();
                // Orders oldest first; equal timestamps compare equal.
                return d1 < d2 ? -1 : (d1 == d2) ? 0 : 1;
            }
        };
    }

    /**
     * 清理文件
     * <p>
     * 如果是文件，直接删除。
     * 如果是一个文件夹，将会先按过滤器筛选子文件并排序，然后依次清理，直到清理的体积达到上限；清理后文件夹为空则删除该文件夹。
     * 
     * @param file 需要清理的文件或文件夹路径
     * @param cleanSizeLimit 清理时占用空间不可超过该上限
     * @param filter 文件过滤器
     * @param comparator 确定子文件清理顺序的比较器
     * @return 从这个文件开始的所有删除的累计删除的文件大小
     */
    public long cleanFiles(File file, long cleanSizeLimit, FileFilter filter,
            Comparator<File> comparator) {
        // Null or vanished paths free nothing.
        if (file == null || !file.exists()) {
            return 0;
        }
        long alreadyDeleted = 0;
        long fileSize;
        if (file.isDirectory()) {
            // 如果是文件夹
            if (file.listFiles().length == 0) {
                // 如果文件夹为空，直接删除
                Logger2.debug(logTag, HexDecryptUtils.decrypt(new byte[]{}, 127) + file.getAbsolutePath());
                // Deleting an empty directory adds 0 bytes to the total.
                file.delete();
            } else {
                File[] files = file.listFiles(filter);
                if (files == null) {
                    // 无法列出子文件时直接返回
                    return 0;
                }
                // 对所有文件排序
                Arrays.sort(files, comparator);
                for (File childFile : files) {
                    // The limit is checked before each child, so the last deletion can overshoot.
                    // Example: with 5 MB left and a 7 MB oldest file, all 7 MB are deleted and
                    // counted.
                    if (alreadyDeleted < cleanSizeLimit) {
                        // 遍历文件，还需要删除文件时，回调该函数
                        alreadyDeleted += cleanFiles(childFile, cleanSizeLimit
                                - alreadyDeleted, filter, comparator);
                    } else {
                        break;
                    }
                }
                // The directory is listed again without the filter, so it is removed only when no
                // child remains at all, including recent ones the filter skipped.
                if (file.listFiles().length == 0) {
                    // 遍历子文件后，如果文件夹为空，则删除
                    Logger2.debug(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 111) + file.getAbsolutePath());
                    file.delete();
                }
            }
        } else if (file.isFile()) {
            try {
                // 如果是文件，直接删除
                fileSize = file.length();
                // The size is read before deleting, and it counts only when delete succeeds.
                boolean deleteSuccess = file.delete();
                if (deleteSuccess) {
                    alreadyDeleted = fileSize;
                    Logger2.debug(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 47) + file.getAbsolutePath());
                }
            } catch (Exception e) {
                Logger2.debug(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 175) + file.getAbsolutePath(), e);
            }
        }
        return alreadyDeleted;
    }

    /**
     * 当前缓存文件所占的空间是否已达到上限
     * 
     * @param totalCacheSizeBytes 当前所有缓存文件所占的空间
     * @param maxCacheSizeBytes 设定的缓存文件所能占用的最大空间
     * @return 是否已达到上限；上限无效时返回 false
     */
    public boolean hasEnoughSpace(long totalCacheSizeBytes, long maxCacheSizeBytes) {
        // A zero or negative configured limit disables trimming rather than forcing it.
        if (maxCacheSizeBytes <= 0) {
            Logger2.debug(logTag, HexDecryptUtils.decrypt(new byte[]{}, 255), maxCacheSizeBytes);
            return false;
        }
        return totalCacheSizeBytes >= maxCacheSizeBytes;
    }

    /**
     * 获取应当进行裁剪的缓存文件目录组
     * 
     * @return 所有需要被裁剪的缓存文件目录组
     */
    public List<File> getCacheDirs() {
        List<File> dirs = new ArrayList<File>();
        dirs.add(FileUtil.getRootSubDir());
        return dirs;
    }

    public long getTotalCacheSize() {
        List<File> cacheDirs = getCacheDirs();
        // 获取缓存空间
        return getTotalSize(cacheDirs);
    }

    /**
     * 获取缓存文件的最大文件时长，缓存文件超过这个时长被认为需要被裁剪
     * 
     * @return 最大缓存时长(小时)
     */
    public int getMaxAgeHours() {
        // 72 is passed as the fallback value for the configured age in hours.
        return PluginContext.getInstance().getConfig().getInt(Base64DecryptUtils.decrypt(new byte[]{}, 161), 72);
    }

    public long getExpireTime() {
        // 最大缓存时长之前的时间
        return System.currentTimeMillis() - getMaxAgeHours() * 60L * 60 * 1000;
    }

    /**
     * 获取所有缓存文件最大的体积，体积超出这个大小被认为需要裁剪
     * 
     * @return 最大所能占用的空间大小（字节）
     */
    public long getMaxSizeBytes() {
        // Configured in megabytes with a fallback of 500, so 500 * 1024 * 1024 = 524,288,000
        // bytes, computed in long.
        return PluginContext.getInstance().getConfig().getInt(Base64DecryptUtils.decrypt(new byte[]{}, 64), 500) * 1024L
                * 1024L;
    }
}
