/*
 * Shows and updates one download notification per URL from a lazily created shared instance.
 * showNotification hashes the URL into an int id, records it in notificationIds, builds either a
 * custom RemoteViews layout (type 2) or a standard notification, and posts it under that id.
 * updateProgress and onDownloadFinished then edit the shared builder and remoteViews fields and
 * repost under the id recorded for the URL. Those fields therefore always describe the most
 * recently built notification, not one per URL, and nothing is posted until showNotification has
 * set builder. Finished files are kept per URL until cancelByKey drops them.
 */
package app.messaging.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.jh.kxts.mi.R;
import com.download.DownloadReceiver;

import java.io.File;
import java.util.HashMap;

public class DownloadNotifier {
    public static DownloadNotifier instance;
    public NotificationManager notificationManager;
    public Notification notification;
    /**
     * 图标id
     */
    public int iconResId = R.drawable.vmu;
    /**
     * 上下文
     */
    public Context context;
    /**
     * Holds the builder from the latest showNotification; all URLs share it, and updates do
     * nothing while it is null.
     */
    public NotificationCompat.Builder builder;
    /**
     * Maps a URL to its notification id, stored as a decimal string and parsed back with
     * Integer.parseInt.
     */
    public HashMap<String, String> notificationIds = null;

    /**
     * Maps a URL to its finished file: filled by onDownloadFinished, read by getDownloadedFile,
     * cleared by cancelByKey.
     */
    public HashMap<String, File> downloadedFiles = null;

    /**
     * Set only by buildProgressNotification and never reset to null; updateProgress and
     * onDownloadFinished pick the custom-view branch whenever it is non-null.
     */
    public RemoteViews remoteViews;

