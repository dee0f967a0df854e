/*
 * Converts text to and from a URL-safe Base64 form through Base64Codec. The three Base64 symbols
 * that carry meaning in URLs are percent-escaped.
 */
package app.util;

import java.nio.charset.StandardCharsets;

/**
 * Text as Base64 of its UTF-8 bytes, escaped so it can end a URL (the request tails of the event and rule servers),
 * and back.
 */
public final class StringCodec {

    private StringCodec() {
    }

    /**
     * Null gives an empty string. For example, an encoding "ab+/=" becomes "ab%2B%2F%3D".
     */
    public static String encodeText(String text) {
        if (text == null) {
            return "";
        }
        return Base64Codec.encode(text.getBytes(StandardCharsets.UTF_8))
                .replace("+", "%2B").replace("/", "%2F").replace("=", "%3D");
    }

    /** Plain or escaped Base64 back to text; null when it is not Base64. */
    public static String decodeToText(String encoded) {
        if (encoded == null) {
            return null;
        }
        // Unescaping first lets both plain and escaped forms decode, and trim drops surrounding
        // whitespace. A null from Base64Codec passes through as null.
        byte[] data = Base64Codec.decode(encoded.trim().replace("%2B", "+").replace("%2F", "/").replace("%3D", "="));
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }
}
