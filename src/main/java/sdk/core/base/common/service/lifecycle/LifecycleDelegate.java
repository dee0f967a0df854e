package sdk.core.base.common.service.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

/** A module's application and activity hooks. */
public interface LifecycleDelegate {
    void init(Context context);

    void applicationOnCreate(Application application);

    void applicationAttachBaseContext(Application application, Context base);

    void activityOnCreate(Activity activity);

    void activityOnResume(Activity activity);

    void activityOnPause(Activity activity);

    void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void activityOnNewIntent(Intent intent);

    void prepare();
}
