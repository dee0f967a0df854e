/*
 * Downloads remote files to local paths on a pool of four worker threads and reports outcomes
 * through the inherited notifyFailed and notifyComplete hooks. start filters each request, records
 * its URL in a shared synchronized set and queues a DownloadRunnable. The runnable fetches the URL
 * with a three-minute timeout, writes the body to disk and drops the URL from the set so it can be
 * asked for again. That set is the state shared between caller threads and workers.
 */
package app.ad.download;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import app.http.client.HttpExecutor;
import app.http.client.HttpResponse;
import app.ads.core.Logger2;
import app.ads.core.TimeUtils;
import app.download.util.file.StreamUtils;
import network.info.NetworkUtils;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AdDownloader extends DownloadTask {

    /**
     * Three times TimeUtils.MILLIS_PER_MINUTE, passed as the timeout of the request that run
     * makes.
     */
    public static final int REQUEST_TIMEOUT = 3 * TimeUtils.MILLIS_PER_MINUTE;

    public Context appContext;
    public ExecutorService executor;
    public Set<String> pendingUrls;

    public AdDownloader(Context context) {

        this.executor = Executors.newFixedThreadPool(4);
        // Synchronized because start adds from caller threads while pool threads remove.
        this.pendingUrls = Collections.synchronizedSet(new HashSet<>());
        // The application context is kept instead of the caller's, so a queued download does not
        // hold on to an activity.
        appContext = context.getApplicationContext();
    }

    @Override
    public void start(String url,
                      String filePath,
                      boolean priority,
                      boolean requiresWifi) {

        // A URL already queued or in flight is ignored, so repeated start calls give one download
        // and the later call's flags are dropped.
        if (pendingUrls.contains(url)) return;
        // Wi-Fi-only requests are dropped, not deferred, when the device is off Wi-Fi, and no
        // callback is told.
        if (requiresWifi && !NetworkUtils.isWifi(appContext)) { return; }
        if (TextUtils.isEmpty(filePath)) { return; }

        // Marked pending before queuing, so a repeat call arriving while the task still waits in
        // the pool is filtered out.
        pendingUrls.add(url);
        executor.execute(new DownloadRunnable(url, filePath, priority));
    }

    public class DownloadRunnable implements Runnable {

        public String url, filePath;
        public boolean priority;

        public DownloadRunnable(String url, String filePath, boolean priority) {
            this.url = url;
            this.filePath = filePath;
            this.priority = priority;
        }

        @Override
        public void run() {

            HttpExecutor httpExecutor = new HttpExecutor();
            HttpResponse response = httpExecutor.execute(HttpRequest.a(url), REQUEST_TIMEOUT);
            // A null response and a non-OK status both take this path, which logs, frees the URL
            // and reports code -1.
            if (response == null || !response.isOk()) {
                if (response == null) {
                    Logger2.errorMessage(Base64DecryptUtils.decrypt(new byte[] { }, 204), Base64DecryptUtils.decrypt(new byte[] { }, 124));
                }
                else {
                    // The reason text goes into the log line only when the server supplied one.
                    if (TextUtils.isEmpty(response.getReason())) {
                        Logger2.errorMessage(Base64DecryptUtils.decrypt(new byte[] { }, 69), HexDecryptUtils.decrypt(new byte[] { }, 78) + response.getStatusCode() + Base64DecryptUtils.decrypt(new byte[] { }, 140) + url);
                    } else {
                        Logger2.errorMessage(Base64DecryptUtils.decrypt(new byte[] { }, 217), HexDecryptUtils.decrypt(new byte[] { }, 37) + response.getStatusCode() + Base64DecryptUtils.decrypt(new byte[] { }, 91) + response.getReason() + HexDecryptUtils.decrypt(new byte[] { }, 24) + url);
                    }
                }
                AdDownloader.this.pendingUrls.remove(url);
                notifyFailed(url, -1);
                return;
            }

            InputStream input = response.getBody();
            if (input != null) {
                FileOutputStream output = null;
                try {
                    // API 26 and above use Files.copy, which writes the whole stream and
                    // overwrites an existing file; older versions copy by hand through a buffer.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Path destination = Paths.get(filePath);
                        Files.copy(input, destination, StandardCopyOption.REPLACE_EXISTING);
                    } else {
                        int read;
                        byte[] buffers = new byte[8192];
                        output = new FileOutputStream(filePath);
                        while ((read = input.read(buffers, 0, 1024)) != -1) {
                            output.write(buffers, 0, read);
                        }
                    }
                } catch (Exception e) {
                    Logger2.errorMessage(Base64DecryptUtils.decrypt(new byte[] { }, 59), Base64DecryptUtils.decrypt(new byte[] { }, 238) + e.getMessage() + HexDecryptUtils.decrypt(new byte[] { }, 131) + url);
                    notifyFailed(url, -1);
                    return;
                } finally {
                    StreamUtils.closeQuietly(output);
                    StreamUtils.closeQuietly(input);
                    if (AdDownloader.this.pendingUrls != null) {
                        AdDownloader.this.pendingUrls.remove(url);
                    }
                }
            }
            // Reached after a finished copy and also when the response had no body, in which case
            // nothing was written.
            notifyComplete(url, priority);
        }
    }
}
