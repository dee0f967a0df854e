/*
 * Bridges AdModuleHolder.Module's callbacks to this interface's own method names. An implementer
 * writes the nine abstract methods; each Module callback is a default that forwards its arguments
 * unchanged to one of them, so overriding a default skips that forwarding. release forwards to
 * prepare.
 */
package sdk.core.base.common.service.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import app.sdk.core.plugin.module.AdModuleHolder;

/** A module's application and activity hooks; in the launcher's slot it takes the launcher's calls under its names. */
public interface LifecycleDelegate extends AdModuleHolder.Module {
    /**
     * init has no Module counterpart here, so only direct callers reach it.
     */
    void init(Context context);

    void applicationOnCreate(Application application);

    void applicationAttachBaseContext(Application application, Context base);

    void activityOnCreate(Activity activity);

    void activityOnResume(Activity activity);

    void activityOnPause(Activity activity);

    void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void activityOnNewIntent(Intent intent);

    void prepare();

    @Override
    default void onAppCreate(Application application) {
        // Same Application, passed through unchanged.
        applicationOnCreate(application);
    }

    @Override
    default void onAttachBaseContext(Application application, Context context) {
        // Android calls attachBaseContext before onCreate, so applicationAttachBaseContext runs
        // before applicationOnCreate.
        applicationAttachBaseContext(application, context);
    }

    @Override
    default void onActivityCreate(Activity activity) {
        activityOnCreate(activity);
    }

    @Override
    default void onActivityResume(Activity activity) {
        activityOnResume(activity);
    }

    @Override
    default void onActivityPause(Activity activity) {
        activityOnPause(activity);
    }

    @Override
    default void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // All four arguments are forwarded in order, with no filtering on request or result code.
        activityOnActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    default void onNewIntent(Intent intent) {
        activityOnNewIntent(intent);
    }

    @Override
    default void release() {
        // Module's release reaches the implementer's prepare; nothing else runs here.
        prepare();
    }
}
