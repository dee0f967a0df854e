/*
 * Singleton that holds download broadcast receivers and runs an in-app file downloader.
 * addListener registers two receivers once: one for a single action, and one for another action
 * and data scheme whose callbacks run on a lazily started background HandlerThread. It then adds
 * the listener to the first receiver's list. submit queues one download per URL on a worker pool,
 * fetch streams it to the app's external downloads folder while updating a notification, and
 * cancel sets a volatile flag that the copy loop checks after each read.
 */
package app.download.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Environment;
import android.os.HandlerThread;
import android.text.TextUtils;

import app.download.receiver.DownloadReceiver;
import app.landing.launch.AppGlobals;
import app.landing.launch.AppLog;
import app.ads.core.ThreadPools;
import app.messaging.notification.DownloadNotifier;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.landingpage.sdk.DownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadManager {

    public static ConcurrentHashMap<String, String> pendingInstalls = new ConcurrentHashMap<>();


    public static DownloadManager instance = null;

    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Captured when the singleton is built, so AppGlobals must hold the app context before the
     * first getInstance.
     */
    public Context context = AppGlobals.getAppContext();


    /**
     * Guards addListener so both receivers are registered at most once.
     */
    public boolean registered = false;
    public DownloadReceiver receiver;

    // 存放下载状态：key: 下载标识; value: status
    public HashMap<String, DownloadStatus> statuses = new HashMap<>();
    public void addListener(DownloadListener listener) {

        AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 178), HexDecryptUtils.decrypt(new byte[]{}, 24));

        // Only the first call registers; later calls just add the listener to the existing
        // receiver.
        if (!registered) {

            AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 171), Base64DecryptUtils.decrypt(new byte[]{}, 59));

            IntentFilter filter = new IntentFilter();
            filter.addAction(Base64DecryptUtils.decrypt(new byte[]{}, 59));
            receiver = new DownloadReceiver();
            // From API 33 the overload taking a flag is used: this receiver is registered
            // exported, the second one not exported.
            if (android.os.Build.VERSION.SDK_INT >= 33) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                context.registerReceiver(receiver, filter);
            }
            registered = true;

            // 注册第二个广播接收器，回调在后台线程执行
            if (ReceiverHolder.instance == null) {
                synchronized (ReceiverHolder.class) {
                    if (ReceiverHolder.instance == null) {
                        ReceiverHolder.instance = new ReceiverHolder();
                    }
                }
            }
            ReceiverHolder holder = ReceiverHolder.instance;
            IntentFilter schemeFilter = new IntentFilter();
            schemeFilter.addAction(Base64DecryptUtils.decrypt(new byte[]{}, 140));
            schemeFilter.addDataScheme(HexDecryptUtils.decrypt(new byte[]{}, 40));
            Context appContext = AppGlobals.getAppContext();
            BroadcastReceiver holderReceiver = holder.receiver;
            // Checked before the handler thread's name reads the package name from appContext.
            if (AppGlobals.appContext == null) {
                throw new IllegalStateException(HexDecryptUtils.decrypt(new byte[]{}, 226));
            }
            // 懒加载回调线程的 Handler
            if (AppGlobals.callbackHandler == null) {
                synchronized (AppGlobals.class) {
                    if (AppGlobals.callbackHandler == null) {
                        HandlerThread thread = new HandlerThread(HexDecryptUtils.decrypt(new byte[]{}, 97) + AppGlobals.appContext.getPackageName());
                        if (!thread.isAlive()) {
                            thread.start();
                        }
                        // The handler uses the new thread's looper, so the second receiver's
                        // callbacks run off the main thread.
                        AppGlobals.callbackHandler = new Handler(thread.getLooper());
                    }
                }
            }
            if (android.os.Build.VERSION.SDK_INT >= 33) {
                appContext.registerReceiver(holderReceiver, schemeFilter, null, AppGlobals.callbackHandler, Context.RECEIVER_NOT_EXPORTED);
            } else {
                appContext.registerReceiver(holderReceiver, schemeFilter, null, AppGlobals.callbackHandler);
            }
        }
        // A null listener still triggers registration but is not added to the list.
        if (listener != null) {
            receiver.listeners.add(listener);
        }
    }

    public void removeListener(DownloadListener listener) {

        AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 49), HexDecryptUtils.decrypt(new byte[]{}, 240));

        try {
            if (receiver != null) {
                receiver.listeners.remove(listener);
            }
        } catch (Exception ex) {
            AppLog.errorWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 8), Base64DecryptUtils.decrypt(new byte[]{}, 20), ex);
        }
    }

    // File downloads shown in a notification (the browser's downloads); key: url
    public ConcurrentHashMap<String, DownloadTask> tasks = new ConcurrentHashMap<>();

    /** The manager; it works with the application's context. */
    public static DownloadManager getInstance(Context context) {
        return getInstance();
    }

    public static class DownloadTask {
        public final String url;
        public String tag;
        public String fileName;
        public volatile boolean cancelled;

        public DownloadTask(String url) {
            this.url = url;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }
    }

    /** Downloads the task's URL to a file on a worker, its progress in a notification; one task per URL. */
    public void submit(final DownloadTask task) {
        // putIfAbsent makes the URL the dedup key: a second submit for a URL still in the map is
        // dropped until fetch ends and removes it.
        if (task == null || TextUtils.isEmpty(task.url) || tasks.putIfAbsent(task.url, task) != null) {
            return;
        }
        final DownloadNotifier notifier = DownloadNotifier.getInstance(context);
        ThreadPools.workPool.execute(new Runnable() {
            @Override
            public void run() {
                fetch(task, notifier);
            }
        });
    }

    final void fetch(DownloadTask task, DownloadNotifier notifier) {
        HttpURLConnection connection = null;
        // Without a file name, the URL's hash code names the file, which can be a negative decimal
        // number.
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                TextUtils.isEmpty(task.fileName) ? String.valueOf(task.url.hashCode()) : task.fileName);
        try {
            notifier.showNotification(task.tag, task.fileName, task.url, 0, 2);
            connection = (HttpURLConnection) new URL(task.url).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException(String.valueOf(connection.getResponseCode()));
            }
            long total = connection.getContentLengthLong();
            long done = 0;
            int last = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                for (int n; (n = in.read(buffer)) != -1 && !task.cancelled; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    // For example, total 200000 and done 50000 give 25. An update is sent only
                    // when the integer percent changes, and an unknown length (-1) keeps progress
                    // at 0.
                    int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    if (progress != last) {
                        last = progress;
                        notifier.updateProgress(progress, task.url);
                    }
                }
            }
            // A cancel ends the loop after the current write; the partial file is deleted and no
            // finish notice is shown.
            if (task.cancelled) {
                file.delete();
                return;
            }
            // progress 1: a tap on the finished notification opens the file
            notifier.showNotification(task.tag, task.fileName, task.url, 1, 2);
            notifier.onDownloadFinished(file, task.url);
        } catch (Exception e) {
            file.delete();
            notifier.cancelByKey(task.url);
        } finally {
            // The two-argument remove deletes only this exact task, so a newer task submitted for
            // the same URL after a cancel stays in the map.
            tasks.remove(task.url, task);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Stops the URL's download if it runs and forgets it. */
    public void cancel(String url) {
        // Removing the entry lets a new submit for the URL start at once, while the old worker
        // stops at its next flag check.
        DownloadTask task = url == null ? null : tasks.remove(url);
        if (task != null) {
            task.cancelled = true;
        }
    }
}
