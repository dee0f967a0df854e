/* Stand-in for the game-center SDK's real-name verification callback type (outside code). */
package com.xiaomi.gamecenter.sdk;

public interface OnRealNameVerifyProcessListener {
    void closeProgress();

    void onFailure();

    void onSuccess();
}
