/*
 * Toggles debug behaviour in ConfigManager and MimoSdk when one of two broadcast actions arrives.
 * init registers a new DebugToggleReceiver for both actions, guarded by the registered flag, and
 * runs on the worker pool because runOnMainThread returns false. onReceive then maps one action to
 * off and the other to on, logging each change.
 */
package app.startup.modules;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.MimoSdk;

import app.ads.core.ConfigManager;

/**
 * Registers a receiver that switches debug mode on or off when a broadcast arrives.
 */
@SuppressLint("LongLogTag")
public class DebugToggleModule implements InitModule {

    /**
     * Set before registering so a second init call on the same instance skips registration; the
     * flag is per instance, so each new DebugToggleModule registers again.
     */
    public boolean registered;

    @Override
    public void init(Application app) {
        if (!registered) {
            registered = true;

            IntentFilter filter = new IntentFilter();
            filter.addAction(Base64DecryptUtils.decrypt(new byte[]{}, 174));
            filter.addAction(HexDecryptUtils.decrypt(new byte[]{}, 117));

            // API 33 and later need an explicit export flag for receivers registered at runtime,
            // so the three-argument overload is used there; older releases take the two-argument
            // form.
            if (android.os.Build.VERSION.SDK_INT >= 33) {
                app.registerReceiver(new DebugToggleReceiver(), filter, android.content.Context.RECEIVER_EXPORTED);
            } else {
                app.registerReceiver(new DebugToggleReceiver(), filter);
            }
        }
    }

    @Override
    public boolean runOnMainThread() {
        return false;
    }

    public final static class DebugToggleReceiver extends BroadcastReceiver {
        public DebugToggleReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A null context or intent ends handling with nothing changed.
            if (context == null || intent == null) {
                return;
            }
            String action = intent.getAction();
            if (TextUtils.equals(action, Base64DecryptUtils.decrypt(new byte[]{}, 225))) {
                ConfigManager.setEnabled(false);
                MimoSdk.setDebugOn(false);

                Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 38), Base64DecryptUtils.decrypt(new byte[]{}, 195));
            } else if (TextUtils.equals(action, HexDecryptUtils.decrypt(new byte[]{}, 57))) {
                ConfigManager.setEnabled(true);
                MimoSdk.setDebugOn(true);

                Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 19), Base64DecryptUtils.decrypt(new byte[]{}, 2));
            }
        }
    }
}
