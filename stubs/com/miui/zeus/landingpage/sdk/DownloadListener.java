/* Stand-in for the landing-page SDK's download callback interface (outside code): the callbacks the tree calls. */
package com.miui.zeus.landingpage.sdk;

public interface DownloadListener {
    void onCancelDownload(String key);
    void onDownloadFailed(String key, int errorCode);
    void onDownloadFinished(String key);
    void onDownloadPaused(String key);
    void onDownloadProgressUpdated(String key, int progress);
    void onDownloadStarted(String key);
    void onInstallFailed(String key, int errorCode);
    void onInstallStart(String key);
    void onInstallSuccess(String key);
}
