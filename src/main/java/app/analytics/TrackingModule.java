/*
 * Each callback fetches TrackingSdk.getInstance() anew and calls the matching method, so the SDK
 * owns all tracking state. The ServiceImpl annotation marks this class as a ModuleLifecycle
 * implementation. The SDK's init is started from init, while onReady only touches the instance.
 */
package app.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.module.service.ModuleLifecycle;

/**
 * 将模块生命周期回调转发给 TrackingSdk
 *
 */
@ServiceImpl
public class TrackingModule implements ModuleLifecycle {
    @Override
    public void init(Context context) {
        // The context passed in is not handed on; the SDK's init takes no arguments.
        TrackingSdk.getInstance().init();
    }

    @Override
    public void onReady() {
        // Only fetches the instance; no method is called on it.
        TrackingSdk.getInstance();
    }

    @Override
    public void onActivityCreate(Activity activity) {
        TrackingSdk.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        TrackingSdk.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        TrackingSdk.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        TrackingSdk.getInstance().activityOnDestroy(activity);
    }

    @Override
    public void onAppCreate(Application application) {
        TrackingSdk.getInstance().applicationOnCreate(application);
    }

    @Override
    public void onAppAttachBaseContext(Application application, Context context) {
        // Passes both the application and its base context unchanged.
        TrackingSdk.getInstance().applicationAttachBaseContext(application,context);
    }
}
