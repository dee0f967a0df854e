/*
 * Appends channel and message pairs as encrypted lines to a file named after today's date, in a
 * directory under the app's files directory, and hands them back for upload. Each entry becomes a
 * two-field JSON object, encrypted through EventStore, encoded to text by ByteStringCodec and
 * written as one line. readLogs reverses these steps for today's file only. uploadLogs checks the
 * uploading and hasPendingLogs flags and a flag file, then queues a LogUploadTask, which reads,
 * delivers, deletes the log files and clears uploading. File access runs in static synchronized
 * methods, so writes, reads and deletions are serialized on the class monitor.
 */
package com.xiaomi.onetrack.schedule;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.api.UploadCallback;
import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.crypto.ByteStringCodec;
import com.xiaomi.onetrack.util.IoUtils;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.TaskExecutor;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 This is responsible for writing encrypted log entries into a dated file
 under the app's files directory.
 Stored entries are handed to an upload callback when requested.
 * */

public class DiskLogger {
    public static final long STATE_IDLE = 0;
    public static final long STATE_ACTIVE = 1;
    public static final long STATE_FAILED = 2;

    /**
     * Filled with the formatted current date by String.format; appendLogLine, deleteLogs and
     * readLogs all build the name this way, so they agree on which file is today's.
     */
    private static String fileNameFormat = HexDecryptUtils.decrypt(new byte[]{}, 1);
    /**
     * This shared formatter is used only inside the class-synchronized methods, so calls on it
     * never overlap.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(HexDecryptUtils.decrypt(new byte[]{}, 224));
    private static final String errorTag = HexDecryptUtils.decrypt(new byte[]{}, 193);
    private static final String firstRunFlagName = Base64DecryptUtils.decrypt(new byte[]{}, 35);
    public static final String logPrefix = Base64DecryptUtils.decrypt(new byte[]{}, 85);
    public static final String logDirName = Base64DecryptUtils.decrypt(new byte[]{}, 41);

    private static boolean enabled = false;
    /**
     * Starts true, so the first uploadLogs call is not blocked before anything has been read. A
     * successful write or a non-empty read sets it true; it turns false only when deleteLogs finds
     * the directory missing or empty.
     */
    private static volatile boolean hasPendingLogs = true;
    /**
     * Set by uploadLogs before the task is queued and cleared by LogUploadTask on its worker
     * thread, hence volatile.
     */
    private static volatile boolean uploading = false;

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Writes on the calling thread and may wait for the class lock; logAsync queues the same work
     * on TaskExecutor instead.
     */
    public static void writeLog(String channel, String logMessage) {
        appendLogLine(channel, logMessage);

    }

