package app.pay.bridge;

import java.util.HashMap;
import java.util.Map;

/**
 * A plug-in's answer (sign-in, profile, share, customer service): the social type, the result code (0 = done), the
 * token and the answer's values.
 */
public class PayParams {
    private final int type;
    private final int result;
    private final String token;
    private final HashMap<String, String> extras = new HashMap<>();

    public PayParams(int type, int result, String token, Map<String, String> extras) {
        this.type = type;
        this.result = result;
        this.token = token;
        if (extras != null) {
            this.extras.putAll(extras);
        }
    }

    /** Copies the answer's values into map. */
    public void fillExtras(Map map) {
        map.putAll(extras);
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
