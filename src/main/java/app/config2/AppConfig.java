/*
 * Holds a set of settings as public mutable fields, three integers that start at 60 and an
 * insertion-ordered string map, and renders them as one line of text.
 */
package app.config2;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class AppConfig {

    public int timeout = 60;
    /**
     * LinkedHashMap keeps entries in insertion order, so toString lists them in the order they
     * were put.
     */
    public Map<String, String> extras = new LinkedHashMap<String, String>();
    public int interval = 60;
    public int maxSize = 60;

    @Override
    public String toString() {
        // Each field's value follows a label string, and the text closes with a brace; the map is
        // printed through its own toString.
        StringBuilder sb = new StringBuilder();
        sb.append(HexDecryptUtils.decrypt(new byte[] {}, 72));
        sb.append(timeout);
        sb.append(Base64DecryptUtils.decrypt(new byte[] {}, 104));
        sb.append(extras);
        sb.append(HexDecryptUtils.decrypt(new byte[] {}, 40));
        sb.append(interval);
        sb.append(HexDecryptUtils.decrypt(new byte[] {}, 254));
        sb.append(maxSize);
        sb.append("}");
        return sb.toString();
    }
}
