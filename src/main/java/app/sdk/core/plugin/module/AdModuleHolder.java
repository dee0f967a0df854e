package app.sdk.core.plugin.module;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import app.core.lib.common.service.api.FinishHandler;
import app.startup.ServiceInitializer;

/**
 * The launcher's module slots. Nothing loads the modules' service classes by annotation, so the slots are filled here
 * with the classes that implement those roles; a slot with no module stays null.
 */
public final class AdModuleHolder {
    public static Module coreModule = new ad.adapter.base.AdManagerModule();
    public static Module trackingModule = new app.analytics.AdRecorder();
    public static Module reportModule = new app.crypto.strings.AnalyticsServiceImpl();
    public static Module activityResultModule;
    public static Module intentModule = new app.dialog.PayModule();
    public static Module lifecycleModule;
    public static Module extraModule;
    public static FinishHandler finishHandler = new ServiceInitializer();

    /** What the launcher calls on a module; each call does nothing unless the module handles it. */
    public interface Module {
        default void init(Context context) { }
        default void onAppCreate(Application application) { }
        default void onAttachBaseContext(Application application, Context context) { }
        default void onActivityCreate(Activity activity) { }
        default void onActivityResume(Activity activity) { }
        default void onActivityPause(Activity activity) { }
        default void onActivityDestroy(Activity activity) { }
        default void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) { }
        default void onNewIntent(Intent intent) { }
        default void release() { }
    }
}
