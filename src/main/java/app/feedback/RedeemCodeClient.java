/*
 * Sends redeem requests as one-field JSON POSTs, each on a new thread, through the shared post
 * helper, and delivers results on that worker thread. sendReport posts an order and passes the raw
 * body and status code to the static callback; requestReportAsync posts a key and parses the body
 * into a ReportResult for its own listener. A missing server or a request error becomes an
 * HttpResponse that carries only a message.
 */
package app.feedback;

import com.reyun.tracking.utils.az;

import org.json.JSONObject;

import app.config2.HttpClientManager;
import app.config2.HttpResponse;

/**
 * The redeem-code (CD key) client of the game: a key or a redeem order goes to the redeem server, the host of the
 * tracking config, and its answer comes back to the game. Without a server, or when the request fails, the answer
 * carries the failure.
 */
public final class RedeemCodeClient {
    /**
     * One static callback is shared by all sendReport calls, and setting a new one redirects
     * replies still in flight.
     */
    private static ReportCallback callback;

    private RedeemCodeClient() {
    }

    public interface ReportCallback {
        void onReport(String result, String order, String code);
    }

    public interface ResultListener {
        void onResult(ReportResult result);
    }

    public static final class ReportResult {
        public final String title;
        public final String url;
        public final String message;

        public ReportResult(String title, String url, String message) {
            this.title = title;
            this.url = url;
            this.message = message;
        }
    }

    public static void setCallback(ReportCallback reportCallback) {
        callback = reportCallback;
    }

    /** Sends a redeem order; the server's answer goes to the callback set with setCallback. */
    public static void sendReport(final String order) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpResponse response = post("order", order);
                // The callback is read once the request finishes, so the reply goes to whichever
                // callback is set then, and is dropped if none is set.
                ReportCallback current = callback;
                if (current != null) {
                    current.onReport(response.getBodyString(), order, String.valueOf(response.code));
                }
            }
        }).start();
    }

    /** Redeems a key: the server answers a JSON object with the reward's title, a page url and a message. */
    public static void requestReportAsync(final String key, final ResultListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpResponse response = post("cdkey", key);
                JSONObject answer;
                try {
                    // A body that is not a JSON object becomes an empty object, so title and url
                    // are empty strings and the message falls back to the response's own message.
                    answer = new JSONObject(response.getBodyString());
                } catch (Exception e) {
                    answer = new JSONObject();
                }
                String message = answer.optString("message", response.getMessage());
                listener.onResult(new ReportResult(answer.optString("title"), answer.optString("url"), message));
            }
        }).start();
    }

    private static HttpResponse post(String name, String value) {
        String server = az.jrgrqRETwCPZljAjlNPm();
        if (server.isEmpty()) {
            HttpResponse none = new HttpResponse();
            none.setMessage("no redeem server");
            return none;
        }
        try {
            return HttpClientManager.getInstance().postString(server, new JSONObject().put(name, value).toString());
        } catch (Exception e) {
            HttpResponse failed = new HttpResponse();
            failed.setMessage(String.valueOf(e));
            return failed;
        }
    }
}
