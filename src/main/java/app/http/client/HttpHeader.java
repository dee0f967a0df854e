/*
 * Holds one HTTP header as a name/value pair on Android's Pair, rejecting a null name or value
 * with IllegalArgumentException.
 */
package app.http.client;

import android.util.Pair;

import com.android.lib.string.decrypt.HexDecryptUtils;

public class HttpHeader extends Pair<String, String> {

    public HttpHeader(String name, String value) {
        super(name, value);
        // Checks follow super because that call must come first; the object never escapes
        // half-valid.
        if (name == null) throw new IllegalArgumentException(HexDecryptUtils.decrypt(new byte[]{}, 49));
        if (value == null) throw new IllegalArgumentException(HexDecryptUtils.decrypt(new byte[]{}, 131));
    }

    public String getName() {
        return first;
    }

    public String getValue() {
        return second;
    }
}
