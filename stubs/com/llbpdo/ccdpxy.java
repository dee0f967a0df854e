/* Stand-in for the game engine's ad-item lookup (outside code: a native library not in the tree); same store as NativeBridge. */
package com.llbpdo;

import com.bridge.NativeBridge;

public final class ccdpxy {
    public static String vWJPwKOMVeYe(String key, int x, int y, int width, int height, int flags) {
        return NativeBridge.buildAdId(key, x, y, width, height, flags);
    }
}
