/*
 * Keeps one download task per ad, so repeated install requests for the same ad reuse it. Callers
 * use the shared instance and startInstall. That method finds or creates a DownloadTask in the
 * states map, attaches a wrapped listener, and starts the download from the ad's action URL and
 * package name unless the task is already installing. The nested wrapper logs each callback before
 * passing it to the caller's listener.
 */
package app.ad.install;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.ads.core.Logger2;

import java.util.HashMap;
import java.util.Map;

public class InstallManager<T extends BaseAdInfo> {

    /**
     * Volatile so the double-checked init in getInstance publishes a fully built instance to other
     * threads.
     */
    public static volatile InstallManager sInstance;

    public static InstallManager getInstance() {
        if (sInstance == null) {
            synchronized (InstallManager.class) {
                // Rechecked inside the lock so two threads that both saw null do not each create
                // an instance.
                if (sInstance == null) {
                    sInstance = new InstallManager();
                }
            }
        }
        return sInstance;
    }

    // 状态缓存
    public Map<T, DownloadTask> states = new HashMap<>();

    public DownloadTask startInstall(Context context, T adInfo, ApkDownloadListener listener) {
        InstallListenerWrapper listenerWrapper = null;

        if (listener != null) {
            listenerWrapper = new InstallListenerWrapper(listener);
        }

        DownloadTask state = states.get(adInfo);
        if (state == null) {
            state = new DownloadTask(context);
            states.put(adInfo,state);
        }
        // A null listener skips this step and leaves the task's earlier listener in place.
        if (listenerWrapper != null) {
            state.setListener(listenerWrapper);
        }

        // When the task is already installing, no new download starts; the existing task is
        // returned with its new listener.
        if (!state.installing) {
            state.download(adInfo.getActionUrl(),adInfo.getPackageName());
        }
        return state;
    }


    /**
     * startInstall only builds this with a non-null listener, so each callback can forward without
     * a null check.
     */
    public static class InstallListenerWrapper implements ApkDownloadListener {
        public ApkDownloadListener delegate;

        public InstallListenerWrapper(ApkDownloadListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onStart(DownloadTask state) {
            Logger2.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 168), Base64DecryptUtils.decrypt(new byte[]{}, 102));
            delegate.onStart(state);
        }

        @Override
        public void onProgress(DownloadTask state, int progress) {
            Logger2.debugObjects(Base64DecryptUtils.decrypt(new byte[]{}, 94), new Object[]{});
            delegate.onProgress(state, progress);
        }

        @Override
        public void onSuccess(DownloadTask state, String path) {
            Logger2.debugObjects(HexDecryptUtils.decrypt(new byte[]{}, 152), new Object[]{});
            delegate.onSuccess(state, path);
        }

        @Override
        public void onFail(DownloadTask state, int error) {
            Logger2.debugObjects(HexDecryptUtils.decrypt(new byte[]{}, 97), new Object[]{});
            delegate.onFail(state, error);
        }

        @Override
        public void onCancel() {
            Logger2.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 119), Base64DecryptUtils.decrypt(new byte[]{}, 224));
            delegate.onCancel();
        }

        @Override
        public void onPaused(DownloadTask state) {
            Logger2.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 167), Base64DecryptUtils.decrypt(new byte[]{}, 110));
            delegate.onPaused(state);
        }

        @Override
        public void onStatus(int status) {
            // The only callback logged at error level, with the status code appended to the
            // message.
            Logger2.errorMessage(HexDecryptUtils.decrypt(new byte[]{}, 107), Base64DecryptUtils.decrypt(new byte[]{}, 227) + status);
            delegate.onStatus(status);
        }

        @Override
        public void onInstallStart() {
            Logger2.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 60), Base64DecryptUtils.decrypt(new byte[]{}, 198));
            delegate.onInstallStart();
        }

        @Override
        public void onInstallSuccess() {
            Logger2.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 99), HexDecryptUtils.decrypt(new byte[]{}, 65));
            delegate.onInstallSuccess();
        }
    }
}
