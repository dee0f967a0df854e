package app.pay.bridge;

import java.util.HashMap;
import java.util.Map;

/** A sign-in/social result: its extras, token, result code (-1: not signed in) and type. */
public class PayParams {
    private final HashMap<String, Object> extras = new HashMap<>();
    private final String token = "";
    private final int result = -1;
    private final int type = 0;

    public void setExtras(Map<String, ?> values) {
        extras.clear();
        if (values != null) {
            extras.putAll(values);
        }
    }

    /** Copies the extras into the map. */
    public void fillExtras(Map<String, Object> target) {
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
