/* Stand-in for the game-center SDK's exit callback (outside code). */
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
    void onExit(int code);
}
