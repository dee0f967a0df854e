/*
 * Runs HTTP requests with HttpURLConnection. openConnection copies headers, picks GET or the other
 * method, sets one timeout for connect and read, writes a form body for POST, and connects.
 * execute follows at most one 301 or 302 redirect, returns a response without a stream for any
 * final status other than 200, and otherwise returns the body stream, wrapped in GZIPInputStream
 * when the content encoding matches. A static block installs a process-wide default SSL socket
 * factory for HttpsURLConnection.
 */
package app.http.client;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import app.ads.core.Logger2;
import app.ads.core.TimeUtils;
import app.download.util.file.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class HttpExecutor implements HttpClient {
    // 超时时间，包括连接超时、读取超时；
    public static final int defaultTimeout = 3 * TimeUtils.MILLIS_PER_SECOND;

    // 默认 HTTPS 连接只启用指定的协议版本
    static {
        // Runs once when the class loads; if the protocol name is unknown or init fails, the error
        // is printed and the platform default factory stays in place.
        try {
            SSLContext sslContext = SSLContext.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 21));
            // Null key managers, trust managers and random source make the context use the
            // platform defaults.
            sslContext.init(null, null, null);
            final SSLSocketFactory delegate = sslContext.getSocketFactory();
            SSLSocketFactory socketFactory = new SSLSocketFactory() {

                private Socket restrictProtocols(Socket socket) {
                    // Each socket from the wrapper has its enabled protocols set to this context's
                    // default list; the instanceof check also excludes null.
                    if (socket != null && (socket instanceof SSLSocket)) {
                        ((SSLSocket) socket).setEnabledProtocols(sslContext.getDefaultSSLParameters().getProtocols());
                    }
                    return socket;
                }

                @Override
                public String[] getDefaultCipherSuites() {
                    return delegate.getDefaultCipherSuites();
                }

                @Override
                public String[] getSupportedCipherSuites() {
                    return delegate.getSupportedCipherSuites();
                }

                @Override
                public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
                    Socket socket = delegate.createSocket(s, host, port, autoClose);
                    restrictProtocols(socket);
                    return socket;
                }

                @Override
                public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
                    Socket socket = delegate.createSocket(host, port);
                    restrictProtocols(socket);
                    return socket;
                }

                @Override
                public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {
                    Socket socket = delegate.createSocket(host, port, localHost, localPort);
                    restrictProtocols(socket);
                    return socket;
                }

                @Override
                public Socket createSocket(InetAddress host, int port) throws IOException {
                    Socket socket = delegate.createSocket(host, port);
                    restrictProtocols(socket);
                    return socket;
                }

                @Override
                public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
                    Socket socket = delegate.createSocket(address, port, localAddress, localPort);
                    restrictProtocols(socket);
                    return socket;
                }
            };

            // This applies to HttpsURLConnection objects created afterwards that do not set their
            // own factory.
            HttpsURLConnection.setDefaultSSLSocketFactory(socketFactory);
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    @Override
    public HttpResponse execute(HttpRequest httpRequest) {
        // Uses the default timeout; see the two-argument form for the null result on failure.
        return execute(httpRequest, defaultTimeout);
    }

    public final void writeBody(HttpURLConnection connection, HttpRequest httpRequest) {
        OutputStreamWriter outputStreamWriter = null;
        try {
            connection.setDoOutput(true);// 【重要：否则 getOutputprintWriter()无效】
            String data;
            List<HttpHeader> bodyList = httpRequest.f();// 构造参数
            if (bodyList != null && bodyList.size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < bodyList.size(); i++) {
                    HttpHeader pair = bodyList.get(i);
                    // A pair that is null, or has an empty name or value, is skipped rather than
                    // sent as an empty field.
                    if (pair == null || TextUtils.isEmpty(pair.getName()) || TextUtils.isEmpty(pair.getValue())) {
                        continue;
                    }
                    // Each kept pair becomes the encoded name, a separator, the encoded value and
                    // a trailing delimiter; the last delimiter is cut after the loop.
                    sb.append(URLEncoder.encode(pair.getName(), Base64DecryptUtils.decrypt(new byte[]{}, 187)));
                    sb.append(HexDecryptUtils.decrypt(new byte[]{}, 9));
                    sb.append(URLEncoder.encode(pair.getValue(), Base64DecryptUtils.decrypt(new byte[]{}, 158)));
                    sb.append(HexDecryptUtils.decrypt(new byte[]{}, 120));
                }
                // If every pair was skipped, the builder stays empty and an empty body is still
                // written, because only a null or empty list returns early.
                if (sb.length() > 0) {
                    sb = sb.deleteCharAt(sb.length() - 1);
                }
                data = sb.toString();
            } else {
                // 没有参数时不写请求体
                return;
            }

            outputStreamWriter = new OutputStreamWriter(connection.getOutputStream());// 获取URLConnection对象对应的输出流,同时+设置请求参数
            outputStreamWriter.write(data);
            outputStreamWriter.flush();
        } catch (Exception e) {
        } finally {
            // The writer is closed either way, and write errors are ignored, so openConnection
            // still connects after a failed body write.
            StreamUtils.closeQuietly(outputStreamWriter);
        }
    }

    public HttpResponse execute(HttpRequest httpRequest, int timeout) {
        try {
            String url = httpRequest.a();

            HttpURLConnection connection = openConnection(url, httpRequest, timeout);
            int responseCode = connection.getResponseCode();
            String responseMessage = connection.getResponseMessage();

            // Only one hop is followed, and the new connection gets the same headers, method and
            // body; a second redirect comes back as a non-200 response.
            if (responseCode == HttpURLConnection.HTTP_MOVED_PERM
                    || responseCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                // If the header is missing, opening the null URL throws and execute returns null.
                String newUrl = connection.getHeaderField(HexDecryptUtils.decrypt(new byte[]{}, 99));
                connection.disconnect();

                Logger2.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 237),
                        Base64DecryptUtils.decrypt(new byte[]{}, 19) + responseCode
                        + HexDecryptUtils.decrypt(new byte[]{}, 73) + responseMessage
                        + Base64DecryptUtils.decrypt(new byte[]{}, 227) + newUrl
                        + Base64DecryptUtils.decrypt(new byte[]{}, 201));

                connection = openConnection(newUrl, httpRequest, timeout);
                responseCode = connection.getResponseCode();
                responseMessage = connection.getResponseMessage();
            }
            if (TextUtils.isEmpty(responseMessage)) {
                Logger2.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 235),
                        Base64DecryptUtils.decrypt(new byte[]{}, 12) + responseCode);
            } else {
                Logger2.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 156),
                        Base64DecryptUtils.decrypt(new byte[]{}, 60) + responseCode
                        + HexDecryptUtils.decrypt(new byte[]{}, 231) + responseMessage);
            }
            // Any status other than 200, including other 2xx codes, returns a length of 0 and no
            // stream.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                return new HttpResponse(responseCode, responseMessage, 0L, null);
            }

            InputStream inputStream = connection.getInputStream();

            if (!TextUtils.isEmpty(connection.getContentEncoding())) {
                String contentEncoding = connection.getContentEncoding().toLowerCase(Locale.getDefault());
                if (!TextUtils.isEmpty(contentEncoding)) {
                    if (contentEncoding.indexOf(HexDecryptUtils.decrypt(new byte[]{}, 16)) >= 0) {
                        inputStream = new GZIPInputStream(connection.getInputStream());
                    }
                }
            }
            // The length is the header value, -1 when unknown, and for a gzip body it counts
            // compressed bytes. The connection stays open, so the caller owns the stream and must
            // close it.
            return new HttpResponse(responseCode, responseMessage, connection.getContentLength(), inputStream);
        } catch (Exception e) {
            Logger2.errorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 88),
                    Base64DecryptUtils.decrypt(new byte[]{}, 38), e);
            // Any exception, such as a malformed URL or a timeout, is logged and becomes null, so
            // callers must check for null.
            return null;
        }
    }


    /**
     * Headers are set before connecting because request properties cannot change afterwards; for
     * POST, writeBody's getOutputStream already connects, so connect() then has no further effect.
     */
    public final HttpURLConnection openConnection(String urlString, HttpRequest httpRequest, int timeout) throws Exception {
        URL url = new URL(urlString);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();

        // A null header list is allowed, and setRequestProperty replaces earlier values, so a
        // repeated name keeps its last value.
        List<HttpHeader> headers = httpRequest.b();
        if (headers != null) {
            for (HttpHeader httpHeader : headers) {
                connection.setRequestProperty(httpHeader.getName(), httpHeader.getValue());
            }
        }

        // Every method other than GET maps to the same second name, yet a body is written only for
        // POST.
        connection.setRequestMethod(httpRequest.d() == HttpRequest.Method.GET
                ? HexDecryptUtils.decrypt(new byte[]{}, 196)
                : HexDecryptUtils.decrypt(new byte[]{}, 59));
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        if (httpRequest.d() == HttpRequest.Method.POST) {
            writeBody(connection, httpRequest);
        }
        connection.connect();
        return connection;
    }
}
