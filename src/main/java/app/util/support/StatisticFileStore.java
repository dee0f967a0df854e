/*
 * Keeps statistics data in the app's private storage: a daily counter saved as JSON in
 * dIndexSaveFile, and text files under a subdirectory of the files directory. readIndex and
 * writeIndex round-trip a CountBean, and the counter restarts at 1 on a new day. nextFileName
 * picks an unused numbered .txt name, and writeFile writes content to a temporary file that is
 * then renamed into place.
 */
package app.util.support;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.CountBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.datasdk.DataSDK;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.UUID;

public class StatisticFileStore {

    public static int readIndex(Context context) {
        StringBuilder content = new StringBuilder();
        BufferedReader reader = null;
        try {
            FileInputStream in = context.openFileInput(
                    "dIndexSaveFile");
            reader = new BufferedReader(new InputStreamReader(in));
            String line = "";
            // Lines are joined without line breaks; a missing or unreadable file is ignored, which
            // leaves the content empty.
            while ((line = reader.readLine()) != null) {
                content.append(line);
            }
        } catch (IOException e) {

        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        Gson gson = new Gson();
        // Gson returns null for empty content, which the next check maps to 1.
        CountBean countBean = gson.fromJson(content.toString(), CountBean.class);
        // The counter restarts at 1 when no date is stored or the stored date differs from
        // DateUtils.today(); e.g. yesterday's bean with index 7 yields 1, while today's yields 7.
        if (countBean == null || TextUtils.isEmpty(countBean.getDate()) || !DateUtils.today().equals(countBean.getDate())) {
            return 1;
        } else {
            return countBean.getdIndex();
        }
    }



    public static void ensureDirectory(Context context) {
        File file = new File(context.getFilesDir(), "data_statistic");
        if (!file.exists()) {
            // The result of mkdirs is ignored.
            file.mkdirs();
        }
    }

    public static void writeFile(String filePath, String fileName, String content) {
        // The target directory is not created here; if it is missing, createNewFile throws
        // IOException, which is logged before the method returns.
        String tempFilePath = DataSDK.application.getFilesDir().getAbsolutePath() + File.separator + filePath + File.separator;
        filePath = tempFilePath + fileName;
        // The content goes to a UUID-named file first and is renamed afterwards, so a file under
        // fileName only appears once its content is complete.
        File tempFile = new File(tempFilePath + UUID.randomUUID().toString());
        File destFile = new File(filePath);
        FileWriter fw = null;
        boolean isSuccess;
        try {
            if (!tempFile.exists()) {
                isSuccess = tempFile.createNewFile();
                if (!isSuccess) {
                    return;
                }
            }
            fw = new FileWriter(tempFile, true);
            fw.write(content);
            fw.flush();
        } catch (IOException e) {
            Log.w("FileUtils", "writeFile: ", e);
            return;
        } finally {
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException e) {
                    Log.w("FileUtils", "writeFile: ", e);
                }
            }

        }
        // The rename is tried only when no file with the destination name exists, and a failed
        // rename is only logged.
        if (!destFile.exists()) {
            if (!tempFile.renameTo(destFile)) {
                Log.w("FileUtils", "writeFile: rename error, the file name is " + destFile.getName());
            }
        }
    }

    /**
     * Counts up from fileName until no such .txt file exists in filesDir/path, then returns only
     * the name; e.g. with 100.txt and 101.txt present, a start of 100 returns "102.txt".
     */
    public static String nextFileName(String path, long fileName) {
        String filePath = DataSDK.application.getFilesDir().getAbsolutePath()
                + File.separator + path + File.separator + fileName;
        while (true) {
            File tempFile = new File(filePath + ".txt");
            if (tempFile.exists()) {
                fileName++;
                filePath = DataSDK.application.getFilesDir().getAbsolutePath()
                        + File.separator + path + File.separator + fileName;
            } else {
                return "" + fileName + ".txt";
            }
        }
    }

    public static void writeIndex(Context context, CountBean countBean) {
        // readIndex parses this text with Gson, so the bean only round-trips when
        // CountBean.toString produces matching JSON with the date and index.
        String jsonIndex = countBean.toString();
        BufferedWriter writer = null;
        try {
            // MODE_PRIVATE replaces any earlier content, and write errors are ignored.
            FileOutputStream out = context.openFileOutput(
                    "dIndexSaveFile",
                    Context.MODE_PRIVATE);
            writer = new BufferedWriter(new OutputStreamWriter(out));
            writer.write(
                    TextUtils.isEmpty(jsonIndex) ? "" : jsonIndex
            );
        } catch (IOException e) {

        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                }
            }
        }
    }


}
