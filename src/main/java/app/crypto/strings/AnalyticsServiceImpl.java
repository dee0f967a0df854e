/*
 * Adapts the AnalyticsService interface onto the AnalyticsDispatcher singleton. Each method
 * forwards its arguments unchanged to the matching dispatcher call, so initialization, event
 * reporting and the application and activity lifecycle hooks all reach one shared instance. The
 * @ServiceImpl annotation marks this class as the implementation for that interface.
 */
package app.crypto.strings;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.selvodor.ui.AnalyticsDispatcher;
import com.razerdp.annotations.modules.ServiceImpl;

import app.crypto.common.base.service.analytics.AnalyticsService;

import java.util.HashMap;

@ServiceImpl
public class AnalyticsServiceImpl implements AnalyticsService {

    @Override
    public void init(Context context) {
        AnalyticsDispatcher.getInstance().init(context);
    }

    /**
     * 统计事件上报
     */
    @Override
    public void trackEvent(Context context, String eventName, HashMap<String, String> eventData) {
        // The map is handed over as given, so a null or empty map reaches the dispatcher
        // unchanged.
        AnalyticsDispatcher.getInstance().event(context, eventName, eventData);
    }

    @Override
    public void ensureInitialized() {
        // Fetches the singleton and discards it. Unlike init, it calls no dispatcher method and
        // passes no context.
        AnalyticsDispatcher.getInstance();
    }

    @Override
    public void attachBaseContext(Application application, Context context) {
        AnalyticsDispatcher.getInstance().applicationAttachBaseContext(application, context);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        AnalyticsDispatcher.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        AnalyticsDispatcher.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        AnalyticsDispatcher.getInstance().activityOnPause(activity);
    }

    @Override
    public void onApplicationCreate(Application application) {
        AnalyticsDispatcher.getInstance().applicationOnCreate(application);
    }
}
