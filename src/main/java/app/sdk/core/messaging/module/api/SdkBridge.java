/*
 * The interface of the sdkBridge slot: initialize with a context and a token, set a retry delay
 * with an ErrorListener, and send a success flag with a message.
 */
package app.sdk.core.messaging.module.api;

import android.content.Context;
import app.messaging.core.listener.ErrorListener;

/** The mini-game module of the sdkBridge slot (SdkManager). */
public interface SdkBridge {
    void initialize(Context context, String token);

    void setRetry(int delay, ErrorListener listener);

    void sendResult(boolean success, String message);
}
