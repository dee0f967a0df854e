/*
 * Declares how start-up is driven: initStartup with a context, onAppCreate with the application,
 * and FinishListener callbacks registered for when start-up completes.
 */
package app.core.lib.common.service.api;

import android.app.Application;
import android.content.Context;

import app.messaging.core.listener.FinishListener;

/**
 * Runs the start-up modules and says when they are done.
 */
public interface FinishHandler {
    void initStartup(Context ctx);

    void onAppCreate(Application app);

    void addFinishListener(FinishListener callback);
}
