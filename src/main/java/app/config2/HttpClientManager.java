/*
 * Keeps one shared OkHttpClient, created lazily behind a lock, and sends GET and POST calls
 * through it, either blocking or queued. Each call fills a fresh HttpResponse with the status
 * code, message and body. A failure is logged rather than thrown and leaves that object at its
 * defaults. The POST helpers pick a media type, wrap the body and pass it to executeForString or
 * executeForBytes, which differ only in whether the reply is read as text or as bytes. GET paths
 * first run buildUrl to append the query parameters.
 */
package app.config2;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.util.AppLog;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.net.Proxy;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class HttpClientManager {

    /**
     * Set once by getInstance and read outside the lock on the fast path.
     */
    public static HttpClientManager instance;
    public static String TAG = "HttpClientManager";
    /**
     * Code placed in an HttpResponse when an asynchronous call fails before any reply arrives.
     */
    public static int ERROR_CODE = -1;
    /**
     * Guards creation of instance so that threads racing past the first null check build only one
     * manager.
     */
    public static ReentrantLock lock = new ReentrantLock();
    public AppConfig config;
    /**
     * Null if the constructor's setup throws; each request method then fails inside its own try
     * and returns a default response.
     */
    public OkHttpClient client;

    public HttpClientManager() {
        try {
            this.config = new AppConfig();
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            // Connect, read and write timeouts are all in seconds and come from three separate
            // AppConfig fields.
            clientBuilder.connectTimeout(this.config.timeout, TimeUnit.SECONDS);
            clientBuilder.readTimeout(this.config.interval, TimeUnit.SECONDS);
            clientBuilder.writeTimeout(this.config.maxSize, TimeUnit.SECONDS);
            // Proxy.NO_PROXY makes every connection go direct, ignoring any system proxy setting.
            clientBuilder.proxy(Proxy.NO_PROXY);
            this.client = clientBuilder.build();
        } catch (Exception exception) {
            // the client stays null if setup fails
        }
    }

    public static String getTag() {
        return TAG;
    }

    public static HttpClientManager getInstance() {
        // Checked first without the lock so later calls skip locking, then again inside because
        // another thread may have created the instance while this one waited.
        if (instance == null) {
            lock.lock();
            if (instance == null) {
                instance = new HttpClientManager();
            }
            lock.unlock();
        }
        return instance;
    }

    public HttpResponse get(String url) {
        return getSync(url, null);
    }

    /**
     * Sends the text body with a media type decoded at run time and reads the reply as a string.
     */
    public HttpResponse postString(String url, String body) {
        return executeForString(
                url,
                RequestBody.create(
                        MediaType.parse(Base64DecryptUtils.decrypt(new byte[]{}, 9)),
                        body));
    }

    public HttpResponse postBytes(String url, byte[] body) {
        return executeForString(
                url,
                RequestBody.create(
                        MediaType.parse(HexDecryptUtils.decrypt(new byte[]{}, 236)),
                        body));
    }

    /**
     * Unlike postBytes, the reply body is kept as raw bytes through executeForBytes.
     */
    public HttpResponse postBytesRaw(String url, byte[] body) {
        return executeForBytes(
                url,
                RequestBody.create(
                        MediaType.parse(HexDecryptUtils.decrypt(new byte[]{}, 213)),
                        body));
    }

    /**
     * Blocks the calling thread until the whole reply is read, so it belongs off the Android main
     * thread.
     */
    public HttpResponse getSync(String url, Map<String, String> queryParams) {
        String requestUrl = buildUrl(url, queryParams);
        HttpResponse response = new HttpResponse();
        try {
            Request.Builder builder = new Request.Builder();
            builder.url(requestUrl);
            builder.get();
            Request request = builder.build();
            Response httpResponse = client.newCall(request).execute();
            response.setCode(httpResponse.code());
            response.setMessage(httpResponse.message());
            // The body is read fully into memory as a string, which also closes it.
            response.setBodyString(httpResponse.body().string());
        } catch (Exception e) {
            // On any failure the response keeps its defaults: code 500 with an empty message and
            // body.
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Returns baseUrl unchanged when queryParams is null or empty. Otherwise it appends each key
     * and value in map iteration order, without encoding. Only the first entry, and only when
     * baseUrl lacks a decoded marker string, gets the first prefix and joiner; every other entry
     * gets the second pair.
     */
    public final String buildUrl(String baseUrl, Map<String, String> queryParams) {
        if (queryParams == null) {
            return baseUrl;
        }
        StringBuilder urlBuilder = new StringBuilder(baseUrl);
        boolean firstParam = true;
        for (Map.Entry<String, String> param : queryParams.entrySet()) {
            // firstParam turns false only inside this branch, so when baseUrl already contains the
            // marker every entry, the first included, takes the second form.
            if (firstParam
                    && !baseUrl.contains(Base64DecryptUtils.decrypt(new byte[]{}, 84))) {
                urlBuilder.append(Base64DecryptUtils.decrypt(new byte[]{}, 191));
                urlBuilder.append(param.getKey());
                urlBuilder.append(HexDecryptUtils.decrypt(new byte[]{}, 28));
                urlBuilder.append(param.getValue());
                firstParam = false;
                continue;
            }
            urlBuilder.append(HexDecryptUtils.decrypt(new byte[]{}, 178));
            urlBuilder.append(param.getKey());
            urlBuilder.append(HexDecryptUtils.decrypt(new byte[]{}, 80));
            urlBuilder.append(param.getValue());
        }
        return urlBuilder.toString();
    }

    /**
     * Logs the URL and the body description before sending, then posts synchronously and reads the
     * reply as text. Exceptions are logged by message only, and the default response is returned.
     */
    public HttpResponse executeForString(String url, RequestBody body) {
        String logMessage = HexDecryptUtils.decrypt(new byte[]{}, 58) + url
                + Base64DecryptUtils.decrypt(new byte[]{}, 141) + body.toString();
        AppLog.debugMessage(TAG, logMessage);
        HttpResponse response = new HttpResponse();
        try {
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            builder.post(body);
            Request request = builder.build();
            Response httpResponse = client.newCall(request).execute();
            response.setCode(httpResponse.code());
            response.setMessage(httpResponse.message());
            response.setBodyString(httpResponse.body().string());
        } catch (Exception e) {
            AppLog.debug(TAG, e.getMessage());
        }
        return response;
    }

    /**
     * Same flow as executeForString, but it stores the reply in bodyBytes and leaves bodyString
     * empty.
     */
    public HttpResponse executeForBytes(String url, RequestBody body) {
        String logMessage = HexDecryptUtils.decrypt(new byte[]{}, 180) + url
                + Base64DecryptUtils.decrypt(new byte[]{}, 113) + body.toString();
        AppLog.debugMessage(TAG, logMessage);
        HttpResponse response = new HttpResponse();
        try {
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            builder.post(body);
            Request request = builder.build();
            Response httpResponse = client.newCall(request).execute();
            response.setCode(httpResponse.code());
            response.setMessage(httpResponse.message());
            response.setBodyBytes(httpResponse.body().bytes());
        } catch (Exception e) {
            AppLog.debug(TAG, e.getMessage());
        }
        return response;
    }

    /**
     * Queues a GET on OkHttp's dispatcher and returns at once; the callback runs on an OkHttp
     * worker thread, not the main thread. The tag is attached to the request object.
     */
    public void requestAsync(final String url, Map<String, String> params,
            final NetworkApi.ResponseCallback callback, String tag) {
        try {
            String fullUrl = buildUrl(url, params);
            Request.Builder builder = new Request.Builder();
            builder.url(fullUrl);
            builder.tag(tag);
            builder.get();
            Request request = builder.build();
            // One HttpResponse is shared by both callback paths; only one of them runs for a given
            // call.
            final HttpResponse response = new HttpResponse();
            this.client.newCall(request).enqueue(new Callback() {

                @Override
                public void onFailure(Call call, final IOException e) {
                    AppLog.debugMessage(HttpClientManager.getTag(),
                            Base64DecryptUtils.decrypt(new byte[]{}, 24) + e.toString());
                    // With a null callback the result is only logged.
                    if (callback != null) {
                        // ERROR_CODE (-1) sets a transport failure apart from any HTTP status, and
                        // bodyString stays empty.
                        response.setCode(ERROR_CODE);
                        response.setMessage(e.getMessage());
                        callback.onResponse(response);
                    }
                }

                @Override
                public void onResponse(Call call, final Response httpResponse)
                        throws IOException {
                    AppLog.debugMessage(HttpClientManager.getTag(),
                            HexDecryptUtils.decrypt(new byte[]{}, 247)
                                    + httpResponse.toString());
                    if (callback != null) {
                        // Non-2xx statuses arrive here as well, not in onFailure.
                        response.setCode(httpResponse.code());
                        response.setMessage(httpResponse.message());
                        response.setBodyString(httpResponse.body().string());
                        callback.onResponse(response);
                    }
                }
            });
        } catch (Exception e) {
            // Only setup errors, such as a malformed URL or a null client, land here, and the
            // callback is not told about them.
            e.printStackTrace();
        }
    }
}
