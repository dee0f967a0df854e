/*
 * Stands in for the game engine's error bridge (outside code): only its listener type, which GameSdk hands to the
 * host.
 */
package com.errors;

public final class ErrorBridge {
    private ErrorBridge() {
    }

    public interface ErrorListener {
        void onError(int errorCode, String errorMessage, String param);
    }
}
