/*
 * Runs the start-up modules in a fixed list order. getModules builds the class list on its first
 * call and caches it in a shared static field. initAll creates each class reflectively and sends
 * it to MainThreadRunner or ThreadPools.workPool according to its runOnMainThread answer.
 */
package app.startup.modules;

import android.app.Application;

import com.android.lib.string.decrypt.HexDecryptUtils;

import app.ads.core.Logger2;
import app.ads.core.ThreadPools;
import app.util.MainThreadRunner;

import java.util.ArrayList;
import java.util.List;

public class ModuleLoader {

    /**
     * Null until the first getModules call; because the field is public and mutable, entries added
     * or removed later change what initAll runs, and null entries are skipped.
     */
    public static List<Class<? extends InitModule>> modules;

    public static List<Class<? extends InitModule>> getModules() {
        if (modules == null) {
            modules = new ArrayList<>();
            modules.add(AppContextModule.class);
            modules.add(CoreSdkInitModule.class);
            modules.add(AdInitModule.class);
            modules.add(PackageChangeModule.class);
            modules.add(DebugToggleModule.class);
            modules.add(ServiceInitModule.class);
            modules.add(LandingPageModule.class);
        }
        return modules;
    }

    /**
     * Instantiates each module and runs it either on the main thread or on the worker pool.
     */
    public static void initAll(final Application application) {
        for (Class<? extends InitModule> aClass : getModules()) {
            if (aClass == null) {
                continue;
            }
            InitModule initModule = null;
            try {
                // newInstance needs an accessible no-argument constructor; on any failure the
                // message is logged, initModule stays null, and the loop moves on to the next
                // class.
                initModule = aClass.newInstance();
            } catch (Exception e) {
                String msg = e.getMessage();
                Logger2.errorMessage(HexDecryptUtils.decrypt(new byte[]{}, 66), msg);
            }
            if (initModule == null) {
                continue;
            }
            // The choice is made on the calling thread before dispatch; only init itself runs on
            // the chosen thread.
            if (initModule.runOnMainThread()) {
                postToMain(initModule, application);
            } else {
                executeAsync(initModule, application);
            }
        }
    }

    public static void executeAsync(final InitModule module, final Application application) {
        ThreadPools.workPool.execute(new Runnable() {
            @Override
            public void run() {
                if (module != null) {
                    module.init(application);
                }
            }
        });
    }

    public static void postToMain(final InitModule module, final Application application) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (module != null) {
                    module.init(application);
                }
            }
        });
    }

}
