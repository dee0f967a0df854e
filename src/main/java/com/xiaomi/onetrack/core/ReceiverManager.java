/*
 * Sets up broadcast listening. init creates one ReceiverManager on its first call, and the
 * constructor hands a RegisterTask with the application context to TaskExecutor, so setup runs
 * through that executor rather than inline. register attaches the single shared ActionReceiver to
 * a filter for two decoded actions.
 */
package com.xiaomi.onetrack.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.TaskExecutor;

public class ReceiverManager {
    private static final String logTag = Base64DecryptUtils.decrypt(new byte[]{}, 58);

    private static ReceiverManager instance;
    /**
     * One receiver instance serves every registerActions call.
     */
    private static BroadcastReceiver actionReceiver = new ActionReceiver();

    private ReceiverManager(Context context) {
        // Passing the application context keeps the registration from being tied to a
        // shorter-lived context such as an Activity.
        Context appContext = context.getApplicationContext();
        TaskExecutor.execute(new RegisterTask(this, appContext));
    }

    public static void init(Context context) {
        // Once an instance exists, later calls are ignored, even when they pass a different
        // context.
        if (instance == null) {
            instance = new ReceiverManager(context);
        }
    }

    public static void register(Context context) {
        registerActions(context);
    }

    // Registers the shared receiver for the two watched actions
    private static void registerActions(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Base64DecryptUtils.decrypt(new byte[]{}, 71));
        intentFilter.addAction(HexDecryptUtils.decrypt(new byte[]{}, 56));
        // From API 33 the RECEIVER_EXPORTED flag is passed, so broadcasts from other apps can
        // reach the receiver. Older versions use the two-argument overload.
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(actionReceiver, intentFilter, android.content.Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(actionReceiver, intentFilter);
        }
    }
}
