/*
 * Holds one publicly writable static Reporter; anyone reading it must check for null, because null
 * is its default.
 */
package ad.sdk.core.common.report;

/**
 * Optional key reporter of AdManager.showAdInternal; no module sets it, so it stays null.
 */
public final class AdModuleHolder {
    public static Reporter reporter;

    public interface Reporter {
        boolean isValidKey(String key);

        boolean resolveFlag(boolean valid, String key, String computedKey);
    }
}
