/*
 * Listens for one broadcast action that carries download and install events, passes each event to
 * the registered DownloadListener callbacks, and keeps DownloadManager's shared status map in
 * step. onReceive checks the action and reads the key on the calling thread, then hands the rest
 * to ThreadPools.workPool, where an id extra picks the event. The states written to
 * DownloadManager.statuses are 1 started, 2 paused, 3 in progress and 5 cancelled. A download
 * failure removes the entry, and an install success removes the key from pendingInstalls. A
 * listener is only notified of events that arrive after it has been added to the public listeners
 * list.
 */
package app.download.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.download.core.DownloadManager;
import app.download.core.DownloadStatus;
import app.landing.launch.AppLog;
import app.ads.core.ThreadPools;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.landingpage.sdk.DownloadListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadReceiver extends BroadcastReceiver {
    /**
     * This is a CopyOnWriteArrayList so the worker thread can iterate over a snapshot while other
     * threads add or remove listeners, with no ConcurrentModificationException.
     */
    public List<DownloadListener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void onReceive(final Context context, Intent intent) {

        // A null intent, or one without an action, is dropped here, so action is never null below.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }

        String action = intent.getAction();
        // Only this one action is handled, and every other broadcast is ignored.
        if (!Base64DecryptUtils.decrypt(new byte[]{}, 59).equals(action)) {
            return;
        }

        // The key names the download in every listener call and is the map key in statuses and
        // pendingInstalls; it is null if the extra is absent.
        final String KEY = intent.getStringExtra(HexDecryptUtils.decrypt(new byte[]{}, 230));

        AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 24), Base64DecryptUtils.decrypt(new byte[]{}, 77) + KEY);

        // onReceive runs on the main thread by default, so parsing the extras, calling listeners
        // and updating the maps are moved to the shared worker pool; listener callbacks therefore
        // run off the main thread.
        ThreadPools.workPool.execute(new Runnable() {
            @Override
            public void run() {

                // Missing extras default to Integer.MIN_VALUE, which matches no case below, so an
                // intent without an id only gets logged.
                int id = intent.getIntExtra(HexDecryptUtils.decrypt(new byte[]{}, 97), Integer.MIN_VALUE);
                int progress = intent.getIntExtra(Base64DecryptUtils.decrypt(new byte[]{}, 88), Integer.MIN_VALUE);
                int error_code = intent.getIntExtra(Base64DecryptUtils.decrypt(new byte[]{}, 117), Integer.MIN_VALUE);

                AppLog.debugObjects(HexDecryptUtils.decrypt(new byte[]{}, 163), new Object[]{
                });

                // The listener calls show what each id means: -8 cancel, -3 install failed, -2
                // download failed, 1 started, 2 finished, 3 install started, 4 install succeeded,
                // and 5 a running update that error_code refines.
                switch (id) {
                    case -8: {
                        // 回调取消下载监听
                        String des = Base64DecryptUtils.decrypt(new byte[]{}, 42) + KEY + "";
                        AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 90), des);
                        for (DownloadListener listener : listeners) {
                            listener.onCancelDownload(KEY);
                        }

                        // A cancel records state 5 with the last reported progress and creates the
                        // entry if the key is new; for example, progress 40 gives
                        // DownloadStatus(5, 40).
                        DownloadStatus status = DownloadManager.getInstance().statuses.get(KEY);
                        if (status == null) {
                            DownloadManager.getInstance().statuses.put(KEY, new DownloadStatus(5, progress));
                        } else {
                            status.state = 5;
                            status.progress = progress;
                        }
                    }
                    break;
                    case -3: {
                        // An install failure only notifies listeners and leaves statuses
                        // unchanged.
                        String des = Base64DecryptUtils.decrypt(new byte[]{}, 129) + KEY + HexDecryptUtils.decrypt(new byte[]{}, 69) + error_code;
                        AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 22), des);
                        // 回调安装失败监听
                        for (DownloadListener listener : listeners) {
                            listener.onInstallFailed(KEY, error_code);
                        }
                    }
                    break;
                    case -2: {

                        String des = HexDecryptUtils.decrypt(new byte[]{}, 140) + KEY + HexDecryptUtils.decrypt(new byte[]{}, 197) + error_code;
                        AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 151), des);
                        // 回调下载失败监听
                        for (DownloadListener listener : listeners) {
                            listener.onDownloadFailed(KEY, error_code);
                        }

                        // A failed download is removed rather than marked, so later lookups of
                        // this key find no status.
                        DownloadManager.getInstance().statuses.remove(KEY);
                    }
                    break;
                    case 1: {
                        // 回调下载开始监听
                        String des = HexDecryptUtils.decrypt(new byte[]{}, 215) + KEY + "";
                        AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 12), des);
                        for (DownloadListener listener : listeners) {
                            listener.onDownloadStarted(KEY);
                        }

                        // A start always resets progress to 0 and overwrites whatever value was
                        // stored before.
                        DownloadStatus status = DownloadManager.getInstance().statuses.get(KEY);
                        if (status == null) {
                            DownloadManager.getInstance().statuses.put(KEY, new DownloadStatus(1, 0));
                        } else {
                            status.state = 1;
                            status.progress = 0;
                        }


                    }
                    break;
                    case 2: {
                        // 回调下载成功监听
                        String des = HexDecryptUtils.decrypt(new byte[]{}, 20) + KEY + "";
                        // A finished download leaves the stored status as it was, for example
                        // still state 3 with its last progress.
                        AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 166), des);
                        for (DownloadListener listener : listeners) {
                            listener.onDownloadFinished(KEY);
                        }
                    }
                    break;
                    case 3: {
                        // 回调开始安装监听
                        String des = Base64DecryptUtils.decrypt(new byte[]{}, 27) + KEY + "";
                        AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 105), des);
                        for (DownloadListener listener : listeners) {
                            listener.onInstallStart(KEY);
                        }
                    }
                    break;
                    case 4: {
                        String des = HexDecryptUtils.decrypt(new byte[]{}, 227) + KEY + "";
                        AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 170), des);
                        for (DownloadListener listener : listeners) {
                            listener.onInstallSuccess(KEY);
                        }

                        // An install success clears the key from pendingInstalls but leaves its
                        // entry in statuses untouched.
                        DownloadManager.getInstance().pendingInstalls.remove(KEY);
                    }
                    break;
                    case 5: {
                        // For id 5, error_code picks the sub-event: -2 is a progress update and -3
                        // is a pause; any other value, including the MIN_VALUE default, does
                        // nothing.
                        switch (error_code) {
                            case -2: {

                                String des = Base64DecryptUtils.decrypt(new byte[]{}, 122) + KEY + HexDecryptUtils.decrypt(new byte[]{}, 214) + progress;
                                AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 173), des);

                                // 回调下载进度更新事件
                                for (DownloadListener listener : listeners) {
                                    listener.onDownloadProgressUpdated(KEY, progress);
                                }

                                // A progress update sets state 3 and overwrites progress; for
                                // example, progress 75 turns (1, 0) into (3, 75).
                                DownloadStatus status = DownloadManager.getInstance().statuses.get(KEY);
                                if (status == null) {
                                    DownloadManager.getInstance().statuses.put(KEY, new DownloadStatus(3, progress));
                                } else {
                                    status.state = 3;
                                    status.progress = progress;
                                }
                            }
                            break;
                            case -3: {
                                // 回调暂停下载监听
                                String des = Base64DecryptUtils.decrypt(new byte[]{}, 43) + KEY + "";
                                AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 18), des);
                                for (DownloadListener listener : listeners) {
                                    listener.onDownloadPaused(KEY);
                                }

                                // A pause stores state 2 with the progress from the intent, which
                                // is Integer.MIN_VALUE if that extra was not sent.
                                DownloadStatus status = DownloadManager.getInstance().statuses.get(KEY);
                                if (status == null) {
                                    DownloadManager.getInstance().statuses.put(KEY, new DownloadStatus(2, progress));
                                } else {
                                    status.state = 2;
                                    status.progress = progress;
                                }
                            }
                            break;
                        }
                    }
                    break;
                }
            }
        });
    }

}
