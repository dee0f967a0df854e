/*
 * Forwards each application and activity lifecycle callback of LifecycleDelegate to the PayManager
 * singleton, passing arguments through unchanged. The class holds no state, so PayManager sees the
 * callbacks in the order the caller makes them.
 */
package app.dialog;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.razerdp.annotations.modules.ServiceImpl;

import sdk.core.base.common.service.lifecycle.LifecycleDelegate;

@ServiceImpl
public class TrackLifecycleImpl implements LifecycleDelegate {
    @Override
    public void init(Context context) {
        PayManager.getInstance().init(context);
    }

    @Override
    public void applicationOnCreate(Application application) {
        PayManager.getInstance().applicationOnCreate(application);
    }

    @Override
    public void applicationAttachBaseContext(Application application, Context base) {
        PayManager.getInstance().applicationAttachBaseContext(application, base);
    }

    @Override
    public void activityOnCreate(Activity activity) {
        PayManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void activityOnResume(Activity activity) {
        PayManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void activityOnPause(Activity activity) {
        PayManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // The request and result codes are passed as received, and data may be null when the
        // finished activity set no result intent.
        PayManager.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void activityOnNewIntent(Intent intent) {
        PayManager.getInstance().activityOnNewIntent(intent);
    }

    @Override
    public void prepare() {
        // Only obtains the singleton and calls nothing on it, so whatever getInstance does on
        // first use happens here rather than in a later callback.
        PayManager.getInstance();
    }
}
