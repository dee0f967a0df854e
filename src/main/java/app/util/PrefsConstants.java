/*
 * Holds one name constant shared by the preference and meta-data lookups; the class is never
 * instantiated.
 */
package app.util;

/**
 * Names shared by the preference and meta-data lookups (PrefsValues).
 */
public final class PrefsConstants {
    /** The prefix of a meta-data key's second, prefixed form; its text is not in the tree, so it is empty. */
    public static final String KEY_PREFIX = "";

    private PrefsConstants() {
    }
}
