/*
 * Extends the launcher's Module and redeclares its lifecycle calls without bodies, adding onReady
 * and onAppAttachBaseContext. An implementer must therefore write every one of them instead of
 * inheriting the empty defaults.
 */
package app.module.service;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/** A module's hooks into the host's life cycle (the tracking module, app.analytics.TrackingModule). */
public interface ModuleLifecycle extends app.sdk.core.plugin.module.AdModuleHolder.Module {
    void init(Context context);

    void onReady();

    void onActivityCreate(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);

    void onActivityDestroy(Activity activity);

    void onAppCreate(Application application);

    void onAppAttachBaseContext(Application application, Context context);

    /**
     * Routes the launcher's onAttachBaseContext to onAppAttachBaseContext, so an implementer
     * writes only the latter and the launcher's call still reaches it.
     */
    @Override
    default void onAttachBaseContext(Application application, Context context) {
        onAppAttachBaseContext(application, context);
    }
}
