/*
 * download marks the task running and hands fetch to ThreadPools.workPool. fetch streams the HTTP
 * response into an APK file under the StorageDirs external dir and reports whole-percent progress.
 * It then records the path and success, or goes through fail on a non-200 code or any exception.
 * The volatile status, installing and filePath fields are written on the worker and read from
 * other threads. install passes filePath to DeviceInfo.installApk, and only a successful fetch
 * sets it.
 */
package app.ad.install;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.ads.core.Md5Util;
import app.ads.core.StorageDirs;
import app.ads.core.ThreadPools;
import app.device.info.DeviceInfo;

/**
 * One APK download: a GET of the ad's action URL to a file on a worker, then its install.
 */
public class DownloadTask {
    public static final int STATUS_RUNNING = 2;
    public static final int STATUS_SUCCESSFUL = 8;
    public static final int STATUS_FAILED = 16;

    public final Context context;
    /** A download or install of this task is under way. */
    public volatile boolean installing;
    public volatile int status;
    public volatile String filePath;
    public ApkDownloadListener listener;

    public DownloadTask(Context context) {
        // Keeps the application context, so the task, which runs on past this call on a worker,
        // holds no activity.
        this.context = context.getApplicationContext();
    }

    public void setListener(ApkDownloadListener listener) {
        this.listener = listener;
    }

    public void download(final String url, final String packageName) {
        installing = true;
        status = STATUS_RUNNING;
        ThreadPools.workPool.execute(new Runnable() {
            @Override
            public void run() {
                fetch(url, packageName);
            }
        });
    }

    void fetch(String url, String packageName) {
        // The listener is read once, so the whole fetch reports to the same one even if
        // setListener changes it mid-download; fail reads the field anew.
        ApkDownloadListener l = listener;
        if (l != null) {
            l.onStart(this);
        }
        HttpURLConnection connection = null;
        try {
            // The file name is the MD5 of url plus packageName, so the same pair always writes to
            // the same file and overwrites an earlier download.
            File file = new File(StorageDirs.getExternalDir(context), Md5Util.md5(url + packageName) + ".apk");
            connection = (HttpURLConnection) new URL(url).openConnection();
            int code = connection.getResponseCode();
            // Any status other than 200 fails with the HTTP code as the reason, which keeps it
            // distinct from the -1 used for exceptions.
            if (code != HttpURLConnection.HTTP_OK) {
                fail(code);
                return;
            }
            // This is -1 when the server sends no length; progress then stays 0 for the whole
            // download.
            long total = connection.getContentLengthLong();
            long done = 0;
            int last = -1;
            byte[] buffer = new byte[8192];
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    // Example: done 4096 of total 8192 gives 4096*100/8192 = 50; the product is
                    // computed in long, so large files do not overflow.
                    int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    // Reports only when the whole percent changes, so a download makes at most
                    // about 101 progress calls however many reads it takes.
                    if (progress != last && l != null) {
                        last = progress;
                        l.onProgress(this, progress);
                    }
                }
            }
            filePath = file.getAbsolutePath();
            status = STATUS_SUCCESSFUL;
            installing = false;
            if (l != null) {
                l.onSuccess(this, filePath);
            }
        } catch (Exception e) {
            // Any I/O, URL or file failure reports reason -1; the finally still disconnects.
            fail(-1);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void fail(int reason) {
        status = STATUS_FAILED;
        installing = false;
        if (listener != null) {
            listener.onFail(this, reason);
        }
    }

    /** Starts the install of the downloaded file. */
    public void install() {
        if (listener != null) {
            listener.onInstallStart();
        }
        DeviceInfo.installApk(context, filePath);
    }
}
