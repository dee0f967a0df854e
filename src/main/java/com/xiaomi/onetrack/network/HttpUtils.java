/*
 * Static HTTP helpers built on HttpURLConnection, each opening its own connection with a 10-second
 * connect and 15-second read timeout and closing its streams and connection in finally. postBytes
 * sends a raw byte body with extra request properties. The get and post overloads funnel into
 * request, which uses buildQuery (and, when asked, sign) to place the encoded map either in the
 * URL or in the request body, depending on the method string. checkUrlAvailable probes a URL and
 * follows redirects by hand. The only shared state is the static LOG_TAG and the string constants.
 */
package com.xiaomi.onetrack.network;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.crypto.DigestUtils;
import com.xiaomi.onetrack.crypto.RemoteConfig;
import com.xiaomi.onetrack.util.IoUtils;
import com.xiaomi.onetrack.util.OnetrackLogger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HttpUtils {
    private HttpUtils() {
    }

    /**
     * Returns the response body as text, or null when an IOException occurs anywhere in the try
     * block. A null bArr throws at bArr.length before any connection is opened.
     */
    public static String postBytes(String str, byte[] bArr) throws IOException {
        StringBuilder b = new StringBuilder();
        b.append(HexDecryptUtils.decrypt(new byte[]{}, 50));
        b.append(str);
        b.append(Base64DecryptUtils.decrypt(new byte[]{}, 90));
        b.append(bArr.length);
        OnetrackLogger.debug(LOG_TAG, b.toString());
        OutputStream outputStream = null;
        HttpURLConnection httpURLConnection = null;
        InputStream inputStream = null;
        try {
            // A non-HTTP URL makes this cast throw ClassCastException, which is not caught here
            // and reaches the caller.
            httpURLConnection = (HttpURLConnection) new URL(str).openConnection();
            httpURLConnection.setConnectTimeout(10000);
            httpURLConnection.setReadTimeout(15000);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setRequestMethod(HexDecryptUtils.decrypt(new byte[]{}, 125));
            httpURLConnection.setRequestProperty(HexDecryptUtils.decrypt(new byte[]{}, 128), HexDecryptUtils.decrypt(new byte[]{}, 97));
            // Takes the second element of the credential array from RemoteConfig; the array must
            // have at least two entries. The same value is also written to the debug log below.
            String str2 = RemoteConfig.getInstance().getCredentials()[1];
            httpURLConnection.setRequestProperty(HexDecryptUtils.decrypt(new byte[]{}, 195), str2);
            httpURLConnection.setRequestProperty(Base64DecryptUtils.decrypt(new byte[]{}, 53), Long.toString(System.currentTimeMillis()));
            httpURLConnection.setRequestProperty(HexDecryptUtils.decrypt(new byte[]{}, 58), NetworkUtils.getNetType(AppContext.getContext()).toString());
            httpURLConnection.setRequestProperty(Base64DecryptUtils.decrypt(new byte[]{}, 24), AppContext.getClientInfo());
            httpURLConnection.setRequestProperty(Base64DecryptUtils.decrypt(new byte[]{}, 75), Base64DecryptUtils.decrypt(new byte[]{}, 115));
            OnetrackLogger.debug(LOG_TAG, Base64DecryptUtils.decrypt(new byte[]{}, 197) + str2);
            outputStream = httpURLConnection.getOutputStream();
            outputStream.write(bArr, 0, bArr.length);
            outputStream.flush();
            // The status code is only logged. HttpURLConnection.getInputStream throws for 4xx and
            // 5xx responses, so those end in the IOException branch and a null result.
            int responseCode = httpURLConnection.getResponseCode();
            inputStream = httpURLConnection.getInputStream();
            byte[] b2 = IoUtils.readBytes(inputStream);
            OnetrackLogger.debug(LOG_TAG, String.format(Base64DecryptUtils.decrypt(new byte[]{}, 150), str, Integer.valueOf(responseCode)));
            return new String(b2, Base64DecryptUtils.decrypt(new byte[]{}, 99));
        } catch (IOException e) {
            OnetrackLogger.error(LOG_TAG, String.format(HexDecryptUtils.decrypt(new byte[]{}, 21), str, e.getMessage()));
            return null;
        } finally {
            IoUtils.closeQuietly(inputStream);
            IoUtils.closeQuietly(outputStream);
            IoUtils.closeQuietly(httpURLConnection);
        }
    }

    /**
     * Defaults withSign to true, so a signature pair is appended to the map's parameters.
     */
    public static String post(String str, Map<String, String> map) throws IOException {
        return post(str, map, true);
    }

    /**
     * Passes a fixed method string to request, which decides from it where the query goes.
     */
    public static String post(String str, Map<String, String> map, boolean withSign) throws IOException {
        return request(Base64DecryptUtils.decrypt(new byte[]{}, 252), str, map, withSign);
    }

    /**
     * Number of redirect hops checkUrlAvailable follows after the first request.
     */
    private static final int MAX_REDIRECTS = 3;

    /**
     * 检查url是否可用
     *
     * @param url 待检查的地址
     * @return 地址是否可用
     */
    public static boolean checkUrlAvailable(String url) {
        // An empty or null URL counts as available without any network call.
        if (TextUtils.isEmpty(url)) {
            OnetrackLogger.debug(LOG_TAG, HexDecryptUtils.decrypt(new byte[]{}, 121));
            return true;
        } else {
            // 3xx 重定向，5xx 视为不可用，其余视为可用
            int code = 0;
            // Counts hops taken. It is incremented only when a 3xx response is followed, not on
            // the first request.
            int redirectTimes = 0;

            HttpURLConnection connection = null;
            try {
                // 重定向
                while (redirectTimes < MAX_REDIRECTS) {
                    // On the first pass code is 0, so this branch reads the redirect target from
                    // the previous connection only after a 3xx. If that header is missing, url
                    // becomes null and new URL throws into the general catch, giving false.
                    if (code / 100 == 3) {
                        // 重定向，通过Header头信息得到重定向后的URL
                        url = connection.getHeaderField(HexDecryptUtils.decrypt(new byte[]{}, 80));
                        OnetrackLogger.debug(LOG_TAG, Base64DecryptUtils.decrypt(new byte[]{}, 185) + url);
                        redirectTimes++;
                    }
                    URL object = new URL(url);
                    connection = (HttpURLConnection) object.openConnection();
                    // 需要手动处理重定向
                    connection.setInstanceFollowRedirects(false);
                    connection.setRequestMethod(HexDecryptUtils.decrypt(new byte[]{}, 51));
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(15000);
                    // 2xx and 4xx (anything not 3xx or 5xx) return true at once; 5xx returns
                    // false. Trace with four 3xx replies in a row: hops 1, 2 and 3 are followed,
                    // the fourth reply leaves redirectTimes at 3, and the loop ends.
                    code = connection.getResponseCode();
                    OnetrackLogger.debug(LOG_TAG, Base64DecryptUtils.decrypt(new byte[]{}, 233) + url
                            + HexDecryptUtils.decrypt(new byte[]{}, 223) + code);
                    // 判断是否为正常且可访问情况
                    if (code / 100 == 5 || code / 100 == 3) {
                        // 服务器问题或者需要重定向情况
                        if (code / 100 == 3) {
                            continue;
                        } else {
                            return false;
                        }
                    } else {
                        return true;
                    }
                }
                // Reached only when every reply, including the last after three hops, was 3xx.
                // That case is reported as available.
                OnetrackLogger.debug(LOG_TAG, HexDecryptUtils.decrypt(new byte[]{}, 255));
                return true;
            } catch (ProtocolException e) {
                // A ProtocolException yields true only if its message contains a fixed text; any
                // other ProtocolException yields false.
                if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().contains(HexDecryptUtils.decrypt(new byte[]{}, 42))) {
                    OnetrackLogger.debug(LOG_TAG, HexDecryptUtils.decrypt(new byte[]{}, 64));
                    return true;
                } else {
                    return false;
                }
            } catch (Exception e) {
                // Any other failure, such as a malformed URL or timeout, is logged and falls
                // through to the final false.
                OnetrackLogger.error(LOG_TAG, HexDecryptUtils.decrypt(new byte[]{}, 51) + e.getMessage());
            } finally {
                try {
                    IoUtils.closeQuietly(connection);
                } catch (Exception ignored) {
                    // 关闭连接失败不影响结果
                }
            }
            // Only the last connection opened is closed in finally.
            return false;
        }
    }


    /**
     * A null map means no query is built and no signature is added.
     */
    public static String get(String str) throws IOException {
        return get(str, null, false);
    }

    /**
     * Defaults withSign to true.
     */
    public static String get(String str, Map<String, String> map) throws IOException {
        return get(str, map, true);
    }

    public static String get(String str, Map<String, String> map, boolean withSign) throws IOException {
        return request(HexDecryptUtils.decrypt(new byte[]{}, 241), str, map, withSign);
    }

    /**
     * 按 str 指定的方式请求 str2，出错时返回 null
     */
    private static String request(String str, String str2, Map<String, String> map, boolean withSign) {
        OutputStream outputStream = null;
        HttpURLConnection httpURLConnection = null;
        InputStream inputStream = null;
        String query = null;
        try {
            // With a null map, query stays null, so neither the URL nor the body receives
            // parameters.
            if (map != null) {
                query = buildQuery(map, withSign);
            }
            StringBuilder b = new StringBuilder();
            b.append(str2);
            // For one specific method string, the query is appended to the URL after a separator
            // string. The body branch below runs for a different method string and only when query
            // is non-null.
            if (Base64DecryptUtils.decrypt(new byte[]{}, 91).equals(str) && query != null) {
                b.append(Base64DecryptUtils.decrypt(new byte[]{}, 236));
                b.append(query);
            }
            URL obj = new URL(b.toString());
            httpURLConnection = (HttpURLConnection) obj.openConnection();
            httpURLConnection.setConnectTimeout(10000);
            httpURLConnection.setReadTimeout(15000);
            // The first matching method string only sets the request method. A method string
            // matching neither comparison leaves HttpURLConnection's default method.
            if (HexDecryptUtils.decrypt(new byte[]{}, 171).equals(str)) {
                httpURLConnection.setRequestMethod(Base64DecryptUtils.decrypt(new byte[]{}, 189));
            } else if (HexDecryptUtils.decrypt(new byte[]{}, 212).equals(str) && query != null) {
                // 参数放在请求体中发送
                httpURLConnection.setRequestMethod(HexDecryptUtils.decrypt(new byte[]{}, 222));
                httpURLConnection.setRequestProperty(HexDecryptUtils.decrypt(new byte[]{}, 253), Base64DecryptUtils.decrypt(new byte[]{}, 35));
                httpURLConnection.setDoOutput(true);
                byte[] bytes = query.getBytes(Base64DecryptUtils.decrypt(new byte[]{}, 207));
                outputStream = httpURLConnection.getOutputStream();
                outputStream.write(bytes, 0, bytes.length);
                outputStream.flush();
            }
            // getResponseCode sends the request. Error statuses make getInputStream throw, and the
            // catch below returns null.
            int responseCode = httpURLConnection.getResponseCode();
            inputStream = httpURLConnection.getInputStream();
            byte[] b2 = IoUtils.readBytes(inputStream);
            OnetrackLogger.debug(LOG_TAG, String.format(Base64DecryptUtils.decrypt(new byte[]{}, 169), str2, Integer.valueOf(responseCode)));
            return new String(b2, Base64DecryptUtils.decrypt(new byte[]{}, 115));
        } catch (Exception e) {
            // Catches every Exception, including ClassCastException from a non-HTTP URL, so
            // request never throws.
            OnetrackLogger.error(LOG_TAG, HexDecryptUtils.decrypt(new byte[]{}, 155), e);
            return null;
        } finally {
            IoUtils.closeQuietly(inputStream);
            IoUtils.closeQuietly(outputStream);
            IoUtils.closeQuietly(httpURLConnection);
        }
    }

    /**
     * Joins URL-encoded key and value pairs with a separator string, placing the separator only
     * between pairs. When withSign is set, it adds one more pair holding sign(map).
     */
    private static String buildQuery(Map<String, String> map, boolean withSign) {
        StringBuilder b = new StringBuilder();
        Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
        try {
            while (it.hasNext()) {
                Map.Entry<String, String> next = it.next();
                String key = next.getKey();
                // Entries with a null or empty key are skipped here, and sign skips them too, so
                // both agree on which keys count.
                if (!TextUtils.isEmpty(key)) {
                    if (b.length() > 0) {
                        b.append(Base64DecryptUtils.decrypt(new byte[]{}, 15));
                    }
                    b.append(URLEncoder.encode(key, HexDecryptUtils.decrypt(new byte[]{}, 255)));
                    b.append(HexDecryptUtils.decrypt(new byte[]{}, 50));
                    String value = next.getValue();
                    // A null value is replaced with a fixed string before encoding. In sign, by
                    // contrast, StringBuilder appends a null value as the text "null".
                    if (value == null) {
                        value = Base64DecryptUtils.decrypt(new byte[]{}, 199);
                    }
                    b.append(URLEncoder.encode(value, Base64DecryptUtils.decrypt(new byte[]{}, 237)));
                }
            }
            // The signature covers the whole map, not the encoded string, so pair order in b does
            // not affect it.
            if (withSign) {
                String sign = sign(map);
                if (b.length() > 0) {
                    b.append(HexDecryptUtils.decrypt(new byte[]{}, 73));
                }
                b.append(URLEncoder.encode(Base64DecryptUtils.decrypt(new byte[]{}, 185), HexDecryptUtils.decrypt(new byte[]{}, 224)));
                b.append(HexDecryptUtils.decrypt(new byte[]{}, 6));
                b.append(URLEncoder.encode(sign, HexDecryptUtils.decrypt(new byte[]{}, 82)));
            }
        } catch (UnsupportedEncodingException e) {
            // On an unsupported charset name, the pairs built so far are still returned.
            OnetrackLogger.error(LOG_TAG, Base64DecryptUtils.decrypt(new byte[]{}, 182));
        }
        return b.toString();
    }

    /**
     * Hex digest over the map's entries in sorted key order followed by a fixed suffix string. A
     * null map signs only the suffix.
     */
    public static String sign(Map<String, String> map) {
        StringBuilder b = new StringBuilder();
        if (map != null) {
            List<String> arrayList = new ArrayList<>(map.keySet());
            // Keys sort in String natural order, so insertion order does not matter. Example:
            // {b=2, a=1} becomes "a1b2" before the suffix is added.
            Collections.sort(arrayList);
            for (String next : arrayList) {
                if (!TextUtils.isEmpty(next)) {
                    b.append(next);
                    b.append(map.get(next));
                }
            }
        }
        // The suffix is appended even when the map is empty, so the digest input is never empty
        // unless the suffix itself is.
        b.append(Base64DecryptUtils.decrypt(new byte[]{}, 44));
        return DigestUtils.digestStringHex(b.toString());
    }

    /**
     * Static and not final; it is read only inside the methods, after class initialization has set
     * it.
     */
    private static String LOG_TAG = HexDecryptUtils.decrypt(new byte[]{}, 165);
    private static final String ACCEPT_HEADER = Base64DecryptUtils.decrypt(new byte[]{}, 60);
    private static final String CONTENT_TYPE_HEADER = Base64DecryptUtils.decrypt(new byte[]{}, 212);
    private static final String APP_KEY_HEADER = Base64DecryptUtils.decrypt(new byte[]{}, 243);
    private static final String SIGN_HEADER = Base64DecryptUtils.decrypt(new byte[]{}, 198);
    /**
     * These timeout values match the literals passed to setConnectTimeout and setReadTimeout in
     * every method above.
     */
    public static final int CONNECT_TIMEOUT_MS = 10000;
    public static final int READ_TIMEOUT_MS = 15000;
    private static final String ENCODING_HEADER = HexDecryptUtils.decrypt(new byte[]{}, 123);
    private static final String PARAM_SEPARATOR = Base64DecryptUtils.decrypt(new byte[]{}, 15);
    public static final String USER_AGENT_HEADER = HexDecryptUtils.decrypt(new byte[]{}, 144);
    public static final String METHOD_GET = HexDecryptUtils.decrypt(new byte[]{}, 111);
    public static final String METHOD_POST = Base64DecryptUtils.decrypt(new byte[]{}, 210);
    public static final String CHARSET_NAME = HexDecryptUtils.decrypt(new byte[]{}, 127);
    public static final String COOKIE_HEADER = HexDecryptUtils.decrypt(new byte[]{}, 232);

}
