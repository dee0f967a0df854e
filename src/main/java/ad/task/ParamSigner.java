/*
 * Produces a lowercase hex HMAC-SHA1 of a canonical parameter string, so the same parameters give
 * the same bytes to sign whatever order the map holds them in.
 */
package ad.task;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** Request signing: the parameters as key=value pairs in key order joined by '&', and its HMAC-SHA1 with the secret. */
public final class ParamSigner {
    private ParamSigner() {
    }

    public static String buildSignString(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // The TreeMap copy sorts by key and leaves the caller's map untouched; entries with null
        // values are dropped, so {b=2, a=1, c=null} becomes a=1&b=2. Values are appended as they
        // are, with no encoding.
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (e.getValue() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }

    public static String sign(Map<String, String> params, String secret) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        byte[] digest = mac.doFinal(buildSignString(params).getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            // Each byte becomes two lowercase hex digits, so the 20-byte SHA-1 MAC gives 40
            // characters.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
