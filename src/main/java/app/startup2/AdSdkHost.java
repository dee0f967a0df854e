package app.startup2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import app.ads.core.AdSdk;
import app.config2.HttpClientManager;
import app.config2.HttpResponse;
import app.config3.SplashConfig;
import app.config3.XmlConfigParser;
import app.dialog.SdkController;
import app.download.core.DownloadManager;
import app.landing.launch.AppGlobals;
import app.lifecycle.CurrentActivity;
import app.log.LogManager;
import app.share.launch.ShareLauncher;
import app.task.TaskExecutor;
import app.util.KvStore;
import app.util.PrefsUtils;
import app.util2.ProcessUtils;
import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.platform.provider.BaseAdProvider;
import com.plugin.agent.SocialAgent;
import com.reyun.tracking.utils.az;
import com.torletor.login.SocialLoginManager;
import com.valberio.LoginPayManager;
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
    private volatile boolean reportEnabled = true;
    private Integer initResult;
    private XmlConfigParser configParser;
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
        configParser = XmlConfigParser.parse(ProcessUtils.readXmlValue(HexDecryptUtils.decrypt(new byte[]{}, 67)));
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

    public XmlConfigParser getConfigParser() {
        return configParser;
    }

    /** The package's channel information, null when the package carries none. */
    public app.config3.ChannelInfo getPrimaryConfig() {
        return app.config3.ChannelInfo.load(context);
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

    /** Sign-out from the exit dialog: the sign-in plug-ins and the channel SDK's signed-in state. */
    public void logout() {
        for (Object agent : SocialLoginManager.getAgents(SocialLoginManager.getInstance())) {
            SocialLoginManager.getInstance().logout(((SocialAgent) agent).getAgentType());
        }
        BaseAdProvider channel = SdkController.getSdkInstance().findPlugin(106);
        if (channel instanceof LoginPayManager) {
            LoginPayManager.setLoggedIn((LoginPayManager) channel, false);
        }
    }

    /** The host's own settings (its config XML's values), next to the package's channel information. */
    public java.util.Map<String, String> getSecondaryConfig() {
        return configParser == null ? null : configParser.values;
    }

    // ---- The game's platform calls through GameSdk: pages open in the tree's web view through its
    // launcher, reports go to StatsReporter (the analytics dispatcher's events), server requests go to the az host
    // (HttpClientManager) and their answer or failure reaches the listener GameSdk registered. Page, event and request
    // names are the hidden-string placeholders of the stand-in.
    private com.natives.NativeBridge.LogCallback logObserver;
    private com.errors.ErrorBridge.ErrorListener errorHandler;
    private com.tecidy.TrackingBridge.ValueCallback2 requestListener;
    private com.tecidy.TrackingBridge.EventCallback statusListener;
    private com.tecidy.TrackingBridge.ResponseCallback adListener;
    private com.tecidy.TrackingBridge.StatusCallback customListener;
    private volatile String[] filterWords = new String[0];

    private static String join(Object... args) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < args.length; i++) {
            text.append(i == 0 ? "" : "|").append(args[i]);
        }
        return text.toString();
    }

    /** A URL on the platform server (the az host) with the value as its parameter. */
    private static String hostUrl(String path, Object... args) {
        return az.EXgMucpT(path, HexDecryptUtils.decrypt(new byte[]{}, 2)) + Uri.encode(join(args));
    }

    /** Opens the page in the web view over the current activity; nothing without a page address or an activity. */
    private void page(String url, String title, String extra) {
        Activity activity = getCurrentActivity();
        if (activity != null && url != null && url.startsWith("http")) {
            ShareLauncher.getShared().launchWebView(activity, url, title, extra);
        }
    }

    /** The first company's page of an agreement setting (as app.feedback.AgreementSettings reads them). */
    private void settingPage(String key) {
        page(SplashConfig.getInstance().getValue(key).split(",")[0].trim(), null, null);
    }

    private void report(String event, Object... args) {
        if (!reportEnabled) {
            return;
        }
        StatsReporter.postSingleEvent(event, join(args));
    }

    /**
     * Asks the platform server on a worker. Notices answer the notice listener (0 = got it), the word list fills the
     * word filter, the rest answer the status listener (HTTP code, body or failure, URL). Without a server the
     * failure answers at once.
     */
    private void request(final int kind, final String path, final Object... args) {
        final String url = hostUrl(path, args);
        Runnable call = new Runnable() {
            @Override
            public void run() {
                HttpResponse response = new HttpResponse();
                response.setMessage(HexDecryptUtils.decrypt(new byte[]{}, 3));
                if (url.startsWith("http")) {
                    response = HttpClientManager.getInstance().get(url);
                }
                boolean ok = response.getCode() == 200;
                String answer = ok ? response.getBodyString() : response.getMessage();
                if (kind == 1) {
                    if (customListener != null) {
                        customListener.onStatus(path, ok ? 0 : 1, answer);
                    }
                    return;
                }
                if (kind == 2 && ok) {
                    filterWords = answer.trim().isEmpty() ? new String[0] : answer.trim().split("[,\\s]+");
                }
                if (statusListener != null) {
                    statusListener.onEvent(response.getCode(), answer, url);
                }
            }
        };
        if (url.startsWith("http")) {
            TaskExecutor.getInstance().execute(call);
        } else {
            call.run();
        }
    }

    /** openUserAgreement*: the user agreement page. */
    public void attachAdView() { settingPage("user_agreement_url"); }
    public void closeAccount() { request(0, Base64DecryptUtils.decrypt(new byte[]{}, 4)); }

    /** An http(s) address is downloaded by the download manager; else it is a package, opened in the app store. */
    public void downloadApp(String appId) {
        if (appId != null && appId.startsWith("http")) {
            DownloadManager.getInstance().submit(new DownloadManager.DownloadTask(appId));
        } else {
            az.FkVcL(getCurrentActivity(), appId);
        }
    }

    /** wordFilterUpdate: loads the filtered words. */
    public void flushData() { request(2, Base64DecryptUtils.decrypt(new byte[]{}, 5)); }

    /** openMarketPlus: the package's store page, else the page given. */
    public void handleJsonRedirect(String packageName, String fallbackUrl) {
        if (!az.FkVcL(getCurrentActivity(), packageName)) {
            page(fallbackUrl, null, null);
        }
    }

    public void openLink(String data) { page(data, null, null); }
    public void openUrl(String url) { page(url, null, null); }
    /** updateADCfg. */
    public void refreshConfig() { request(0, Base64DecryptUtils.decrypt(new byte[]{}, 6)); }

    /** openFeedback: the feedback page, or the feedback sent to the server. */
    public void reportEvent(String content, String contact) {
        if (TextUtils.isEmpty(content)) {
            page(hostUrl(Base64DecryptUtils.decrypt(new byte[]{}, 7)), null, null);
        } else {
            request(0, Base64DecryptUtils.decrypt(new byte[]{}, 7), content, contact);
        }
    }

    /** openPrivacyPolicy. */
    public void reportExit() { settingPage("privacy_policy_url"); }
    /** openActivityPage, openActivityNotice, openRank: the platform's pages. */
    public void reportForeground() { page(hostUrl(Base64DecryptUtils.decrypt(new byte[]{}, 8)), null, null); }
    public void reportLaunch() { page(hostUrl(Base64DecryptUtils.decrypt(new byte[]{}, 9)), null, null); }
    public void reportSessionStart() { page(hostUrl(Base64DecryptUtils.decrypt(new byte[]{}, 10)), null, null); }
    /** openActivityWeb, openDialogWeb: the page given, with its extra. */
    public void sendMessage(String url, String extra) { page(url, null, extra); }
    /** getBlackConfig, getMailConfig. */
    public void setAccount(String params) { request(0, Base64DecryptUtils.decrypt(new byte[]{}, 11), params); }
    public void setAppKey(String code) { request(0, Base64DecryptUtils.decrypt(new byte[]{}, 12), code); }
    /** setGameSystemUrl: the platform server the requests go to. */
    public void setChannel(String url) { az.i1iiiIiI(url); }
    /** initGameConfig. */
    public void setPolicy(int audit) { request(0, Base64DecryptUtils.decrypt(new byte[]{}, 13), audit); }
    /** reportUserData. */
    public void setUserData(String data) { report(Base64DecryptUtils.decrypt(new byte[]{}, 14), data); }
    public void showWebDialog(String url, String extra) { page(url, null, extra); }
    /** The game's init: the session start report. */
    public void startSession() { report(Base64DecryptUtils.decrypt(new byte[]{}, 15)); }
    /** getReportUserData. */
    public void stopTracking() { request(0, Base64DecryptUtils.decrypt(new byte[]{}, 16)); }
    /** getGameNoticeConfig. */
    public void suspendSession() { request(1, Base64DecryptUtils.decrypt(new byte[]{}, 17)); }

    /** gameSystemBind. */
    public void reportException(String supType, String accountType, String accountId, String openId, String orgId,
                                int bindTime) {
        report(Base64DecryptUtils.decrypt(new byte[]{}, 18), supType, accountType, accountId, openId, orgId, bindTime);
    }

    /** gameSystemLogin. */
    public void reportLogin(int svcId, String seedKey, String userKey, String roleTag, String idHash, int hourlyFlag,
                            int ratio, int stage, int diskBytes, String evtVal, String userName, String mobile,
                            String qq) {
        report(Base64DecryptUtils.decrypt(new byte[]{}, 19), svcId, seedKey, userKey, roleTag, idHash, hourlyFlag,
                ratio, stage, diskBytes, evtVal, userName, mobile, qq);
    }

    /** openClientCenter: the account page for the key. */
    public void reportLoginEvent(String key, String extraData, boolean isLogout) {
        page(hostUrl(Base64DecryptUtils.decrypt(new byte[]{}, 20), key, isLogout), null, extraData);
    }

    /** gameSystemLogin (the second form). */
    public void trackEvent(int amount, String itemName, String projectKey, String extraKey, String tempKey, int min,
                           int max, int pos, int camp, String cid, String tempKey2, String extraKey2, String orderId) {
        report(Base64DecryptUtils.decrypt(new byte[]{}, 21), amount, itemName, projectKey, extraKey, tempKey, min, max,
                pos, camp, cid, tempKey2, extraKey2, orderId);
    }

    /** gameSystemReport. */
    public void trackSdkEvent(int type, String remark, int status, int priceNum, int moneyNum, String info,
                              String channelId, String method) {
        report(Base64DecryptUtils.decrypt(new byte[]{}, 22), type, remark, status, priceNum, moneyNum, info, channelId,
                method);
    }

    /** A host config value by name, "" when the host config has none. */
    public String resolveText(String name) {
        return configParser != null ? configParser.getValue(name, "") : "";
    }

    /** The word filter: each word of the loaded list is masked with '*'. */
    public String transformValue(String word) {
        if (word == null) {
            return null;
        }
        for (String filtered : filterWords) {
            word = word.replace(filtered, new String(new char[filtered.length()]).replace('\0', '*'));
        }
        return word;
    }

    /** The short name of an A/B test: its value in the host config, "" when it has none. */
    public String transformUrl(String ab) {
        return resolveText(ab);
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

    /** getLoginNoticeConfig: the notice, or the failure, to the notice listener. */
    public void resumeSession() {
        request(1, Base64DecryptUtils.decrypt(new byte[]{}, 23));
    }
}
