/*
 * Stands in for the ad-state helper of the ad-control SDK (outside code): it tracks no ad on screen, so no ad
 * counts as shown.
 */
package com.adstate;

public final class AdStateChecker {
    private AdStateChecker() {
    }

    public static boolean isAdShown(String adName) {
        return false;
    }
}
