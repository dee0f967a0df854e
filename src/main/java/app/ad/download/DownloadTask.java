/*
 * Serves as the base for downloaders: subclasses implement start and report the outcome through
 * notifyComplete or notifyFailed, which forward to the registered callback or do nothing when none
 * is set.
 */
package app.ad.download;

public abstract class DownloadTask {

    public DownloadCallback listener;

    public abstract void start(String url, String entry, boolean restart, boolean priority);

    public void setListener(DownloadCallback listener) {
        this.listener = listener;
    }

    public void notifyComplete(String url, boolean success) {
        if (listener != null) {
            listener.onDownloadSuccess(url, success);
        }
    }

    public void notifyFailed(String url, int errorCode) {
        if (listener != null) {
            listener.onDownloadFailed(url, errorCode);
        }
    }

}
