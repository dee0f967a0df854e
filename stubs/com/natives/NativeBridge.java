/*
 * Stands in for a native log bridge of the game engine (outside code): only its callback type, which GameSdk hands
 * to the host.
 */
package com.natives;

public final class NativeBridge {
    private NativeBridge() {
    }

    public interface LogCallback {
        void onLog(int code, String message, String errorCode);
    }
}
