/*
 * Bridges the module host's lifecycle callbacks to the AdManager singleton. Each override passes
 * its application or activity argument unchanged to the matching AdManager method and adds no
 * state or checks of its own. Whatever order the host calls them in is the order AdManager sees.
 */
package ad.adapter.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import app.sdk.core.plugin.module.AdModuleHolder;

/**
 * The launcher's core module: hands the application and activity events to AdManager.
 */
public class AdManagerModule implements AdModuleHolder.Module {
    @Override
    public void init(Context context) {
        // The Context argument is dropped here; AdManager.init is called with no arguments.
        AdManager.getInstance().init();
    }

    @Override
    public void onAttachBaseContext(Application application, Context context) {
        AdManager.getInstance().applicationAttachBaseContext(application, context);
    }

    @Override
    public void onAppCreate(Application application) {
        AdManager.getInstance().applicationOnCreate(application);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        AdManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        AdManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        AdManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        AdManager.getInstance().activityOnDestroy(activity);
    }
}
