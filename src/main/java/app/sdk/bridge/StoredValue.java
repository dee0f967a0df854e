/*
 * Pairs a text value with a long timestamp through plain accessors; unset fields stay null and 0.
 */
package app.sdk.bridge;

public class StoredValue {
    public String text;
    public long timestamp;

    public String getText() {
        return text;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setText(String text) {
        this.text = text;
    }

}
