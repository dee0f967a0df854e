/*
 * Service implementation that hands app startup to StartupManager. initStartup runs the manager's
 * init, and addFinishListener adapts an outside FinishListener to the manager's own listener type.
 * onAppCreate does nothing.
 */
package app.startup;

import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.core.lib.common.service.api.FinishHandler;
import app.messaging.core.listener.FinishListener;

@ServiceImpl
public class ServiceInitializer implements FinishHandler {

    @Override
    public void initStartup(Context ctx) {
        StartupManager.getManager().init();
    }

    @Override
    public void onAppCreate(Application app) {
    }

    @Override
    public void addFinishListener(final FinishListener callback) {
        // Replaces any listener set earlier, since StartupManager keeps only one; a null callback
        // is skipped when finish fires.
        StartupManager.getManager().setFinishListener(new StartupManager.FinishListener() {
            @Override
            public void onFinish() {
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }
}
