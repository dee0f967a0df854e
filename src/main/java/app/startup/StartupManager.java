/*
 * Singleton that loads startup modules by class name and reports when startup is done. init runs
 * once. It instantiates each listed module and keeps those whose shouldInit returns true. If no
 * names are listed it signals finish with status 1 at once; otherwise it posts a 5-second delay
 * that signals status 2. The listener is called through HandlerUtils.post and cleared after one
 * call.
 */
package app.startup;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.messaging.base.Singleton;
import app.util.AppLog;
import app.util.HandlerUtils;
import app.startup2.AdSdkHost;

import java.util.ArrayList;
import java.util.List;

public class StartupManager extends Singleton {

    /**
     * Static and initially empty; names must be added before init runs, because later additions
     * are never loaded.
     */
    public static final List<String> moduleClassNames = new ArrayList<>();

    public final List<StartupModule> loadedModules = new ArrayList<>();
    public boolean initialized = false;
    public FinishListener finishListener = null;

    class FinishTimeoutTask implements Runnable {
        FinishTimeoutTask() {
        }

        @Override
        public void run() {
            // Status 2 marks a finish reached through the 5-second delay rather than right away.
            StartupManager.this.dispatchFinish(2);
        }
    }

    class NotifyFinishTask implements Runnable {
        NotifyFinishTask() {
        }

        @Override
        public void run() {
            FinishListener fl = StartupManager.this.finishListener;
            if (fl != null) {
                fl.onFinish();
                // Cleared after the call, so a second dispatch does not notify the same listener
                // again.
                StartupManager.this.finishListener = null;
            }
        }
    }

    public interface FinishListener {
        void onFinish();
    }

    public interface MarkerInterface {}

    static {
        Base64DecryptUtils.decrypt(new byte[]{}, 186);
    }

    public static StartupManager getManager() {
        return (StartupManager) Singleton.getInstance(StartupManager.class);
    }

    public void scheduleFinishCheck() {
        HandlerUtils.postDelayed(new FinishTimeoutTask(), 5000L);
    }

    public final void loadAllModules() {
        for (String className : moduleClassNames) {
            loadModule(className);
        }
    }

    /**
     * Returns true when the class loads and extends StartupModule, even if shouldInit rejects it.
     * Returns false for null, unknown classes, other types or failed construction. newInstance
     * needs an accessible no-argument constructor.
     */
    public final boolean loadModule(String className) {
        if (className == null) {
            return false;
        }
        try {
            Class<?> moduleClass = Class.forName(className);
            if (StartupModule.class.isAssignableFrom(moduleClass)) {
                StartupModule module = (StartupModule) moduleClass.newInstance();
                if (module.shouldInit(AdSdkHost.getHost().getApplication())) {
                    loadedModules.add(module);
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setFinishListener(FinishListener listener) {
        finishListener = listener;
    }

    /**
     * Nothing is posted when no listener is set, so a finish that fires before setFinishListener
     * is not delivered.
     */
    public void dispatchFinish(int status) {
        String message = HexDecryptUtils.decrypt(new byte[]{}, 252) + status;
        AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 123), message);
        if (finishListener != null) {
            if (status == 2) {
                AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 168),
                        Base64DecryptUtils.decrypt(new byte[]{}, 59));
            }
            HandlerUtils.post(new NotifyFinishTask());
        }
    }

    public void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        loadAllModules();

        // Tests the name list, not loadedModules, so listed modules that fail to load or are
        // rejected still wait for the 5-second delay.
        if (moduleClassNames.size() > 0) {
            scheduleFinishCheck();
        } else {
            dispatchFinish(1);
        }
    }

}