    /**
     * Creates today's file and any missing directories on first use, then opens the file in append
     * mode and closes it on every call.
     */
    private static synchronized void appendLogLine(String channel, String logMessage) {
        String date = dateFormat.format(new Date());
        String logFileName = String.format(fileNameFormat, date);
        File logFile = new File(getLogDirPath(), logFileName);
        FileWriter fileWriter = null;
        BufferedWriter bufferedWriter = null;
        try {
            if (!logFile.exists()) {
                if (logFile.getParentFile().exists()) {
                    logFile.createNewFile();
                } else {
                    File logDir = new File(logFile.getParentFile().getAbsolutePath());
                    logDir.mkdirs();
                    logFile.createNewFile();
                }
            }
            JSONObject logEntry = new JSONObject();
            logEntry.put(Base64DecryptUtils.decrypt(new byte[]{}, 88), channel);
            logEntry.put(Base64DecryptUtils.decrypt(new byte[]{}, 79), logMessage);
            // The encoded text must hold no line break, because readLogs splits entries with
            // readLine and decodes one line at a time.
            byte[] encoded = EventStore.encryptPayload(logEntry.toString());
            fileWriter = new FileWriter(logFile, true);
            bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.write(ByteStringCodec.encode(encoded));
            bufferedWriter.newLine();
            // Reached only after the line is written, so a failed write leaves the flag as it was.
            hasPendingLogs = true;
        } catch (Exception e) {
            // Errors are logged and swallowed, so the caller gets no sign that the entry was lost.
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 85), Base64DecryptUtils.decrypt(new byte[]{}, 102) + e.toString());
            e.printStackTrace();
        } finally {

            // The BufferedWriter is closed first, so its buffer is flushed into the FileWriter
            // before that is closed.
            IoUtils.closeQuietly(bufferedWriter);
            IoUtils.closeQuietly(fileWriter);
        }
    }

    /**
     * True while the flag file named here is absent from the files directory.
     */
    public static boolean isFirstRun() {
        return !new File(AppContext.getInstance().getFilesDir(), Base64DecryptUtils.decrypt(new byte[]{}, 140)).exists();
    }

    public static boolean setUploading(boolean _uploading) {
        uploading = _uploading;
        return _uploading;
    }

    private static String getLogDirPath() {
        String filePath = AppContext.getInstance().getFilesDir().getAbsolutePath() + File.separator + Base64DecryptUtils.decrypt(new byte[]{}, 226);
        return filePath;
    }

    public static void setEnabled(boolean enabled) {
        DiskLogger.enabled = enabled;
    }

    public static boolean canUpload() {
        return !uploading && hasPendingLogs;
    }

    public static void logAsync(String channel, String logMessage) {
        TaskExecutor.execute(new LogWriteTask(channel, logMessage));
    }

    /**
     * The checks and the flag write share the class lock, so a call made before the queued task
     * finishes sees uploading set and returns. A null callback or an existing flag file returns
     * without setting uploading.
     */
    public static synchronized void uploadLogs(final UploadCallback onLogAvailable) {
        if (!canUpload()) return;
        if (onLogAvailable == null || !isFirstRun()) return;
        uploading = true;
        TaskExecutor.execute(new LogUploadTask(onLogAvailable));
    }

    /**
     * Keeps one of two flag files: true creates the first and deletes the second, false does the
     * reverse. createNewFile leaves an already existing file as it is.
     */
    public static void switchFlagFiles(boolean destroyed) {
        File file1 = new File(AppContext.getInstance().getFilesDir(), Base64DecryptUtils.decrypt(new byte[]{}, 139));
        File file2 = new File(AppContext.getInstance().getFilesDir(), Base64DecryptUtils.decrypt(new byte[]{}, 66));
        try {
            if (destroyed) {
                file1.createNewFile();
                if (file2.exists()) {
                    file2.delete();
                }
            } else {
                file2.createNewFile();
                if (file1.exists()) {
                    file1.delete();
                }
            }
        } catch (IOException e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 228), HexDecryptUtils.decrypt(new byte[]{}, 238) + destroyed + Base64DecryptUtils.decrypt(new byte[]{}, 81), e);
        }
    }

    /**
     * With deleteAll false, today's file is kept (name compared ignoring case) and every other
     * plain file is deleted; subdirectories are left. hasPendingLogs is cleared only when the
     * directory ends up empty.
     */
    public static synchronized void deleteLogs(boolean deleteAll) {
        try {
            File logDir = new File(getLogDirPath());
            if (!logDir.exists() || !logDir.isDirectory()) {
                hasPendingLogs = false;
                return;
            }
            String date = dateFormat.format(new Date());
            String logFileName = String.format(fileNameFormat, date);
            File[] logFiles = logDir.listFiles();
            for (int i = 0; i < logFiles.length; ++i) {
                File logFile = logFiles[i];
                if (logFile.isFile() && (deleteAll || !logFile.getName().equalsIgnoreCase(logFileName))) {
                    logFile.delete();
                }
            }
            if (logDir.listFiles().length == 0) {
                hasPendingLogs = false;
            }
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 32), Base64DecryptUtils.decrypt(new byte[]{}, 249) + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Returns null when today's file does not exist, and a possibly empty list otherwise; older
     * dated files are never read.
     */
    public static synchronized List<JSONObject> readLogs() {
        BufferedReader bufferedReader = null;
        FileReader fileReader = null;

        List<JSONObject> logList = new ArrayList<JSONObject>();
        String date = dateFormat.format(new Date());
        String logFileName = String.format(fileNameFormat, date);
        File logFile = new File(getLogDirPath(), logFileName);
        if (!logFile.exists()) {
            return null;
        }
        try {
            fileReader = new FileReader(logFile);
            bufferedReader = new BufferedReader(fileReader);
            String line;
            String jsonStr;
            // A line that fails to decode or parse throws out of the loop, so reading stops there
            // and only the entries before it are returned.
            while ((line = bufferedReader.readLine()) != null) {
                jsonStr = EventStore.decryptPayload(ByteStringCodec.decode(line));
                logList.add(new JSONObject(jsonStr));
            }
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 16), Base64DecryptUtils.decrypt(new byte[]{}, 190) + e.toString());
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(bufferedReader);
            IoUtils.closeQuietly(fileReader);
        }
        // Keeps the newest entries: with 250 lines the result is entries 150 to 249, as a view
        // over the list. A non-empty result sets hasPendingLogs, and an empty one leaves it as it
        // was.
        final int maxSize = 100;
        if (logList.size() > maxSize) {
            logList = logList.subList(logList.size() - maxSize, logList.size());
        }
        if (logList.size() > 0) {
            hasPendingLogs = true;
        }
        return logList;
    }
}
