/*
 * Callbacks for a finished download: success with its priority flag, or failure with a code.
 */
package app.ad.download;

public interface DownloadCallback {

    void onDownloadSuccess(String url, boolean isPriority);

    void onDownloadFailed(String url, int code);
}
