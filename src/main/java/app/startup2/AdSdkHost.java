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

    // ---- The game's platform calls through GameSdk (issue 11). The platform (account, pages, feedback, word filter,
    // reports) is not part of this tree: each call is recorded in order for the host to read; the bridge listeners
    // go to their bridges; config text comes from the host config.
    public final List<String> gameCalls = new CopyOnWriteArrayList<>();
    private com.natives.NativeBridge.LogCallback logObserver;
    private com.errors.ErrorBridge.ErrorListener errorHandler;
    private com.tecidy.TrackingBridge.ValueCallback2 requestListener;
    private com.tecidy.TrackingBridge.EventCallback statusListener;
    private com.tecidy.TrackingBridge.ResponseCallback adListener;
    private com.tecidy.TrackingBridge.StatusCallback customListener;

    private void record(String name, Object... args) {
        StringBuilder call = new StringBuilder(name);
        for (Object arg : args) {
            call.append('|').append(arg);
        }
        gameCalls.add(call.toString());
    }

    public void attachAdView() { record("attachAdView"); }
    public void closeAccount() { record("closeAccount"); }
    public void downloadApp(String appId) { record("downloadApp", appId); }
    public void flushData() { record("flushData"); }
    public void handleJsonRedirect(String data, String data2) { record("handleJsonRedirect", data, data2); }
    public void openLink(String data) { record("openLink", data); }
    public void openUrl(String url) { record("openUrl", url); }
    public void refreshConfig() { record("refreshConfig"); }
    public void reportEvent(String content, String contact) { record("reportEvent", content, contact); }
    public void reportExit() { record("reportExit"); }
    public void reportForeground() { record("reportForeground"); }
    public void reportLaunch() { record("reportLaunch"); }
    public void reportSessionStart() { record("reportSessionStart"); }
    public void sendMessage(String data, String data2) { record("sendMessage", data, data2); }
    public void setAccount(String params) { record("setAccount", params); }
    public void setAppKey(String code) { record("setAppKey", code); }
    public void setChannel(String url) { record("setChannel", url); }
    public void setPolicy(int audit) { record("setPolicy", audit); }
    public void setUserData(String data) { record("setUserData", data); }
    public void showWebDialog(String data, String data2) { record("showWebDialog", data, data2); }
    public void startSession() { record("startSession"); }
    public void stopTracking() { record("stopTracking"); }
    public void suspendSession() { record("suspendSession"); }

    public void reportException(String supType, String accountType, String accountId, String openId, String orgId,
                                int bindTime) {
        record("reportException", supType, accountType, accountId, openId, orgId, bindTime);
    }

    public void reportLogin(int svcId, String seedKey, String userKey, String roleTag, String idHash, int hourlyFlag,
                            int ratio, int stage, int diskBytes, String evtVal, String userName, String mobile,
                            String qq) {
        record("reportLogin", svcId, seedKey, userKey, roleTag, idHash, hourlyFlag, ratio, stage, diskBytes, evtVal,
                userName, mobile, qq);
    }

    public void reportLoginEvent(String key, String extraData, boolean isLogout) {
        record("reportLoginEvent", key, extraData, isLogout);
    }

    public void trackEvent(int amount, String itemName, String projectKey, String extraKey, String tempKey, int min,
                           int max, int pos, int camp, String cid, String tempKey2, String extraKey2, String orderId) {
        record("trackEvent", amount, itemName, projectKey, extraKey, tempKey, min, max, pos, camp, cid, tempKey2,
                extraKey2, orderId);
    }

    public void trackSdkEvent(int type, String remark, int status, int priceNum, int moneyNum, String info,
                              String channelId, String method) {
        record("trackSdkEvent", type, remark, status, priceNum, moneyNum, info, channelId, method);
    }

    /** A host config value by name, "" when the host config has none. */
    public String resolveText(String name) {
        return configParser != null ? configParser.getValue(name, "") : "";
    }

    /** The word filter: with no word list shipped, a word passes unchanged. */
    public String transformValue(String word) {
        record("transformValue", word);
        return word;
    }

    /** The short name of an A/B test: with no test table shipped, the name itself. */
    public String transformUrl(String ab) {
        record("transformUrl", ab);
        return ab;
    }

    public void setNetworkListener(com.alvanex.LogBridge.Listener listener) {
        com.alvanex.LogBridge.setListener(listener);
    }

    public void registerCallback(com.event.bridge.EventBridge.Listener listener) {
        com.event.bridge.EventBridge.setListener(listener);
    }

    public void registerObserver(com.natives.NativeBridge.LogCallback callback) {
        logObserver = callback;
    }

    public void registerHandler(com.errors.ErrorBridge.ErrorListener listener) {
        errorHandler = listener;
    }

    public void setRequestListener(com.tecidy.TrackingBridge.ValueCallback2 listener) {
        requestListener = listener;
    }

    public void setStatusListener(com.tecidy.TrackingBridge.EventCallback listener) {
        statusListener = listener;
    }

    public void setAdListener(com.tecidy.TrackingBridge.ResponseCallback listener) {
        adListener = listener;
    }

    public void setCustomListener(com.tecidy.TrackingBridge.StatusCallback listener) {
        customListener = listener;
    }

    /** The game's notice request: there is no platform server to ask, so the answer is a failure with no notice. */
    public void resumeSession() {
        record("resumeSession");
        if (customListener != null) {
            customListener.onStatus("", 1, "");
        }
    }
}
