/*
 * The shown DownloadTask calls onStart, onProgress, onSuccess and onFail from its worker thread,
 * and onInstallStart from install.
 */
package app.ad.install;

/**
 * Callbacks of an APK download and its install.
 */
public interface ApkDownloadListener {
    void onStart(DownloadTask task);

    void onProgress(DownloadTask task, int progress);

    void onSuccess(DownloadTask task, String filePath);

    void onFail(DownloadTask task, int reason);

    void onCancel();

    void onPaused(DownloadTask task);

    void onStatus(int status);

    void onInstallStart();

    void onInstallSuccess();
}
