/*
 * Provides a lazily created shared entry point that forwards initialization and result
 * notifications to the SdkBridge held statically in AdModuleHolder. When no bridge is set, init
 * only logs and notifyResult does nothing, so AdModuleHolder.sdkBridge must be assigned before
 * these calls take effect.
 */
package app.sdk.bridge;

import android.content.Context;

import app.sdk.core.plugin.module.AdModuleHolder;
import app.sdk.core.messaging.module.api.SdkBridge;
import app.messaging.core.listener.ErrorListener;
import app.util.AppLog;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class SdkManager {

    /**
     * Passed as the first argument to setRetry during init; it takes effect only if changed before
     * init runs.
     */
    public int delay = 100;
    public static SdkManager instance;
    public String pendingMessage = null;

    public SdkManager() {
        HexDecryptUtils.decrypt(new byte[]{}, 177);
    }

    public static SdkManager getInstance() {
        if (instance == null) {
            instance = new SdkManager();
        }
        return instance;
    }


    /**
     * Without a bridge the result is dropped silently, whereas init logs the same case.
     */
    public void notifyResult(boolean success, String message) {
        SdkBridge bridge = AdModuleHolder.sdkBridge;
        if (bridge != null) {
            bridge.sendResult(success, message);
        }
    }

    public String getPendingMessage() {
        return pendingMessage;
    }

    public void init(Context context, String token) {
        SdkBridge bridge = AdModuleHolder.sdkBridge;
        if (bridge != null) {
            bridge.initialize(context, token);
            // Reads the static field again rather than the local bridge; the retry listener logs
            // failures and ignores success.
            AdModuleHolder.sdkBridge.setRetry(delay, new ErrorListener() {
                @Override
                public void onError(String message) {
                    AppLog.debugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 15),
                            Base64DecryptUtils.decrypt(new byte[]{}, 20));
                }

                @Override
                public void onSuccess() {

                }
            });
        } else {
            AppLog.debugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 114),
                    Base64DecryptUtils.decrypt(new byte[]{}, 183));
        }
    }


    public void setListener(Listener listener) {
    }


    public interface Listener {
    }

}
