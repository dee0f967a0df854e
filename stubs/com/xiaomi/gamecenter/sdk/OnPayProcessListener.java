/* Stand-in for the game-center SDK's pay callback (outside code). */
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
