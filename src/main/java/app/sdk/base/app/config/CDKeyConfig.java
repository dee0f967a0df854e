/*
 * Decides CD-key support only from whether az.jrgrqRETwCPZljAjlNPm() returns a non-empty string.
 */
package app.sdk.base.app.config;

import com.reyun.tracking.utils.az;

/**
 * Whether the game may offer the CD-key (redeem code) dialog: only when a redeem server, the host of the tracking
 * config, is set.
 */
public final class CDKeyConfig {
    private CDKeyConfig() {
    }

    public static boolean isSupported() {
        return !az.jrgrqRETwCPZljAjlNPm().isEmpty();
    }
}
