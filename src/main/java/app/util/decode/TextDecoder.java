/*
 * Returns PrefsValues.addPrefix applied to the given name.
 */
package app.util.decode;

import app.util.PrefsValues;

public class TextDecoder {

    public static String decode(String name) {
        return PrefsValues.addPrefix(name);
    }
}
