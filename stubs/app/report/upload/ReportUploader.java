/*
 * Stand-in for the platform's real-name certification module (its server is not here): every request answers
 * "not certified" on a background thread; a certification never passes.
 */
package app.report.upload;

public final class ReportUploader {
    public static final int STATUS_NOT_CERTIFIED = -1;
    private static final ReportUploader INSTANCE = new ReportUploader();

    public interface ReportCallback {
        void onResult(String result, int status);
    }

    public static ReportUploader getInstance() {
        return INSTANCE;
    }

    /** Whether the platform's own SDK class is present: not here. */
    public static boolean hasSdkClass() {
        return false;
    }

    public void requestInBackground(String idCardNo, String realName, final ReportCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onResult("", STATUS_NOT_CERTIFIED);
            }
        }).start();
    }
}
