/* Stand-in for the game-center SDK's debug switch (outside code): debug logging is off. */
package com.xiaomi.gamecenter.sdk.log;

public class DebugUtils {
    public static boolean isDebugEnabled() {
        return false;
    }
}
