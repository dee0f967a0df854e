/*
 * A registry of static module slots: seven lifecycle Module slots, a FinishHandler, and many typed
 * optional slots. The filled slots use field initializers, so first use of this class constructs
 * AdManagerModule, TrackingModule, AnalyticsServiceImpl, TrackLifecycleImpl and ServiceInitializer
 * at that moment, and any side effect of those constructors runs with it. Every slot is public,
 * static and mutable, so any code may replace or clear it. A slot that holds null has no module.
 */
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
    /**
     * Built when the class is initialised, like trackingModule, reportModule, intentModule and
     * finishHandler; assigning the field later only replaces the reference.
     */
    public static Module coreModule = new ad.adapter.base.AdManagerModule();
    public static Module trackingModule = new app.analytics.TrackingModule();
    public static Module reportModule = new app.crypto.strings.AnalyticsServiceImpl();
    /**
     * Stays null until some code assigns it, as do lifecycleModule and extraModule.
     */
    public static Module activityResultModule;
    public static Module intentModule = new app.dialog.TrackLifecycleImpl();
    public static Module lifecycleModule;
    public static Module extraModule;
    /**
     * A ServiceInitializer fills the FinishHandler role and is built together with the modules
     * above.
     */
    public static FinishHandler finishHandler = new ServiceInitializer();

    // GameSdk's optional module slots: no module of the tree fills one, so each stays null.
    public static GameModules.AppLaunchHandler appLaunchHandler;
    /**
     * Both push slots share the PushHandler type, so one implementation type could serve either
     * slot.
     */
    public static GameModules.PushHandler oppoPushHandler;
    public static GameModules.PushHandler vivoPushHandler;
    public static app.sdk.base.core.module.impl.SdkInitializer sdkInitializer;
    public static GameModules.WebGameHandler webGameHandler;
    public static GameModules.RedPacketModule redPacketModule;
    public static app.sdk.core.common.module.api.IntegralModule integralModule;
    public static app.sdk.core.common.module.api.PayModule payModule;
    public static app.sdk.core.common.module.api.PayModuleV3 payModuleV3;
    public static GameModules.QuestionModule questionModule;
    public static GameModules.SurveyModule surveyModule;
    public static app.module.task.VersionNetTask verNetTask;
    public static app.module.task.SurveyWinTask surveyWinTask;
    public static app.module.task.BrowserKernelModule qbSdk;
    public static GameModules.Reporter reporter;
    public static GameModules.AdModule adLoader;
    /**
     * adLoader, rewardAdModule and promotionAdModule share the AdModule type but are assigned
     * separately.
     */
    public static GameModules.AdModule rewardAdModule;
    public static GameModules.AdModule promotionAdModule;
    /**
     * overseaModule and statisticsAdModule share InitModule, whose only call is init().
     */
    public static GameModules.InitModule overseaModule;
    public static GameModules.InitModule statisticsAdModule;
    public static app.sdk.core.base.module.api.CoreService authModule;
    public static app.sdk.core.base.module.api.IntegralModule newIntegralModule;
    public static app.sdk.core.base.module.api.IntegralModuleV3 integralModuleV3;
    public static app.sdk.core.base.module.api.NotificationModule notificationModule;
    public static GameModules.AppListListener listener;
    public static GameModules.IntegralLoader loader;
    public static GameModules.UploadListener upDataListener;
    public static GameModules.IntegralManager integralManager;
    public static GameModules.OrderStateManager orderStateManager;
    public static GameModules.IntegralManagerV3 integralManagerV3;
    /**
     * surveyManager and surveyProductManager share the SurveyManager type.
     */
    public static GameModules.SurveyManager surveyManager;
    public static GameModules.SurveyManager surveyProductManager;
    public static app.sdk.core.messaging.module.api.SdkBridge sdkBridge;

    /** What the launcher calls on a module; each call does nothing unless the module handles it. */
    public interface Module {
        default void init(Context context) { }
        default void onAppCreate(Application application) { }
        default void onAttachBaseContext(Application application, Context context) { }
        default void onActivityCreate(Activity activity) { }
        default void onActivityResume(Activity activity) { }
        default void onActivityPause(Activity activity) { }
        default void onActivityDestroy(Activity activity) { }
        /**
         * Passes the request code, result code and Intent through to the module unchanged.
         */
        default void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) { }
        default void onNewIntent(Intent intent) { }
        /**
         * release() also defaults to nothing, so a module with nothing to free need not implement
         * it.
         */
        default void release() { }
    }
}
