package app.dialog;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import app.sdk.core.plugin.module.AdModuleHolder;

/** The launcher's intent-module slot: hands the launcher's calls to the pay hooks ({@link TrackLifecycleImpl}). */
public class PayModule implements AdModuleHolder.Module {
    private final TrackLifecycleImpl hooks = new TrackLifecycleImpl();

    @Override
    public void init(Context context) {
        hooks.init(context);
    }

    @Override
    public void onAppCreate(Application application) {
        hooks.applicationOnCreate(application);
    }

    @Override
    public void onAttachBaseContext(Application application, Context context) {
        hooks.applicationAttachBaseContext(application, context);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        hooks.activityOnCreate(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        hooks.activityOnResume(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        hooks.activityOnPause(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        hooks.activityOnActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        hooks.activityOnNewIntent(intent);
    }

    @Override
    public void release() {
        hooks.prepare();
    }
}
