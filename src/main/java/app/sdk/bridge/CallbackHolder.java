/*
 * Keeps one lazily created shared holder that stores a single result callback and forwards a
 * boolean outcome to it.
 */
package app.sdk.bridge;

import com.android.lib.string.decrypt.HexDecryptUtils;

public class CallbackHolder {

    public static CallbackHolder instance;
    public Callback callback = null;

    public CallbackHolder() {
        HexDecryptUtils.decrypt(new byte[]{}, 59);
    }

    public static CallbackHolder getInstance() {
        if (instance == null) {
            instance = new CallbackHolder();
        }
        return instance;
    }


    public void setCallback(Callback callback) {
        this.callback = callback;
    }


    /**
     * Calls the stored callback directly, so setCallback must run first; with no callback set this
     * throws NullPointerException.
     */
    public void notifyCallback(boolean success) {
        callback.onResult(success);
    }


    public interface Callback {
        void onResult(boolean success);
    }
}
