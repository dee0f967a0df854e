/*
 * Holds a result's type, code and token, plus a private extras map that is only ever copied in and
 * out.
 */
package app.pay.bridge;

import java.util.HashMap;
import java.util.Map;

/** A sign-in/social result: its extras, token, result code (-1: not signed in) and type. */
public class PayParams {
    private final HashMap<String, Object> extras = new HashMap<>();
    /**
     * The defaults are an empty token, result -1 and type 0, which is what the no-argument
     * constructor leaves.
     */
    private String token = "";
    private int result = -1;
    private int type = 0;

    public PayParams() {
    }

    /** A plug-in's answer: the social type, the result code (0 = done), the token and the answer's values. */
    public PayParams(int type, int result, String token, Map<String, ?> values) {
        this.type = type;
        this.result = result;
        this.token = token;
        setExtras(values);
    }

    public void setExtras(Map<String, ?> values) {
        // Clearing first makes each call replace the extras rather than merge into them; a null
        // map leaves them empty.
        extras.clear();
        if (values != null) {
            extras.putAll(values);
        }
    }

    /** Copies the extras into the map (a map of texts or of objects). */
    public void fillExtras(Map target) {
        // Takes a raw Map so that callers with either value type can use it; an entry already in
        // target under the same key is overwritten.
        target.putAll(extras);
    }

    public String getToken() {
        return token;
    }


    public int getResult() {
        return result;
    }


    public int getType() {
        return type;
    }

}
