/*
 * Wraps one order JSONObject with typed getters. Every getter uses an opt method, so a missing or
 * mistyped key gives a default value instead of throwing.
 */
package app.model.request;

import org.json.JSONObject;

/**
 * An order as the order server lists it: code = order (trade) id, value = price in fen, hint = fee code,
 * extra = pay type, type = item text, name/source/label/priority = item data, enabled = paid and not delivered.
 */
public class Details {
    private final JSONObject json;

    public Details(JSONObject json) {
        this.json = json;
    }

    public String getCode() {
        // optString returns an empty string, not null, for a missing key, and every String getter
        // here behaves the same way.
        return json.optString("code");
    }

    public String getValue() {
        return json.optString("value");
    }

    public String getHint() {
        return json.optString("hint");
    }

    public String getExtra() {
        return json.optString("extra");
    }

    public String getType() {
        return json.optString("type");
    }

    public String getName() {
        return json.optString("name");
    }

    public String getSource() {
        return json.optString("source");
    }

    public boolean isEnabled() {
        // optBoolean gives false for a missing key, so an order without the flag reads as not
        // enabled.
        return json.optBoolean("enabled");
    }

    public String getLabel() {
        return json.optString("label");
    }

    /**
     * A missing or unreadable priority reads as 0.
     */
    public int getPriority() {
        return json.optInt("priority");
    }

    public long getTime() {
        return json.optLong("time");
    }

    @Override
    public String toString() {
        // Gives the wrapped JSON as text, so a log shows the raw fields.
        return json.toString();
    }
}
