package app.download.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;

import app.download.receiver.DownloadReceiver;
import app.landing.launch.AppGlobals;
import app.landing.launch.AppLog;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.landingpage.sdk.DownloadListener;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadManager2 {

    public static ConcurrentHashMap<String, String> pendingInstalls = new ConcurrentHashMap<>();


    public static DownloadManager2 instance = null;

    public static DownloadManager2 getInstance() {
        if (instance == null) {
            synchronized (DownloadManager2.class) {
                if (instance == null) {
                    instance = new DownloadManager2();
                }
            }
        }
        return instance;
    }

    public Context context = AppGlobals.getAppContext();


    public boolean registered = false;
    public DownloadReceiver receiver;

    // 存放下载状态：key: 下载标识; value: status
    public HashMap<String, DownloadStatus> statuses = new HashMap<>();
    public void addListener(DownloadListener listener) {

        AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 178), HexDecryptUtils.decrypt(new byte[]{}, 24));

        if (!registered) {

            AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 171), Base64DecryptUtils.decrypt(new byte[]{}, 59));

            IntentFilter filter = new IntentFilter();
            filter.addAction(Base64DecryptUtils.decrypt(new byte[]{}, 59));
            receiver = new DownloadReceiver();
            context.registerReceiver(receiver, filter);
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
                        AppGlobals.callbackHandler = new Handler(thread.getLooper());
                    }
                }
            }
            appContext.registerReceiver(holderReceiver, schemeFilter, null, AppGlobals.callbackHandler);
        }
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
}
