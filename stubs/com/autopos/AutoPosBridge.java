/*
 * Stands in for the auto-position bridge of the ad-control SDK (outside code): keeps the positions the game closes;
 * a position's parameter is empty (no position table is shipped).
 */
package com.autopos;

import java.util.HashSet;
import java.util.Set;

public final class AutoPosBridge {
    private static final Set<String> closed = new HashSet<>();

    private AutoPosBridge() {
    }

    public static void closeAutoPos(String names) {
        closed.add(names);
    }

    public static String getAdPositionParam(String complianceInfo, String positionName) {
        return "";
    }
}
