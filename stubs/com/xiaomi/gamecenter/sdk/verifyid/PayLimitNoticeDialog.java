/* Stand-in for the game-center SDK's pay-limit notice dialog (outside code): only its listener type. */
package com.xiaomi.gamecenter.sdk.verifyid;

public class PayLimitNoticeDialog {
    public interface PayLimitListener {
        void onVerifyFailed();

        void onVerifyConfirmed();
    }
}
