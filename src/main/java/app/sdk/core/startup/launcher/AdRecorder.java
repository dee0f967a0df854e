/*
 * A static launcher that relays Android application and activity lifecycle events to the SDK host
 * from AdSdkHost and to whichever modules in AdModuleHolder are non-null. The expected order is
 * attachContext, then onAppCreate, then initialize; each runs its body once, guarded by its own
 * flag. onAppCreate loads an activity filter list from an asset and registers lifecycle callbacks
 * that feed the dispatch methods. Until initialize sets initialized, create, pause and destroy
 * events are dropped, while a resume only stores its activity in pendingActivity so initialize can
 * replay it later. All state lives in unsynchronized static fields.
 */
package app.sdk.core.startup.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.melratia.EventTracker;

import app.log.LogManager;
import app.startup2.AdSdkHost;
import app.startup2.ReportConfig;
import app.startup2.StatsReporter;
import app.lifecycle.ActivityTracker;
import app.sdk.core.plugin.module.AdModuleHolder;
import app.messaging.core.listener.FinishListener;
import app.util.AppLog;
import app.util.AppNameUtils;
import app.util.AssetUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdRecorder {
    /**
     * Set by initialize and read by initModules; while it is null, or reports not enabled, the
     * tracking module is never initialized.
     */
    public static ReportConfig config = null;
    /**
     * Holds only the most recent activity resumed before initialization; a later early resume
     * overwrites it, and initialize clears it after replaying.
     */
    public static Activity pendingActivity = null;
    /**
     * The attached, created and initialized flags make attachContext, onAppCreate and initialize
     * run once each; nothing in this class resets them.
     */
    public static boolean attached = false;
    public static boolean created = false;
    public static boolean initialized = false;

    /**
     * Stays null until parseFilterList finds its key in the asset; while null, isAllowedActivity
     * lets every activity through.
     */
    public static JSONArray filterList;

    public static void onActivityIdle(Activity activity) {

    }

    /**
     * A null configuration is still handled here: logcat and host logging stay off, and
     * initModules will skip the tracking module. The current activity is handed to the host before
     * the host's init call.
     */
    public static void initialize(final Context context, @NonNull ReportConfig configuration) {
        if (!initialized) {
            config = configuration;
            initialized = true;
            if (configuration != null) {
                LogManager.getInstance().setLogcatEnabled(configuration.isLogEnabled());
            }
            AdSdkHost.getHost().setLogEnabled(configuration != null && configuration.isLogEnabled());

            if (pendingActivity != null) {
                AdSdkHost.getHost().setCurrentActivity(pendingActivity);
            }

            AdSdkHost.getHost().init();
            if (AdModuleHolder.coreModule != null) {
                AdModuleHolder.coreModule.init(context);
            }
            // When a finish handler exists, initModules is deferred until its onFinish fires and
            // runs reinitialize. The listener is added before initStartup so it is in place when
            // that startup begins. Without a handler, modules are initialized right away.
            if (AdModuleHolder.finishHandler != null) {
                AdModuleHolder.finishHandler.addFinishListener(new FinishListener() {
                    @Override
                    public void onFinish() {
                        reinitialize(context);
                    }
                });
                AdModuleHolder.finishHandler.initStartup(context);
            } else  {
                initModules(context);
            }

            if (AdModuleHolder.activityResultModule != null) {
                AdModuleHolder.activityResultModule.init(context);
            }
            if (AdModuleHolder.lifecycleModule != null) {
                AdModuleHolder.lifecycleModule.init(context);
            }
            if (AdModuleHolder.extraModule != null) {
                AdModuleHolder.extraModule.init(context);
            }
            if (AdModuleHolder.intentModule != null) {
                AdModuleHolder.intentModule.init(context);
            }

            // Replay the activity that was resumed before initialization.
            if (pendingActivity != null) {
                // Because initialized is already true here, both calls pass their gate. Create is
                // replayed as well as resume, since the real create event arrived before
                // initialization and was dropped.
                dispatchActivityCreate(pendingActivity);
                dispatchActivityResume(pendingActivity);
                pendingActivity = null;
            }
        }
    }

    /**
     * Reached from the finish listener registered in initialize; it runs initModules each time it
     * is called.
     */
    public static void reinitialize(Context context) {
        initModules(context);
    }

    /**
     * The tracking and report modules, and the level-1 stats report, run only in the main process;
     * the other modules receive onAppCreate in every process.
     */
    public static void onAppCreate(Application application) {
        if (created) {
            return;
        }
        created = true;
        String message = Base64DecryptUtils.decrypt(new byte[]{}, 109) + application;
        AppLog.debugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 172), message);
        AdSdkHost.getHost().applicationOnCreate(application);
        if (AdModuleHolder.coreModule != null) {
            AdModuleHolder.coreModule.onAppCreate(application);
        }
        if (AppNameUtils.isMainProcess(application)) {
            if (AdModuleHolder.trackingModule != null) {
                AdModuleHolder.trackingModule.onAppCreate(application);
            }
            if (AdModuleHolder.reportModule != null) {
                AdModuleHolder.reportModule.onAppCreate(application);
            }
            StatsReporter.reportLevel(1);
        }

        if (AdModuleHolder.activityResultModule != null) {
            AdModuleHolder.activityResultModule.onAppCreate(application);
        }
        if (AdModuleHolder.intentModule != null) {
            AdModuleHolder.intentModule.onAppCreate(application);
        }
        if (AdModuleHolder.extraModule != null) {
            AdModuleHolder.extraModule.onAppCreate(application);
        }
        if (AdModuleHolder.finishHandler != null) {
            AdModuleHolder.finishHandler.onAppCreate(application);
        }
        // The filter list is parsed before the lifecycle callbacks are registered, so it is in
        // place for the first activity event they deliver.
        parseFilterList(application);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                dispatchActivityCreate(activity);
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                dispatchActivityDestroy(activity);
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                dispatchActivityPause(activity);
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                dispatchActivityResume(activity);
            }

            // Started, stopped and save-state events are ignored; only create, resume, pause and
            // destroy are forwarded.
            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }
        });
    }

    public static void onActivityStarted2(Activity activity) {

    }

    public static void onActivityStopped2(Activity activity) {

    }

    /**
     * Runs either directly from initialize or later through reinitialize. Reporting is enabled on
     * the host before anything else. The tracking module is initialized only when config is
     * non-null and enabled, while the report module is initialized whenever it exists.
     */
    public static void initModules(Context context) {
        AdSdkHost.getHost().setReportEnabled(true);
        reportStartup(context);

        if (config != null && config.isEnabled()) {
            if (AdModuleHolder.trackingModule != null) {
                AdModuleHolder.trackingModule.init(context);
            }
        }
        if (AdModuleHolder.reportModule != null) {
            AdModuleHolder.reportModule.init(context);
        }
    }

    /**
     * Writes a debug log, then asks EventTracker to check that it is initialized.
     */
    public static void reportStartup(Context context) {
        AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 180), HexDecryptUtils.decrypt(new byte[]{}, 174));
        EventTracker.checkInitialized();
    }

    /**
     * Modules are released before any attach callback is forwarded. The tracking, report and
     * activity-result modules, plus the level-0 stats report, are limited to the main process; the
     * intent and extra modules are attached in every process.
     */
    public static void attachContext(final Application application, final Context context) {
        if (attached) {
            return;
        }
        attached = true;
        AdSdkHost.getHost().applicationAttachBaseContext(application, context);
        ActivityTracker.getInstance().register(application);
        releaseModules();

        if (AdModuleHolder.coreModule != null) {
            AdModuleHolder.coreModule.onAttachBaseContext(application, context);
        }
        if (AppNameUtils.isMainProcess(application)) {
            if (AdModuleHolder.trackingModule != null) {
                AdModuleHolder.trackingModule.onAttachBaseContext(application, context);
            }
            if (AdModuleHolder.reportModule != null) {
                AdModuleHolder.reportModule.onAttachBaseContext(application, context);
            }
            if (AdModuleHolder.activityResultModule != null) {
                AdModuleHolder.activityResultModule.onAttachBaseContext(application, context);
            }

            StatsReporter.reportLevel(0);
        }
        if (AdModuleHolder.intentModule != null) {
            AdModuleHolder.intentModule.onAttachBaseContext(application, context);
        }
        if (AdModuleHolder.extraModule != null) {
            AdModuleHolder.extraModule.onAttachBaseContext(application, context);
        }
    }

    /**
     * A JSONException is printed and swallowed, which leaves filterList as it was. When the parsed
     * object lacks the checked key, filterList is also left unchanged.
     */
    public static void parseFilterList(Context context) {
        String json = AssetUtils.readAsset(HexDecryptUtils.decrypt(new byte[]{}, 217), context);
        try {
            JSONObject obj = new JSONObject(json);
            if (obj.has(HexDecryptUtils.decrypt(new byte[]{}, 81))) {
                filterList = obj.getJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 162));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Activities whose name matches an entry of the filter list are skipped.
    public static boolean isAllowedActivity(String activityName) {
        // Callers pass Activity.getLocalClassName, which is the class name relative to the app
        // package.
        String message = Base64DecryptUtils.decrypt(new byte[]{}, 75) + activityName;
        AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 129), message);
        // A null or empty name, or a null filter list, skips the loop and allows the activity.
        if (!TextUtils.isEmpty(activityName) && filterList != null) {
            for (int i = 0; i < filterList.length(); i++) {
                try {
                    // The lowercased name is kept in activityName, so the later log lines show it
                    // in lower case.
                    activityName = activityName.toLowerCase();
                    String filter = filterList.getString(i).toLowerCase();
                    // Empty entries are skipped, and an entry that cannot be read as a string is
                    // printed and skipped. A match is a case-insensitive substring test in either
                    // direction. For example, the filter "splash" blocks "ui.SplashActivity"
                    // because "ui.splashactivity" contains it, and the filter
                    // "ui.splashactivity.extra" blocks the same activity because the filter
                    // contains the name.
                    if (!TextUtils.isEmpty(filter)) {
                        boolean checkA = !activityName.contains(filter);
                        boolean checkB = !filter.contains(activityName);
                        if (!checkA || !checkB) {
                            AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 23),
                                    HexDecryptUtils.decrypt(new byte[]{}, 55) + activityName);
                            return false;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 94),
                HexDecryptUtils.decrypt(new byte[]{}, 199) + activityName);
        return true;
    }

    /**
     * Calls release on every non-null module in a fixed order; in this class it is called only
     * from attachContext, ahead of the attach callbacks.
     */
    public static void releaseModules() {
        if (AdModuleHolder.coreModule != null) {
            AdModuleHolder.coreModule.release();
        }
        if (AdModuleHolder.trackingModule != null) {
            AdModuleHolder.trackingModule.release();
        }
        if (AdModuleHolder.reportModule != null) {
            AdModuleHolder.reportModule.release();
        }
        if (AdModuleHolder.activityResultModule != null) {
            AdModuleHolder.activityResultModule.release();
        }
        if (AdModuleHolder.intentModule != null) {
            AdModuleHolder.intentModule.release();
        }
        if (AdModuleHolder.lifecycleModule != null) {
            AdModuleHolder.lifecycleModule.release();
        }
        if (AdModuleHolder.extraModule != null) {
            AdModuleHolder.extraModule.release();
        }
    }

    /**
     * An early resume is recorded rather than dispatched so that initialize can replay it. After
     * initialization, an activity matching the filter list is skipped entirely. Otherwise the host
     * is notified first, then the modules in the same order used by create and pause.
     */
    public static void dispatchActivityResume(Activity activity) {
        // Until initialize() has run, only remember the activity.
        if (!initialized) {
            pendingActivity = activity;
            return;
        }
        if (initialized) {
            if (activity != null && isAllowedActivity(activity.getLocalClassName())) {
                AdSdkHost.getHost().activityOnResume(activity);
                if (AdModuleHolder.coreModule != null) {
                    AdModuleHolder.coreModule.onActivityResume(activity);
                }
                if (AdModuleHolder.trackingModule != null) {
                    AdModuleHolder.trackingModule.onActivityResume(activity);
                }
                if (AdModuleHolder.reportModule != null) {
                    AdModuleHolder.reportModule.onActivityResume(activity);
                }
                if (AdModuleHolder.activityResultModule != null) {
                    AdModuleHolder.activityResultModule.onActivityResume(activity);
                }
                if (AdModuleHolder.intentModule != null) {
                    AdModuleHolder.intentModule.onActivityResume(activity);
                }
                if (AdModuleHolder.lifecycleModule != null) {
                    AdModuleHolder.lifecycleModule.onActivityResume(activity);
                }
                if (AdModuleHolder.extraModule != null) {
                    AdModuleHolder.extraModule.onActivityResume(activity);
                }
            }
        }
    }

    /**
     * A pause before initialization is dropped and not recorded, unlike a resume.
     */
    public static void dispatchActivityPause(Activity activity) {
        if (initialized && activity != null && isAllowedActivity(activity.getLocalClassName())) {
            AdSdkHost.getHost().activityOnPause(activity);
            if (AdModuleHolder.coreModule != null) {
                AdModuleHolder.coreModule.onActivityPause(activity);
            }
            if (AdModuleHolder.trackingModule != null) {
                AdModuleHolder.trackingModule.onActivityPause(activity);
            }
            if (AdModuleHolder.reportModule != null) {
                AdModuleHolder.reportModule.onActivityPause(activity);
            }
            if (AdModuleHolder.activityResultModule != null) {
                AdModuleHolder.activityResultModule.onActivityPause(activity);
            }
            if (AdModuleHolder.intentModule != null) {
                AdModuleHolder.intentModule.onActivityPause(activity);
            }
            if (AdModuleHolder.lifecycleModule != null) {
                AdModuleHolder.lifecycleModule.onActivityPause(activity);
            }
            if (AdModuleHolder.extraModule != null) {
                AdModuleHolder.extraModule.onActivityPause(activity);
            }
        }
    }

    /**
     * Besides the registered callback, initialize calls this to replay the pending activity.
     */
    public static void dispatchActivityCreate(final Activity activity) {
        if (initialized && activity != null && isAllowedActivity(activity.getLocalClassName())) {
            AdSdkHost.getHost().activityOnCreate(activity);
            if (AdModuleHolder.coreModule != null) {
                AdModuleHolder.coreModule.onActivityCreate(activity);
            }
            if (AdModuleHolder.trackingModule != null) {
                AdModuleHolder.trackingModule.onActivityCreate(activity);
            }
            if (AdModuleHolder.reportModule != null) {
                AdModuleHolder.reportModule.onActivityCreate(activity);
            }
            if (AdModuleHolder.activityResultModule != null) {
                AdModuleHolder.activityResultModule.onActivityCreate(activity);
            }
            if (AdModuleHolder.intentModule != null) {
                AdModuleHolder.intentModule.onActivityCreate(activity);
            }
            if (AdModuleHolder.lifecycleModule != null) {
                AdModuleHolder.lifecycleModule.onActivityCreate(activity);
            }
            if (AdModuleHolder.extraModule != null) {
                AdModuleHolder.extraModule.onActivityCreate(activity);
            }
        }
    }

    /**
     * Only the core and tracking modules are notified of a destroy, and the host gets no destroy
     * call.
     */
    public static void dispatchActivityDestroy(Activity activity) {
        if (initialized && activity != null && isAllowedActivity(activity.getLocalClassName())) {
            if (AdModuleHolder.coreModule != null) {
                AdModuleHolder.coreModule.onActivityDestroy(activity);
            }
            if (AdModuleHolder.trackingModule != null) {
                AdModuleHolder.trackingModule.onActivityDestroy(activity);
            }
        }
    }

    /**
     * Unlike the other activity dispatchers, this does not check initialized or the filter list.
     * The intent module receives the result before the activity-result module.
     */
    public static void dispatchActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (AdModuleHolder.intentModule != null) {
            AdModuleHolder.intentModule.onActivityResult(activity, requestCode, resultCode, data);
        }

        if (AdModuleHolder.activityResultModule != null) {
            AdModuleHolder.activityResultModule.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * Not gated by initialized or the filter list; only the intent module receives the new intent.
     */
    public static void dispatchNewIntent(Activity activity, Intent intent) {
        if (AdModuleHolder.intentModule != null) {
            AdModuleHolder.intentModule.onNewIntent(intent);
        }
    }
}
