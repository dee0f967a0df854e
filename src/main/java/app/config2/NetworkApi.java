/*
 * Thin front end over the HttpClientManager singleton. Its synchronous POST and GET helpers
 * delegate to that singleton. postTextAsync moves a blocking POST onto a TaskExecutor worker and
 * hands the result back on the main thread. Constructing a NetworkApi creates the shared client
 * before the first request.
 */
package app.config2;

import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.task.TaskExecutor;
import app.util.MainThreadRunner;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.Map;

public class NetworkApi {

    public NetworkApi() {
        new AppConfig();
        warmUpClient();
    }

    /**
     * The thread a callback runs on depends on the caller: postTextAsync delivers on the main
     * thread, while HttpClientManager.requestAsync delivers on an OkHttp thread.
     */
    public interface ResponseCallback {
        void onResponse(HttpResponse response);
    }

    public HttpResponse postString(String url, String body) {
        return execute(
                url,
                RequestBody.create(
                        MediaType.parse(Base64DecryptUtils.decrypt(new byte[]{}, 172)),
                        body));
    }

    /**
     * Same as postString but with a different decoded media type.
     */
    public HttpResponse postText(String url, String body) {
        return execute(
                url,
                RequestBody.create(
                        MediaType.parse(HexDecryptUtils.decrypt(new byte[]{}, 47)),
                        body));
    }


    public HttpResponse get(String url) {
        return getWithParams(url, null);
    }


    /**
     * Any exception thrown while getting the manager or making the call yields a default
     * HttpResponse (code 500) instead of propagating.
     */
    public HttpResponse getWithParams(String url, Map<String, String> params) {
        try {
            return HttpClientManager.getInstance().getSync(url, params);
        } catch (Exception e) {
            return new HttpResponse();
        }
    }

    public final void warmUpClient() {
        HttpClientManager.getInstance();
    }

    /**
     * Returns immediately; the request runs on TaskExecutor. A non-null callback then runs on the
     * main thread with whatever response came back, including the default one on failure.
     */
    public void postTextAsync(final String url, final String body, final ResponseCallback callback) {
        TaskExecutor.getInstance().execute(new Runnable() {
            public void run() {
                final HttpResponse response = NetworkApi.this.postText(url, body);
                MainThreadRunner.runOnMainThread(new Runnable() {
                    public void run() {
                        if (callback != null) {
                            callback.onResponse(response);
                        }
                    }
                });
            }
        });
    }

    /**
     * Writes one log line through android.util.Log, then executeForString writes its own, so each
     * POST sent this way is logged twice.
     */
    public final HttpResponse execute(String url, RequestBody body) {
        final String logMessage = Base64DecryptUtils.decrypt(new byte[]{}, 101) + url
                + HexDecryptUtils.decrypt(new byte[]{}, 131) + body.toString();
        Log.i(Base64DecryptUtils.decrypt(new byte[]{}, 55), logMessage);
        return HttpClientManager.getInstance().executeForString(url, body);
    }
}
