/*
 * Plain mutable key and value holder; both fields start null.
 */
package app.config;

/** A signed-in account: the uid as value, the nickname as key. */
public class ConfigValue {
    private String key;
    private String value;

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        // Prints as key=value, e.g. nick=123; a field never set prints as null.
        return key + "=" + value;
    }
}
