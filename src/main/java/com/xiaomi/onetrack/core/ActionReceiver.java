/*
 * Receives the broadcasts that ReceiverManager registers it for. When the intent's action equals
 * either of two decoded action strings, it writes one debug log line whose message depends on the
 * action; it keeps no state between calls.
 */
package com.xiaomi.onetrack.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

public final class ActionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(Base64DecryptUtils.decrypt(new byte[]{}, 13)) ||
                (action.equals(Base64DecryptUtils.decrypt(new byte[]{}, 212)))
        ) {
            // The message is chosen by comparing the action with a third decoded constant. Any
            // accepted action that differs from that constant gets the second message.
            String msg = action.equals(Base64DecryptUtils.decrypt(new byte[]{}, 72)) ? HexDecryptUtils.decrypt(new byte[]{}, 35) : HexDecryptUtils.decrypt(new byte[]{}, 230);
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 57), msg);
        }
    }
}
