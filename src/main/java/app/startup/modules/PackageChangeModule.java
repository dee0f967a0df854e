/*
 * Registers an InstallReceiver for two actions and one data scheme, all read from decrypt calls,
 * once per instance through the registered flag; it runs on the worker pool because
 * runOnMainThread returns false.
 */
package app.startup.modules;

import android.app.Application;
import android.content.IntentFilter;

import com.android.lib.string.decrypt.HexDecryptUtils;

import ad.install.InstallReceiver;

public class PackageChangeModule implements InitModule {

    public boolean registered;

    @Override
    public void init(Application app) {
        if (!registered) {
            registered = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction(HexDecryptUtils.decrypt(new byte[]{}, 215));
            filter.addAction(HexDecryptUtils.decrypt(new byte[]{}, 241));
            filter.addDataScheme(HexDecryptUtils.decrypt(new byte[]{}, 119));

            // On API 33 and later the receiver is registered as not exported, so it gets only
            // broadcasts from the system or from this app.
            if (android.os.Build.VERSION.SDK_INT >= 33) {
                app.registerReceiver(new InstallReceiver(), filter, android.content.Context.RECEIVER_NOT_EXPORTED);
            } else {
                app.registerReceiver(new InstallReceiver(), filter);
            }
        }
    }

    @Override
    public boolean runOnMainThread() {
        return false;
    }
}
