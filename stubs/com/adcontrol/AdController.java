/*
 * Stands in for the ad-control SDK (outside code, not served): keeps the auto-position data the game sets; with no
 * control server, no ad position is intercepted.
 */
package com.adcontrol;

public final class AdController {
    private static String autoPos;

    private AdController() {
    }

    public static boolean isIntercepted(String position) {
        return false;
    }

    public static void setAutoPos(String data) {
        autoPos = data;
    }
}
