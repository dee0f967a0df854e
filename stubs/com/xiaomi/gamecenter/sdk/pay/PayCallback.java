/* Stand-in for the game-center SDK's pay result callback type (outside code). */
package com.xiaomi.gamecenter.sdk.pay;

public interface PayCallback {
    void onResult(int code, String msg);
}