    public DownloadNotifier(Context context) {
        this.notificationManager = (NotificationManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 114));
        this.context = context;
        this.notificationIds = new HashMap<>();
        this.downloadedFiles = new HashMap<>();
    }

    public static DownloadNotifier getInstance(Context context) {
        if (instance == null) {
            // The first context passed is kept for the instance's lifetime; contexts passed on
            // later calls are ignored.
            instance = new DownloadNotifier(context);
        }
        return instance;
    }

    public final int toNotificationId(String key) {
        // hashBytes always returns a value below 2^28, so the cast yields a non-negative int.
        // Different URLs can still hash to the same id and then share one notification.
        return (int) (hashBytes(key.getBytes()) & 0xffffffffL);
    }

    /**
     * 取消通知
     */
    public void cancelByKey(String key) {
        if (notificationManager != null) {
            String notificationId = notificationIds.get(key);
            if (!TextUtils.isEmpty(notificationId)) {
                // Cancels using the stored string parsed back to an int; the file entry below is
                // dropped whether or not an id was found.
                notificationManager.cancel(Integer.parseInt(notificationId));
                notificationIds.remove(notificationId);
            }
            downloadedFiles.remove(key);
        }
    }

    /**
     * 取消通知
     */
    public void cancel(int notificationId) {
        if (notificationManager != null) {
            notificationManager.cancel(notificationId);
            notificationIds.remove(String.valueOf(notificationId));
        }
    }

    /**
     * 进度更新
     */
    public void updateProgress(int progress, String url) {
        // Does nothing before showNotification has created a builder.
        if (notificationManager != null && builder != null) {
            if (remoteViews != null) {
                remoteViews.setViewVisibility(R.id.vpr, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.b9j, View.GONE);
                // With the custom view, only the progress bar is shown and the text view is
                // hidden; the maximum is fixed at 100.
                remoteViews.setProgressBar(R.id.vpr, 100, progress, false);
            } else {
                // The text is the number followed by a suffix; at 100 or above it is replaced by a
                // different message.
                builder.setContentText(progress + HexDecryptUtils.decrypt(new byte[]{}, 18));
                builder.setProgress(100, progress, false);
                if (progress >= 100) {
                    builder.setContentText(Base64DecryptUtils.decrypt(new byte[]{}, 167));
                }
            }
            String cancel = notificationIds.get(url);
            // Only URLs registered by showNotification are reposted; otherwise the builder changes
            // stay unseen until the next notify.
            if (!TextUtils.isEmpty(cancel)) {
                notificationManager.notify(Integer.parseInt(cancel), builder.build());
            }
        }
    }

    /**
     * 获取已下载的文件
     */
    public File getDownloadedFile(String url) {
        return downloadedFiles.get(url);
    }

    /**
     * 下载完成
     */
    public void onDownloadFinished(File file, String url) {
        if (notificationManager != null && builder != null) {
            if (remoteViews != null) {
                remoteViews.setViewVisibility(R.id.vpr, View.GONE);
                remoteViews.setTextViewText(R.id.ug7, HexDecryptUtils.decrypt(new byte[]{}, 5));
                remoteViews.setViewVisibility(R.id.b9j, View.VISIBLE);
                // Swaps the visible views back: the bar is hidden, the text view is shown, and the
                // title is replaced.
                remoteViews.setProgressBar(R.id.vpr, 100, 100, false);
            } else {
                builder.setContentText(Base64DecryptUtils.decrypt(new byte[]{}, 107));
                builder.setProgress(100, 100, false);
            }
            // Used when the URL has no recorded id; posting happens only if the chosen string is
            // non-empty.
            String cancel = HexDecryptUtils.decrypt(new byte[]{}, 231);
            if (notificationIds != null && !TextUtils.isEmpty(url) && notificationIds.containsKey(url)) {
                cancel = notificationIds.get(url);
            }
            if (!TextUtils.isEmpty(cancel)) {
                notificationManager.notify(Integer.parseInt(cancel), builder.build());
            }
            // The file is recorded even when no notification was reposted, but only if the manager
            // and builder exist.
            downloadedFiles.put(url, file);
        }
    }

    public void showNotification(String title, String content, String url, int progress, int type) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        int notificationId = toNotificationId(url);
        notificationIds.put(url, String.valueOf(notificationId));
        // Type 2 builds the custom layout, and any other type except 3 builds the standard one.
        // Type 3 reuses the builder from an earlier call unchanged.
        if (type == 2) {
            // 自定义
            builder = buildProgressNotification(context, notificationId, title, content, url, iconResId, progress);
        } else if (type != 3) {
            // 普通通知
            builder = buildNormalNotification(context, notificationId, title, content, url, iconResId, progress);
        }
        notification = builder.build();
        // Removes any notification already posted under this id before posting the new one.
        cancel(notificationId);
        notificationManager.notify(notificationId, notification);
    }

    /**
     * Computes the ELF-style hash: each byte is shifted in 4 bits at a time, and bits above bit 27
     * are folded back and cleared. For example, "ab" (97, 98): after 97 h=97, then 97<<4+98=1650,
     * with no high bits to fold, so the result is 1650.
     */
    public long hashBytes(byte[] key) {
        long h = 0;
        for (int i = 0, byteLen = key.length; i < byteLen; ++i) {
            h = (h << 4) + (((long) key[i]) & 0xff);
            long g = h & ~0xFFFFFFFL;
            if (g != 0) h ^= g >> 24;
            h &= ~g;
        }
        return h;
    }

    /**
     * 普通通知
     */
    public final NotificationCompat.Builder buildNormalNotification(Context context, int notificationId, String title, String content, String url, int iconResId, int progress) {
        Intent intent = new Intent(context, DownloadReceiver.class);
        intent.setAction(HexDecryptUtils.decrypt(new byte[]{}, 230));
        intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 110), progress);
        intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 123), notificationId);
        // 传递
        intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 243), url);
        // Uses the notification id as the request code, so each URL gets its own PendingIntent;
        // FLAG_UPDATE_CURRENT replaces the extras of an existing one.
        PendingIntent pendIntent = PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creates one channel per notification id, at minimum importance with no sound or
            // vibration; on Android O and later the builder below posts to that channel.
            NotificationChannel channel = new NotificationChannel(String.valueOf(notificationId), title, NotificationManager.IMPORTANCE_MIN);
            channel.setDescription(content);
            channel.enableVibration(false);
            channel.setSound(null, null);
            channel.setVibrationPattern(null);
            notificationManager.createNotificationChannel(channel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, String.valueOf(notificationId))
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(iconResId)
                .setWhen(System.currentTimeMillis())
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), iconResId))
                .setContentIntent(pendIntent)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setDefaults(NotificationCompat.FLAG_ONLY_ALERT_ONCE)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setAutoCancel(true);
        return builder;
    }

    /**
     * 进度通知
     */
    public final NotificationCompat.Builder buildProgressNotification(Context context, int notificationId, String title, String content, String url, int iconResId, int progress) {
        // Assigns the shared field, so later progress and finish updates edit this layout. It uses
        // an image view for the icon, plus separate text views for the title and content.
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.lus);
        remoteViews.setImageViewResource(R.id.ee2, iconResId);
        remoteViews.setTextViewText(R.id.ug7, title);
        remoteViews.setTextViewText(R.id.b9j, content);

        Intent intent = new Intent(context, DownloadReceiver.class);
        intent.setAction(HexDecryptUtils.decrypt(new byte[]{}, 230));
        intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 110), progress);
        intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 123), notificationId);
        // 传递
        intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 243), url);

        // Registers the same broadcast action and extras as the standard notification, keyed by
        // the same id.
        PendingIntent pendIntent = PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(String.valueOf(notificationId), title, NotificationManager.IMPORTANCE_MIN);
            channel.setDescription(content);
            channel.enableVibration(false);
            channel.setSound(null, null);
            channel.setVibrationPattern(null);
            notificationManager.createNotificationChannel(channel);
        }

        // The layout is set both as custom content view and through the older setContent call, on
        // a channel named by the id.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, String.valueOf(notificationId))
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(iconResId)
                .setWhen(System.currentTimeMillis())
                .setChannelId(String.valueOf(notificationId))
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), iconResId))
                .setContentIntent(pendIntent)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setCustomContentView(remoteViews)
                .setContent(remoteViews)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOngoing(true)
                .setAutoCancel(true);

        return builder;
    }

}
