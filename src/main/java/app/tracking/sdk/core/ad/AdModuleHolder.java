/*
 * Holds one process-wide analytics service, created when the class loads, that popups reach
 * through a static slot.
 */
package app.tracking.sdk.core.ad;

import app.crypto.common.base.service.analytics.AnalyticsService;
import app.crypto.strings.AnalyticsServiceImpl;

/**
 * The analytics service the notice popups report through (UpdateDialogManager). Nothing loads service classes by
 * annotation, so the slot holds the class that implements the role.
 */
public final class AdModuleHolder {
    /**
     * Public and not final, so callers may assign another implementation.
     */
    public static AnalyticsService analyticsService = new AnalyticsServiceImpl();

    private AdModuleHolder() {
    }
}
