/*
 * Ties the store's download and install callbacks to one package. The constructor registers a
 * PackageListener with the base receiver, and every event whose key equals packageName goes to
 * whichever ApkDownloadListener is set at that moment. Events for other packages, and events that
 * arrive while no listener is set, are dropped. The listener can be swapped or cleared at any
 * time, from any thread.
 */
package adsdk.core.internal.impl.components.download;

import android.text.TextUtils;

import com.miui.zeus.landingpage.sdk.DownloadListener;

import app.ad.install.ApkDownloadListener;

/**
 * The store's download broadcasts for one package, passed on to a {@link ApkDownloadListener}.
 */
public class DownloadReceiver extends app.download.receiver.DownloadReceiver {
    public final String packageName;
    /**
     * volatile, so a listener set or cleared on another thread is seen by the event methods.
     */
    public volatile ApkDownloadListener listener;

    public DownloadReceiver(String packageName) {
        this.packageName = packageName;
        listeners.add(new PackageListener());
    }

    public void setListener(ApkDownloadListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        listener = null;
    }

    /** Forwards the events of this receiver's package. */
    public class PackageListener implements DownloadListener {
        private ApkDownloadListener target(String key) {
            // TextUtils.equals treats two nulls as equal; a key that doesn't match yields null,
            // which each event method treats as nothing to do.
            return TextUtils.equals(packageName, key) ? listener : null;
        }

        @Override
        public void onCancelDownload(String key) {
            // Reading the field once into a local means a clearListener on another thread between
            // the check and the call cannot lead to a call on null.
            ApkDownloadListener l = target(key);
            if (l != null) l.onCancel();
        }

        @Override
        public void onDownloadFailed(String key, int errorCode) {
            ApkDownloadListener l = target(key);
            // The store callbacks carry only a key and a code, so null is passed for the
            // listener's other arguments.
            if (l != null) l.onFail(null, errorCode);
        }

        @Override
        public void onDownloadFinished(String key) {
            ApkDownloadListener l = target(key);
            if (l != null) l.onSuccess(null, null);
        }

        @Override
        public void onDownloadPaused(String key) {
            ApkDownloadListener l = target(key);
            if (l != null) l.onPaused(null);
        }

        @Override
        public void onDownloadProgressUpdated(String key, int progress) {
            ApkDownloadListener l = target(key);
            if (l != null) l.onProgress(null, progress);
        }

        @Override
        public void onDownloadStarted(String key) {
            ApkDownloadListener l = target(key);
            if (l != null) l.onStart(null);
        }

        @Override
        public void onInstallFailed(String key, int errorCode) {
            ApkDownloadListener l = target(key);
            // An install failure reaches the listener as onStatus with the raw error code, not
            // through onFail.
            if (l != null) l.onStatus(errorCode);
        }

        @Override
        public void onInstallStart(String key) {
            ApkDownloadListener l = target(key);
            if (l != null) l.onInstallStart();
        }

        @Override
        public void onInstallSuccess(String key) {
            ApkDownloadListener l = target(key);
            if (l != null) l.onInstallSuccess();
        }
    }
}
