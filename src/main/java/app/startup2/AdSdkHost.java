package app.startup2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import app.ads.core.AdSdk;
import app.config3.XmlConfigParser2;
import app.landing.launch.AppGlobals;
import app.lifecycle.CurrentActivity;
import app.log.LogManager;
import app.util.KvStore;
import app.util.PrefsUtils;
import com.torletor.login.SocialLoginManager;
import sdk.core.AdGlobalConfig;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's host: the application, its context and the current activity, the init state and its listeners.
 */
public final class AdSdkHost {
    private static final AdSdkHost HOST = new AdSdkHost();

    private Application application;
    private Context context;
    private Activity currentActivity;
    private volatile boolean ready;
    private volatile boolean reportEnabled;
    private Integer initResult;
    private XmlConfigParser2 configParser;
    private final List<CompletionListener> completionListeners = new CopyOnWriteArrayList<>();

    public interface CompletionListener {
        void onResult(int code);
    }

    public static AdSdkHost getHost() {
        return HOST;
    }

    public static AdSdkHost getInstance() {
        return HOST;
    }

    public void applicationAttachBaseContext(Application app, Context base) {
        application = app;
        context = base;
        AppGlobals.appContext = base;
        KvStore.init(base);
        PrefsUtils.init(base);
    }

    public void applicationOnCreate(Application app) {
        application = app;
        context = app.getApplicationContext() != null ? app.getApplicationContext() : app;
        AppGlobals.appContext = context;
        AdSdk.init(app);
    }

    public void activityOnCreate(Activity activity) {
        setCurrentActivity(activity);
        if (AdGlobalConfig.getInstance(activity).isAgreementAccepted()) {
            SocialLoginManager.getInstance().activityOnCreate(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        setCurrentActivity(activity);
        SocialLoginManager.getInstance().activityOnResume(activity);
    }

    public void activityOnPause(Activity activity) {
        SocialLoginManager.getInstance().activityOnPause(activity);
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    /** Marks the host ready and tells the completion listeners. */
    public void init() {
        ready = true;
        initResult = 0;
        for (CompletionListener listener : completionListeners) {
            listener.onResult(initResult);
        }
    }

    public void addCompletionListener(CompletionListener listener) {
        completionListeners.add(listener);
        if (initResult != null) {
            listener.onResult(initResult);
        }
    }

    public Context getContext() {
        return context;
    }

    public Application getApplication() {
        return application;
    }

    public Activity getActivity() {
        return currentActivity;
    }

    public Activity getCurrentActivity() {
        return currentActivity != null ? currentActivity : CurrentActivity.getInstance().get();
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isInitialized() {
        return ready;
    }

    public Integer getInitResult() {
        return initResult;
    }

    public XmlConfigParser2 getConfigParser() {
        return configParser;
    }

    /** The package's channel information, null when the package carries none. */
    public app.config3.RemoteConfig getPrimaryConfig() {
        return app.config3.RemoteConfig.load(context);
    }

    public void setLogEnabled(boolean enabled) {
        LogManager.getInstance().setLogcatEnabled(enabled);
    }

    public void setReportEnabled(boolean enabled) {
        reportEnabled = enabled;
    }

    private final List<KeyValueCallback> valueCallbacks = new CopyOnWriteArrayList<>();

    public interface KeyValueCallback {
        void onValue(String key, String value);
    }

    public void addCallback(KeyValueCallback callback) {
        valueCallbacks.add(callback);
    }

    /** Hands a key/value pair the host received to each callback. */
    public void dispatchValue(String key, String value) {
        for (KeyValueCallback callback : valueCallbacks) {
            callback.onValue(key, value);
        }
    }

    /** Sign-out from the exit dialog: no account is signed in on the host, so there is nothing to leave. */
    public void logout() {
    }

    /** The host's own settings (its config XML's values), next to the package's channel information. */
    public java.util.Map<String, String> getSecondaryConfig() {
        return configParser == null ? null : configParser.values;
    }
}
