package app.pay.bridge;

/** Receives a text value (the social app id). */
public interface StringCallback {
    void accept(String value);
}
