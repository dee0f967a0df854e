/*
 * Resolves and lazily creates the plugin's working directories, and provides helpers for hashed
 * file names, copying, moving, reading, writing, sizing and deleting files. Most cache folders
 * hang off getRootSubDir, which sits under the external cache directory when Android provides one
 * and under the internal cache otherwise. Data folders come from Context.getDir instead. Cached
 * files under the config folder count as present only while a companion marker file exists. Most
 * lookups bump modification times, so a file's timestamp records when it was last fetched.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.constants.CharsetConstants;
import com.qq.e.comm.plugin.core.PluginContext;
import com.qq.e.comm.util.GDTLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    /**
     * Log tag used for every LogUtil call in this class.
     */
    public static final String TAG = HexDecryptUtils.decrypt(new byte[]{}, 146);

    /**
     * The mkdirs result is not checked, so the returned directory may still be absent if creation
     * failed.
     */
    public static File getCacheSubDir() {
        File rootSubDir = getRootSubDir();
        if (rootSubDir == null) {
            return null;
        }
        File cacheDir = new File(rootSubDir, Base64DecryptUtils.decrypt(new byte[]{}, 55));
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    public static File getExternalOrInternalCacheDir() {
        File cache = PluginContext.getInstance().getContext().getApplicationContext().getExternalCacheDir();
        File internalCache = PluginContext.getInstance().getContext().getApplicationContext().getCacheDir();
        // getExternalCacheDir can return null, for example when external storage is not mounted,
        // and the internal cache directory is used in that case.
        return cache != null ? cache : internalCache;
    }

    public static File getAppCacheDir(Context context) {
        // Built from the application context's cache directory rather than from the PluginContext
        // context used by the helpers below.
        File appCacheDir = new File(context.getApplicationContext().getCacheDir(), Base64DecryptUtils.decrypt(new byte[]{}, 146));
        if (!appCacheDir.exists()) {
            appCacheDir.mkdirs();
        }
        return appCacheDir;
    }

    public static File getAppCacheSubDir(Context context) {
        File appCacheSubDir = new File(context.getApplicationContext().getCacheDir(), HexDecryptUtils.decrypt(new byte[]{}, 217));
        if (!appCacheSubDir.exists()) {
            appCacheSubDir.mkdirs();
        }
        return appCacheSubDir;
    }

    public static File getAltCacheDir() {
        File cacheDir = new File(PluginContext.getInstance().getContext().getCacheDir(), Base64DecryptUtils.decrypt(new byte[]{}, 31));
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    public static File getWebCacheDir() {
        File webCacheDir = new File(PluginContext.getInstance().getContext().getCacheDir(), Base64DecryptUtils.decrypt(new byte[]{}, 59));
        if (!webCacheDir.exists()) {
            webCacheDir.mkdirs();
        }
        return webCacheDir;
    }

    public static File getLogDir() {
        File logDir = new File(PluginContext.getInstance().getContext().getCacheDir(), Base64DecryptUtils.decrypt(new byte[]{}, 63));
        if (!logDir.exists()) {
            logDir.mkdirs();
        }
        return logDir;
    }

    public static File getConfigDir() {
        File rootSubDir = getRootSubDir();
        if (rootSubDir == null) {
            return null;
        }
        File configDir = new File(rootSubDir, HexDecryptUtils.decrypt(new byte[]{}, 55));
        if (!configDir.exists()) {
            configDir.mkdirs();
        }
        return configDir;
    }

    public static File getTempSubDir() {
        File rootSubDir = getRootSubDir();
        if (rootSubDir == null) {
            return null;
        }
        File tempDir = new File(rootSubDir, HexDecryptUtils.decrypt(new byte[]{}, 49));
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
        return tempDir;
    }

    public static File getResourceDir() {
        File rootSubDir = getRootSubDir();
        if (rootSubDir == null) {
            return null;
        }
        File resourceDir = new File(rootSubDir, HexDecryptUtils.decrypt(new byte[]{}, 206));
        if (!resourceDir.exists()) {
            resourceDir.mkdirs();
        }
        return resourceDir;
    }

    /**
     * Shared parent of the cache, config, temp and resource folders, and it is recreated on each
     * call if it has been removed.
     */
    public static File getRootSubDir() {
        File rootSubDir = new File(getExternalOrInternalCacheDir(), Base64DecryptUtils.decrypt(new byte[]{}, 92));
        if (!rootSubDir.exists()) {
            rootSubDir.mkdirs();
        }
        return rootSubDir;
    }

    /**
     * Returns a handle in the cache folder even when no such file exists yet. Only an existing
     * file gets its timestamp bumped. An empty name, a missing folder or any exception gives null.
     */
    public static File getTouchedFile(String fileName) {
        File file = null;
        try {
            File dir = getCacheSubDir();
            if (!TextUtils.isEmpty(fileName) && dir != null && dir.exists()) {
                File touchedFile = new File(dir, fileName);
                if (touchedFile.exists()) {
                    touchedFile.setLastModified(System.currentTimeMillis());
                }
                file = touchedFile;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 29), e);
        }
        return file;
    }

    public static File getCachedFile(String name) {
        try {
            File configDir = getConfigDir();
            if (configDir == null) {
                return null;
            }
            // Hashing maps any key to a fixed-form name, so callers can pass arbitrary strings.
            String fileName = hashFileName(name);
            if (TextUtils.isEmpty(fileName)) {
                return null;
            }
            // The cached file only counts as valid while its marker file exists
            File markerFile = new File(configDir, fileName + Base64DecryptUtils.decrypt(new byte[]{}, 85));
            File file = new File(configDir, fileName);
            // Without the marker the data file is ignored even if it is on disk.
            if (!markerFile.exists()) {
                return null;
            }
            // A marker with no data file is stale and is removed, so the next lookup returns at
            // the marker check instead.
            if (!file.exists()) {
                markerFile.delete();
                return null;
            }
            // Both files are touched together, keeping their timestamps in step.
            file.setLastModified(System.currentTimeMillis());
            markerFile.setLastModified(System.currentTimeMillis());
            LogUtil.d(TAG, HexDecryptUtils.decrypt(new byte[]{}, 250), new Object[]{file.getName()});
            return file;
        } catch (Exception e) {
            LogUtil.e(TAG, HexDecryptUtils.decrypt(new byte[]{}, 31), e);
            return null;
        }
    }

    public static File getDataSubDir() {
        File storageDir = new File(getPrivateDataDir(), HexDecryptUtils.decrypt(new byte[]{}, 59));
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        return storageDir;
    }

    public static File getNamedSubDir(String name) {
        File dataDir = getFileInDataDir(name);
        // The result is privateDataDir/name/<fixed folder>, and it is not created here.
        return new File(dataDir.getAbsolutePath() + File.separator + HexDecryptUtils.decrypt(new byte[]{}, 100));
    }

    /**
     * Returns a hashed-name handle in the data folder without creating the file, or null when the
     * hash is empty.
     */
    public static File getHashedFile(String name) {
        File dataSubDir = getDataSubDir();
        if (dataSubDir != null) {
            String fileName = hashFileName(name);
            if (!TextUtils.isEmpty(fileName)) {
                return new File(dataSubDir, fileName);
            }
        }
        return null;
    }

    public static boolean moveFile(File sourceFile, File destFile) {
        if (sourceFile == null || destFile == null || !sourceFile.exists()) {
            return false;
        }
        // Rename is tried first because it is a single cheap operation. It fails across file
        // systems, and the code then falls back to copy plus delete.
        if (sourceFile.renameTo(destFile)) {
            return true;
        }
        boolean copied = false;
        try {
            copied = copyStreamToFile(new FileInputStream(sourceFile), destFile);
        } catch (IOException e) {
        }
        // True only when both the copy and the source deletion succeed. If the delete fails, the
        // copy stays at destFile but false is returned.
        return copied && sourceFile.delete();
    }

    /**
     * Closes inputStream on every path, including failure, so the caller must not reuse it.
     * Returns false when either argument is null or the parent folder cannot be created.
     */
    public static boolean copyStreamToFile(InputStream inputStream, File file) {
        if (inputStream == null || file == null) {
            return false;
        }
        boolean success = false;
        FileOutputStream outputStream = null;
        try {
            File parentFile = file.getParentFile();
            // A null parent means a bare relative name with no folder to create.
            if (parentFile == null || parentFile.exists() || parentFile.mkdirs()) {
                outputStream = new FileOutputStream(file);
                byte[] buffer = new byte[16384];
                int len;
                // Copies in 16 KiB chunks until read reports end of stream (-1).
                while ((len = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, len);
                }
                success = true;
            }
        } catch (Throwable t) {
            GDTLogger.d(String.format(HexDecryptUtils.decrypt(new byte[]{}, 167), file.getAbsolutePath()));
        } finally {
            closeInputStream(inputStream);
            closeOutputStream(outputStream);
        }
        return success;
    }

    /**
     * Works depth-first because File.delete removes only empty directories. Each child is cleared
     * before its parent.
     */
    public static void deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            File[] files = dir.listFiles();
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteDir(file);
                } else {
                    file.delete();
                }
            }
            dir.delete();
        }
    }

    public static File getInnerSubDir() {
        // The path is assembled as a string and not created, unlike the cache helpers.
        return new File(getPrivateDataDir().getAbsolutePath() + File.separator + Base64DecryptUtils.decrypt(new byte[]{}, 221));
    }

    public static File getFileInSubDir(String name) {
        return new File(getInnerSubDir() + File.separator + name);
    }

    public static File getFileInDataDir(String name) {
        return new File(getPrivateDataDir().getAbsolutePath() + File.separator + name);
    }

    public static File getPrivateDataDir() {
        // Context.getDir with mode 0 (MODE_PRIVATE) creates the directory if it is absent. Android
        // stores it under the app's data folder with an "app_" prefix.
        return PluginContext.getInstance().getContext().getDir(Base64DecryptUtils.decrypt(new byte[]{}, 229), 0);
    }

    public static File getPrivateDirectory() {
        File privateDirectory = new File(PluginContext.getInstance().getContext().getDir(Base64DecryptUtils.decrypt(new byte[]{}, 225), 0).getAbsolutePath());
        privateDirectory.mkdirs();
        return privateDirectory;
    }

    /**
     * Exceptions from close are swallowed so this can be called from finally blocks without
     * masking the original error.
     */
    public static void closeInputStream(InputStream inputStream) {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (Exception e) {
            }
        }
    }

    public static void closeOutputStream(OutputStream outputStream) {
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns the folder path without creating it.
     */
    public static File getCacheFolder() {
        return new File(PluginContext.getInstance().getContext().getCacheDir(), Base64DecryptUtils.decrypt(new byte[]{}, 125));
    }

    /**
     * Sums file lengths recursively. Gives 0 for null or for a path that is not a directory.
     */
    public static long getFolderSize(File folder) {
        long size = 0;
        if (folder != null && folder.isDirectory()) {
            for (File file : folder.listFiles()) {
                size += file.isDirectory() ? getFolderSize(file) : file.length();
            }
        }
        return size;
    }

    public static String readFileToString(File file) {
        String content = null;
        if (file != null && file.exists()) {
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(file);
                // The whole file is read in one call into a buffer sized by available().
                byte[] bytes = new byte[fileInputStream.available()];
                fileInputStream.read(bytes);
                content = new String(bytes, CharsetConstants.DEFAULT_CHARSET);
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                    }
                }
            } catch (IOException e) {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException closeError) {
                    }
                }
            } catch (Throwable t) {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException closeError) {
                    }
                }
                throw t;
            }
        }
        return content;
    }

    /**
     * Overwrites any existing file. Null or empty content returns false without touching the file,
     * and an IOException also gives false.
     */
    public static boolean writeStringToFile(File file, String content) {
        if (file != null && !TextUtils.isEmpty(content)) {
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                fileOutputStream.write(content.getBytes(CharsetConstants.DEFAULT_CHARSET));
                fileOutputStream.flush();
                fileOutputStream.close();
                return true;
            } catch (IOException e) {
            }
        }
        return false;
    }

    /**
     * Gives each process its own variant of a name by appending the MD5 of the current process
     * name. For example, "cfg" in process "com.app:remote" becomes "cfg" + separator +
     * md5("com.app:remote"). An empty name or process name returns the name unchanged.
     */
    public static String appendSuffix(String name) {
        if (!TextUtils.isEmpty(name)) {
            String processName = PluginContext.getInstance().getAppInfo().getProcessName();
            if (!TextUtils.isEmpty(processName)) {
                String separator;
                // When the process name ends with this suffix, no separator is inserted before the
                // hash.
                if (processName.endsWith(HexDecryptUtils.decrypt(new byte[]{}, 185))) {
                    separator = "";
                } else {
                    separator = Base64DecryptUtils.decrypt(new byte[]{}, 158);
                }
                name = name + separator + Md5Utils.stringMd5(processName);
            }
        }
        return name;
    }

    /**
     * Same MD5 mapping as hashStorageName. Used for the config and data file names above.
     */
    public static String hashFileName(String fileName) {
        return Md5Utils.stringMd5(fileName);
    }

    public static String hashStorageName(String name) {
        return Md5Utils.stringMd5(name);
    }
}
