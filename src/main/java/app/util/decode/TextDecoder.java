package app.util.decode;

import app.util.PrefsValues;

public class TextDecoder {

    public static String decode(String str) {
        return PrefsValues.addPrefix(str);
    }
}
