/*
 * Declares the analytics module's set-up, event tracking and activity and application life-cycle
 * calls. The two default methods map the Module callbacks onto the analytics methods:
 * onAttachBaseContext goes to attachBaseContext and onAppCreate goes to onApplicationCreate. An
 * implementation therefore only writes the analytics-named methods.
 */
package app.crypto.common.base.service.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.HashMap;

/** The analytics (report) module's service: its life-cycle hooks and events (app.crypto.strings.AnalyticsServiceImpl). */
public interface AnalyticsService extends app.sdk.core.plugin.module.AdModuleHolder.Module {
    void init(Context context);

    void trackEvent(Context context, String eventName, HashMap<String, String> eventData);

    void ensureInitialized();

    void attachBaseContext(Application application, Context context);

    void onActivityCreate(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);

    void onApplicationCreate(Application application);

    @Override
    default void onAttachBaseContext(Application application, Context context) {
        attachBaseContext(application, context);
    }

    @Override
    default void onAppCreate(Application application) {
        onApplicationCreate(application);
    }
}
