/*
 * Exposes one GameSdk object as the game's single entry point into ad, payment, analytics, login
 * and configuration services. Most public methods pass their arguments to a manager or to an
 * optional module in AdModuleHolder, and skip silently when that module is null. Results come back
 * later as EventBus posts of ServiceBootstrap, TypedArgs or Message2 with a fixed integer type
 * code; the listeners behind them are registered in init through setAdCallback, setJniCallBack and
 * initPay. As a LifecycleObserver, onCreate starts the optional modules and the key countdown,
 * each onResume runs initsdk (init itself runs once), onPause stops the timers and onDestroy
 * clears them. initContext must come before anything that needs a context. Main-looper messages 0
 * to 3 on mHandler drive ad refresh, banner reopening and the countdown.
 */
package app.sdk.bridge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ConfigurationInfo;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.adconfig.AdConfigHelper;
import com.adcontrol.AdController;
import com.adkey.AdKeyUtils;
import com.adsdk.AdConfigSdk;
import com.adstate.AdStateChecker;
import com.alvanex.LogBridge;
import com.autopos.AutoPosBridge;
import com.config.NativeConfig;
import com.errors.ErrorBridge;
import com.event.bridge.EventBridge;
import com.invite.InviteApi;
import com.invite.InviteHelper;
import com.jh.kxts.mi.R;
import com.netcash.NativeBridge;
import com.platform.provider.BaseAdProvider;
import com.report.KafkaReporter;
import com.reyun.tracking.utils.az;
import com.selvodor.ui.AnalyticsDispatcher;
import com.signature.SignatureReader;
import com.tecidy.TrackingBridge;
import com.torletor.login.SocialLoginManager;
import com.braratra.shell.WebViewActivity2;
import com.llbpdo.ccdpxy;

import ad.adapter.base.AdEventType;
import ad.adapter.base.AdInfo;
import ad.adapter.base.AdManager;
import ad.adapter.base.AdManager2;
import ad.adapter.base.AssetChannelManager;
import ad.adapter.base.NativeAdManager;
import ad.adapter.base.TrackingEvent;
import ui.layout.builder.AdConfig2;
import app.sdk.base.app.config.CDKeyConfig;
import app.startup2.AdSdkHost;
import app.startup2.ReportConfig;
import app.messaging.MessageBus;
import app.messaging.core.listener.ActionListener;
import app.messaging.core.listener.MessageListener;
import app.messaging.core.listener.StateListener;
import app.messaging.core.listener.callback.MessageCallback;
import app.sdk.core.plugin.module.AdModuleHolder;
import app.sdk.base.core.module.impl.SdkInitializer;
import app.sdk.core.base.module.api.AdLoader;
import app.sdk.core.base.module.api.CoreService;
import app.sdk.core.base.module.api.IntegralModuleV3;
import app.sdk.core.base.module.api.NotificationModule;
import network.info.BitmapHelper;
import app.sdk.core.common.module.api.IntegralModule;
import app.sdk.core.common.module.api.PayModule;
import app.sdk.core.common.module.api.PayModuleV3;
import app.sdk.core.common.module.listener.Listener;
import app.util.support.Logger;
import app.module.task.BrowserKernelModule;
import app.module.task.SurveyWinTask;
import app.module.task.VersionNetTask;
import app.util.AppLog;
import app.util.AssetUtils;
import app.util.HandlerUtils;
import app.util.IpCityInfo;
import app.util.KvStore;
import app.util.MainThreadRunner;
import app.util.PermissionUtils;
import app.util.PrefsUtils;
import app.tracking.model.UpdateDialogManager;
import app.config3.SplashConfig;
import app.db.DatabaseViewer;
import app.dialog.ConfigXmlParser;
import app.dialog.PayManager;
import app.dialog.RemoteConfigManager;
import app.dialog.SdkController;
import app.dialog.TrackParams;
import app.feedback.RedeemCodeClient;
import app.model.request.Details;
import app.model.request.Request;
import app.pay.bridge.ParamsCallback;
import app.pay.bridge.PayParams;
import app.report.upload.IdCardValidator;
import app.report.upload.ReportUploader;
import app.report.upload.UpdatePrompt;
import app.share.settings.ShareSettings;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * sdk的统一调用接口封装类
 */
public class GameSdk implements LifecycleObserver, Tag {
    public final String TAG = HexDecryptUtils.decrypt(new byte[]{}, 193);
    /**
     * Application or activity context supplied by initContext and null until then;
     * getOpenGLVersion, shockPhone and shockPhoneTime throw NullPointerException if called first,
     * while openDeepLink catches the failure and returns 0.
     */
    public Context context;
    /**
     * Lazily created by getInstance; anonymous callbacks in setJniCallBack and the eight-argument
     * orderPay reach the object back through getInstance rather than through an outer reference.
     */
    public static GameSdk gameManager;
    /**
     * Set at the very top of init before any work, so a second init returns at once even if the
     * first one threw partway; onResume reads it to decide whether initsdk runs now or on the next
     * main-loop pass.
     */
    public boolean isInit;
    /**
     * Launch parameters set by setDeeplinkParams; getDeeplinkParams returns this same map and
     * getLaunchOption serializes it, treating null as an empty string.
     */
    private HashMap<String, String> mDeeplinkParams;
    /**
     * Banner open counter for the five-argument openAd: at 0 the first banner request is routed
     * through handler message 1 and the counter becomes 1, and later requests open directly.
     * closeAd resets it to 0 for two positions, and a closed banner in onAdFailed re-sends message
     * 1 only while it is above 0.
     */
    public int bannerCount = 0;
    public String nodeInfo;
    /**
     * Becomes true when the keyTime countdown reaches zero, or after the delay given to
     * setKeyEnable; read through getKeyEnable.
     */
    public boolean keyEnabled = false;
    /**
     * Set only when the countdown reaches zero; unlike keyEnabled, setKeyEnable does not change
     * it.
     */
    public boolean isKey;
    /**
     * Seconds left in the countdown driven by handler message 3, one decrement per tick. From 6 it
     * reaches 0 after six ticks, but ticks only run while resumed, because onPause removes message
     * 3, so time spent paused does not count.
     */
    public int keyTime = 6;
    /**
     * Last ad id and time accepted by openAd(String); a repeat of the same id within 1000 ms of
     * that time is dropped.
     */
    private StoredValue mOpenAdRecord;
    /**
     * True only after onCreate finds the red packet module and its init returns without throwing;
     * getChatList, getHbGroupMsg, getWeChatInfo and getUserSysInfo do nothing while it is false.
     */
    public boolean isRedPacketModuleExist = false;
    private final String TASK_DATA = HexDecryptUtils.decrypt(new byte[]{}, 76);
    public String sceneName;
    /**
     * Remembers that one particular ad id was requested by openAd(String). adConfigLoaded reopens
     * that ad once the ad config arrives and clears the flag, and closeAd also clears it for one
     * position.
     */
    private boolean isOpenBanner;
    /**
     * Created on the first openCDKeyDialog and reused; its submit listener is replaced on every
     * open.
     */
    private InputDialog mCDKeyDialog;
    /**
     * Most recent TrackParams from either pay listener in initPay; showPayFailDialog shows nothing
     * until one has arrived.
     */
    private TrackParams mPayParams;

    /**
     * Runs from the AdConfigSdk onLoaded callback registered in setAdCallback. It refreshes ads
     * with the new config, then opens the banner if openAd(String) flagged one while the config
     * was missing. The flag is cleared before opening, so a later config reload does not open it
     * again.
     */
    private void adConfigLoaded( ) {
        AdManager.getInstance().refresh();
        if (isOpenBanner) {
            isOpenBanner = false;
            openAd(HexDecryptUtils.decrypt(new byte[]{}, 159));
        }
    }

    // 0: periodic ad refresh, 1: re-open the banner, 2: single ad refresh, 3: one-second countdown of keyTime
    @SuppressLint("HandlerLeak")
    public Handler mHandler  = new Handler(Looper.getMainLooper()) {
        // Each case first removes queued messages of its own kind, so at most one of each stays
        // pending; onDestroy clears them all with removeCallbacksAndMessages.
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Dropping queued copies first makes several triggers (openYsAd, showMsgAD,
                    // the five-argument openAd) collapse into one refresh chain instead of
                    // stacking several 30 s loops.
                    mHandler.removeMessages(0);
                    AdManager.getInstance().refresh();
                    // Re-arms itself every 30000 ms; the loop stops only when onPause or onDestroy
                    // removes message 0.
                    mHandler.sendEmptyMessageDelayed(0,30000);
                    break;
                case 1:
                    // Reopens through the single-argument openAd, which applies its own 1000 ms
                    // debounce.
                    mHandler.removeMessages(1);
                    openAd(HexDecryptUtils.decrypt(new byte[]{}, 159));
                    break;
                case 2:
                    // One-off refresh with no re-arm. It is sent after a successful show in
                    // openAd(String), and 3 s after setAdCallback when a primary config exists.
                    mHandler.removeMessages(2);
                    AdManager.getInstance().refresh();
                    break;
                case 3: 
                    mHandler.removeMessages(3);
                    keyTime--;
                    AppLog.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 191),Base64DecryptUtils.decrypt(new byte[]{}, 181) + keyTime + HexDecryptUtils.decrypt(new byte[]{}, 149) + keyEnabled);
                    // At zero the value is clamped, both flags are set and no further message is
                    // sent, so the chain ends. For example, keyTime 1 becomes 0 here and stops,
                    // while keyTime 4 becomes 3 and schedules the next tick one second later.
                    if (keyTime <= 0) {
                        keyTime = 0;
                        isKey = true;
                        keyEnabled = true;
                    } else {
                        mHandler.sendEmptyMessageDelayed(3,1000);
                    }
                    break;
            }
        }
    };

    /**
     * Creates the single instance on the first call with no locking, so that first call should
     * come from one thread; every later call returns the same object.
     */
    public static GameSdk getInstance() {
        if (gameManager == null) {
            gameManager = new GameSdk();
        }

        return gameManager;
    }

    /**
     * Cache of native ad configs keyed by the id passed to getNativeData or showMsgAD. closeMSGAD
     * and isSameAdParam read it, onAdFailed removes entries by ad key, and every value is cast
     * back to AdConfig2.
     */
    private Map<String, Object> natMap = new HashMap<>();

    /**
     * Optional launch hook, skipped when no handler is installed in AdModuleHolder.
     */
    private void initAppLaunch(Context context) {
        if (AdModuleHolder.appLaunchHandler != null) {
            AdModuleHolder.appLaunchHandler.onAppLaunch(context);
        }
    }

    /**
     * Three seconds after init, requests the login notice config. The listener waits in
     * noticeConfigListener until CallNoticeConfigListener fires, and only a successful reply is
     * passed on to UpdateDialogManager.
     */
    private void initNotice() {
        HandlerUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                getInstance().getLoginNoticeConfig(new NoticeConfigListener() {
                    @Override
                    public void onSuccess(boolean success, String data) {
                        AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 96), HexDecryptUtils.decrypt(new byte[]{}, 242) + success + HexDecryptUtils.decrypt(new byte[]{}, 169) + data);
                        if (success) {
                            UpdateDialogManager.getInstance().processResponse(data);
                        }
                    }

                    @Override
                    public void onFailure(boolean success, String data) {
                        AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 21), HexDecryptUtils.decrypt(new byte[]{}, 75) + success + Base64DecryptUtils.decrypt(new byte[]{}, 1) + data);
                    }
                });
            }
        }, 3000);
    }

    /**
     * Defers the push handler's init by 3000 ms through MessageBus, so it runs after init has
     * returned; the context is captured at call time.
     */
    private void initOppoPush(final Context context) {
        MessageBus.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
               AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 205), HexDecryptUtils.decrypt(new byte[]{}, 95));
                if (AdModuleHolder.oppoPushHandler != null) {
                    AdModuleHolder.oppoPushHandler.init(context);
                }
            }
        }, 3000L);
    }

    /**
     * Unlike the delayed push init above, this one runs synchronously inside init and only logs
     * when its handler is absent.
     */
    private void initVivoPush(Context context) {
        if (AdModuleHolder.vivoPushHandler != null) {
            AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 124), HexDecryptUtils.decrypt(new byte[]{}, 242));
            AdModuleHolder.vivoPushHandler.init(context);
        } else {
            AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 189), HexDecryptUtils.decrypt(new byte[]{}, 223));
        }
    }

    /**
     * Called on every onResume. init only does real work the first time, but the SdkInitializer
     * hook and the handler schedules run on each resume, restarting the timers that onPause
     * removed.
     */
    private void initsdk() {
        AppLog.debugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 106), HexDecryptUtils.decrypt(new byte[]{}, 32));
        init();
        SdkInitializer sdkInitializer = AdModuleHolder.sdkInitializer;
        if (sdkInitializer != null) {
            sdkInitializer.onSdkInit();
        }
        // Removing before sending keeps a single countdown chain; without it each resume would add
        // another chain and keyTime would drop faster than once per second.
        if (keyTime > 0 && mHandler != null) {
            mHandler.removeMessages(3);
            mHandler.sendEmptyMessageDelayed(3, 1000L);
        }
        // The periodic refresh restarts with a full 30000 ms wait, so the first refresh after a
        // resume comes 30 s later.
        if (mHandler != null) {
            mHandler.removeMessages(0);
            mHandler.sendEmptyMessageDelayed(0, 30000L);
        }
    }

    /**
     * Shows the splash on the host's current activity only when the asset channel config enables
     * it.
     */
    private void startSplash( ) {
        if (AssetChannelManager.sharedInstance().isSplashEnabled()) {
            SplashManager.getInstance().showSplashView(AdSdkHost.getHost().getActivity());
        }
    }

    public boolean CDKeyIsSupport( ) {
        return CDKeyConfig.isSupported();
    }

    /**
     * Routes the host's notice reply to the listener saved by getLoginNoticeConfig: result 0 calls
     * onSuccess(true) and any other value calls onFailure(false). The listener is cleared
     * afterwards, so only the first reply reaches it and later replies are ignored; with no
     * listener saved, nothing happens. setJniCallBack calls this from its custom status listener.
     */
    public void CallNoticeConfigListener(String type,int result , String content) {
        if(noticeConfigListener != null){
            if(result == 0){
                noticeConfigListener.onSuccess(true, content);
            } else {
                noticeConfigListener.onFailure(false, content);
            }
            noticeConfigListener = null;
        }
    }

    /**
     * Does nothing when no web game handler is installed; otherwise opens the game on the host's
     * current activity with the raw params.
     */
    public void OpenWebGLGame(String gameParams){
        if(AdModuleHolder.webGameHandler != null){
            Activity activity = AdSdkHost.getHost().getActivity();
            AdModuleHolder.webGameHandler.open(activity, gameParams);
        }
    }

    /**
     * Single slot set by setExitCallBack and run by applicationExit just before the process ends.
     */
    private ExitCallback exitCallBack = null;

    /**
     * Pending one-shot listener; a new getLoginNoticeConfig call replaces an earlier one that has
     * not yet been answered.
     */
    private NoticeConfigListener noticeConfigListener = null;

    /**
     * The boolean repeats which method was called: CallNoticeConfigListener always passes true to
     * onSuccess and false to onFailure.
     */
    public interface NoticeConfigListener {
        void onSuccess(boolean success, String data);
        void onFailure(boolean success, String data);
    }

    public interface ExitCallback{
        void onExit();
    }


    /**
     * Reports a completed charge once per charge key. If the remote config supports the new
     * version, the key is also sent through fetchWithRetry and the reply is only logged. Processed
     * keys are kept as one concatenated preference string and checked by substring, so a repeat
     * call returns early. When no gift parameters are found, a fallback event carrying only the
     * key is sent. Otherwise the gift fields, plus any extra map inside them, go out as one
     * analytics event.
     */
    public void TJChargeResult(java.lang.String chargeData) {
        if(RemoteConfigManager.getInstance().isVersionSupported())
        {
            RemoteConfigManager.getInstance().fetchWithRetry(chargeData,new app.sdk.core.callback.ResultCallback() {
                @Override
                public void onResult(Request request, Details details) {
                    AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 180), Base64DecryptUtils.decrypt(new byte[]{}, 75) + request.toString());

                    AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 28), Base64DecryptUtils.decrypt(new byte[]{}, 109) + details.toString());
                }
            });
        }

        AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 44), Base64DecryptUtils.decrypt(new byte[]{}, 81) + chargeData);
        // Read with an empty default. On the first charge nothing is stored yet, so any non-empty
        // key proceeds, while an empty key is always found in any string and returns early.
        java.lang.String purchase  =  PrefsUtils.getString(HexDecryptUtils.decrypt(new byte[]{}, 210), Base64DecryptUtils.decrypt(new byte[]{}, 49), "");
        // 已处理过则跳过
        if (purchase.contains(chargeData)) {
            AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 192), Base64DecryptUtils.decrypt(new byte[]{}, 202) + chargeData);
            return;
        }
        // Keys are appended with no separator: stored "A1" plus key "B2" gives "A1B2". The record
        // is written before the event is sent, so a later failure in this method does not lead to
        // a retry.
        java.lang.String purchaseFull     = purchase + chargeData;
        PrefsUtils.putString(HexDecryptUtils.decrypt(new byte[]{}, 210), Base64DecryptUtils.decrypt(new byte[]{}, 49),  purchaseFull);
        AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 6), Base64DecryptUtils.decrypt(new byte[]{}, 251) + purchaseFull);

        // Passing true asks PayManager for gift parameters in the same mode that reportPayResult
        // uses for pay types 2 and 3.
        java.util.HashMap<java.lang.String, java.lang.String> payGiftParam = PayManager.getInstance().getPayGiftParam(chargeData, true);
        // Null and empty are handled alike: the fallback event still records the key, then the
        // method stops.
        if(payGiftParam == null || payGiftParam.isEmpty())
        {
            AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 95), Base64DecryptUtils.decrypt(new byte[]{}, 65) + chargeData);
            java.util.HashMap<java.lang.String, java.lang.String> map = new java.util.HashMap<>();
            map.put(HexDecryptUtils.decrypt(new byte[]{}, 140), chargeData);
            AnalyticsDispatcher.getInstance().event(AdSdkHost.getHost().getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 11), map);
            return;
        }

        java.util.HashMap<String, String> eventParams = new java.util.HashMap<>();
        eventParams.put(HexDecryptUtils.decrypt(new byte[]{}, 0), az.bsEyGk());
        eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 231), az.GdDLLixOUbONgpqN());
        eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 183),  payGiftParam.get(Base64DecryptUtils.decrypt(new byte[]{}, 178)));
        eventParams.put(HexDecryptUtils.decrypt(new byte[]{}, 179), payGiftParam.get(Base64DecryptUtils.decrypt(new byte[]{}, 221)));
        eventParams.put(HexDecryptUtils.decrypt(new byte[]{}, 187), "" + payGiftParam.get(Base64DecryptUtils.decrypt(new byte[]{}, 34)));
        eventParams.put(HexDecryptUtils.decrypt(new byte[]{}, 10), "" + payGiftParam.get(Base64DecryptUtils.decrypt(new byte[]{}, 198)));
        eventParams.put(HexDecryptUtils.decrypt(new byte[]{}, 49),  payGiftParam.get(HexDecryptUtils.decrypt(new byte[]{}, 95)));
        eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 7),  payGiftParam.get(Base64DecryptUtils.decrypt(new byte[]{}, 218)));
        eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 73),  payGiftParam.get(HexDecryptUtils.decrypt(new byte[]{}, 27)));
        eventParams.put(HexDecryptUtils.decrypt(new byte[]{}, 216), "" + payGiftParam.get(HexDecryptUtils.decrypt(new byte[]{}, 9)));
        eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 6), "" + payGiftParam.get(Base64DecryptUtils.decrypt(new byte[]{}, 246)));
        java.lang.String extraData =payGiftParam.get(Base64DecryptUtils.decrypt(new byte[]{}, 75));
        // Extra entries are merged last with putAll, so a key already set above is overwritten by
        // the extra value. A parse failure is only logged, and the event is still sent without the
        // extras.
        if(extraData != null && extraData.length() > 0)
        {
            try {
                eventParams.putAll(PrefsUtils.parseStringMap(extraData));
            }catch (Exception e){
                AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 184), Base64DecryptUtils.decrypt(new byte[]{}, 5) + e.toString());
            }
        }

        AnalyticsDispatcher.getInstance().event(AdSdkHost.getHost().getContext(), HexDecryptUtils.decrypt(new byte[]{}, 31), eventParams);
    }

    public void TJCustomEvent(java.lang.String iEvent) {
        AnalyticsDispatcher.getInstance().event(context, iEvent);
    }

    public void TJEventValue(java.lang.String iEvent, java.util.HashMap<java.lang.String, java.lang.String> price, int cmp) {
        AnalyticsDispatcher.getInstance().eventValue(context, iEvent, price, cmp);
    }

    public void TJPay(double lostPrice, double payValue, int payType) {
        AnalyticsDispatcher.getInstance().pay(lostPrice, payValue, payType);
    }

    public void TJPayAndBuy(double payAmount, java.lang.String itemName, int itemCount, double itemPrice, int payType) {
        AnalyticsDispatcher.getInstance().pay(payAmount, itemName, itemCount, itemPrice, payType);
    }

    /**
     * Builds one analytics event from the pay result arguments and stringifies the int values.
     * Values written as "" + x turn a null into the text "null", while the other string arguments
     * stay null in the map. The first argument appears twice, once as given and once stringified.
     */
    public void TJPayResult(java.lang.String abge, int curmcy_nuns, java.lang.String order, int ord_st, java.lang.String cat, int cut, java.lang.String varia, java.lang.String atri, int reason_co, java.lang.String abze, java.lang.String extraText, int extraCode) {
        java.util.HashMap<java.lang.String, java.lang.String> eventParams = new java.util.HashMap<>();
        eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 241), az.bsEyGk());
        eventParams.put(HexDecryptUtils.decrypt(new byte[]{}, 105), az.GdDLLixOUbONgpqN());

        eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 21),  abge );
        eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 167), "" + curmcy_nuns);
        eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 64),  order);
        eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 131),  cat);
        eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 121), "" + ord_st);
        eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 1), "" + cut);
        eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 33), "" + varia);
        eventParams.put(HexDecryptUtils.decrypt(new byte[]{}, 52), "" + atri);
        eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 190), "" + reason_co);
        eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 91),  abze);
        eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 73), extraText);
        eventParams.put(HexDecryptUtils.decrypt(new byte[]{}, 242), "" + extraCode);
        eventParams.put(HexDecryptUtils.decrypt(new byte[]{}, 112), "" + abge);

        AnalyticsDispatcher.getInstance().event(AdSdkHost.getHost().getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 7), eventParams);
    }

    /**
     * Builds the charge event from chargeInfo, which must be non-null. Entries written as "" +
     * value hold "null" when chargeInfo lacks them, and extra data is merged last, overriding
     * same-named keys. reportPayResult calls this with its payResult in orderId, its payType in
     * amount, the pay key (or "") in payWay and its amount argument in payState.
     */
    public void TjPayCharge(HashMap<String, String> chargeInfo, String orderId, int amount, String payWay, int payState) {
        HashMap<String, String> eventParams = new HashMap<>();
        eventParams.put(HexDecryptUtils.decrypt(new byte[0], 71), az.bsEyGk());
        eventParams.put(HexDecryptUtils.decrypt(new byte[0], 94), az.GdDLLixOUbONgpqN());


        eventParams.put(Base64DecryptUtils.decrypt(new byte[0], 91), chargeInfo.get(Base64DecryptUtils.decrypt(new byte[0], 208)));
        eventParams.put(HexDecryptUtils.decrypt(new byte[0], 182), chargeInfo.get(HexDecryptUtils.decrypt(new byte[0], 83)));
        eventParams.put(Base64DecryptUtils.decrypt(new byte[0], 43), chargeInfo.get(Base64DecryptUtils.decrypt(new byte[0], 181)));
        eventParams.put(Base64DecryptUtils.decrypt(new byte[0], 107), chargeInfo.get(Base64DecryptUtils.decrypt(new byte[0], 183)));
        eventParams.put(HexDecryptUtils.decrypt(new byte[0], 36), "" + chargeInfo.get(Base64DecryptUtils.decrypt(new byte[0], 45)));
        eventParams.put(HexDecryptUtils.decrypt(new byte[0], 77), "" + chargeInfo.get(HexDecryptUtils.decrypt(new byte[0], 88)));
        eventParams.put(Base64DecryptUtils.decrypt(new byte[0], 255), "" + chargeInfo.get(HexDecryptUtils.decrypt(new byte[0], 120)));

        eventParams.put(Base64DecryptUtils.decrypt(new byte[0], 234), "" + orderId);
        eventParams.put(HexDecryptUtils.decrypt(new byte[0], 30), "" + amount);
        eventParams.put(Base64DecryptUtils.decrypt(new byte[0], 57), payWay);
        eventParams.put(Base64DecryptUtils.decrypt(new byte[0], 93), chargeInfo.get(Base64DecryptUtils.decrypt(new byte[0], 6)));
        eventParams.put(HexDecryptUtils.decrypt(new byte[0], 143), "" + payState);

        String extraData = chargeInfo.get(Base64DecryptUtils.decrypt(new byte[0], 79));
        if (extraData != null && extraData.length() > 0) {
            try {
                eventParams.putAll(PrefsUtils.parseStringMap(extraData));
            } catch (Exception e) {
                AppLog.debug(HexDecryptUtils.decrypt(new byte[0], 194), HexDecryptUtils.decrypt(new byte[0], 221) + e.toString());
            }
        }
        AnalyticsDispatcher.getInstance().event(AdSdkHost.getHost().getContext(), HexDecryptUtils.decrypt(new byte[0], 53), eventParams);
    }

    /**
     * 退出应用：结束所有任务后调用 {@code System#exit} 终止进程
     */
    public void applicationExit() {
        // Ends the app in a fixed order: finish and remove every app task of the current activity
        // (API 21 and up), finish that activity if it is still open, run the exit callback, then
        // call System.exit(0). The callback must come before exit because nothing runs after it;
        // with no current activity, only the callback and the exit happen.
        Activity activity = AdManager2.getInstance3().getCurrentActivity();
        ActivityManager activityManager = activity != null ? activity.getSystemService(ActivityManager.class) : null;
        // getAppTasks exists only from API 21, hence the version check.
        if (activityManager != null && Build.VERSION.SDK_INT >= 21) {
            List<ActivityManager.AppTask> appTasks = activityManager.getAppTasks();
            if (appTasks != null) {
                for (ActivityManager.AppTask appTask : appTasks) {
                    AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[0], 8), Base64DecryptUtils.decrypt(new byte[0], 249) + appTask.getTaskInfo());
                    appTask.finishAndRemoveTask();
                }
            }
        }
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }

        if (exitCallBack != null) {
            exitCallBack.onExit();
        }
        System.exit(0);
    }

    /**
     * 认证状态检查
     */
    public int authState() {
        // Returns 0 when the native config value is empty or equals one specific value, and 1 for
        // anything else, so an unset config counts as state 0.
        String fetchResult = NativeConfig.fetchResult(HexDecryptUtils.decrypt(new byte[0], 186));
        if (TextUtils.isEmpty(fetchResult) || fetchResult.equals(Base64DecryptUtils.decrypt(new byte[0], 201))) {
            return 0;
        }
        return 1;
    }

    /**
     * 奖励事件上报
     */
    public void bonus(double bonusCount, int count) {
        AnalyticsDispatcher.getInstance().bonus(bonusCount, count);
    }

    /**
     * 购买事件上报
     */
    public void buy(String item, int amount, double singlePrice) {
        AnalyticsDispatcher.getInstance().buy(item, amount, singlePrice);
    }

    /**
     * 提现结果上报
     */
    public void cashMoney(int result, String orderNo, String money, float flow, int type) {
        LogBridge.eMLHliIhD(result, orderNo, money, flow, type);
    }

    /**
     * 实名认证
     */
    public void certification(String idCardNo, String realName) {
        // Runs the identity report in the background and posts the outcome as ServiceBootstrap
        // type 24 with the result string; the status code is not included in the event. Any
        // Throwable, such as a missing class, is only logged.
        try {
            ReportUploader reportUploader = ReportUploader.getInstance();
            if (reportUploader != null) {
                reportUploader.requestInBackground(idCardNo, realName, new ReportUploader.ReportCallback() {
                    @Override
                    public void onResult(String result, int status) {
                        EventBus.getDefault().post(new ServiceBootstrap(24, result));
                    }
                });
            } else {
                AppLog.debug(Base64DecryptUtils.decrypt(new byte[0], 44), HexDecryptUtils.decrypt(new byte[0], 133));
            }
        } catch (Throwable th) {

            AppLog.debug(HexDecryptUtils.decrypt(new byte[0], 157), HexDecryptUtils.decrypt(new byte[0], 9));
        }
    }

    /**
     * 检测订单状态
     */
    public void checkOrderId(String orderId) {
        PayManager.getInstance().checkOrderId(orderId);
    }

    /**
     * 关闭账号
     */
    public void closeAccount() {
        AdSdkHost.getHost().closeAccount();
    }

    /**
     * 关闭广告位上的广告
     */
    public void closeAd(String positionName) {
        // One position clears the pending banner flag before closing. After closing, two positions
        // also reset bannerCount to 0 and cancel any queued message 1, so a banner reopen
        // scheduled by onAdFailed or by the five-argument openAd does not fire.
        if (positionName.equals(Base64DecryptUtils.decrypt(new byte[0], 225))) {
            isOpenBanner = false;
        }
        AppLog.debugTagged(HexDecryptUtils.decrypt(new byte[0], 178), HexDecryptUtils.decrypt(new byte[0], 24) + isOpenBanner);
        AdManager.getInstance().closeAd(positionName);
        if (positionName.equals(Base64DecryptUtils.decrypt(new byte[0], 135)) || positionName.equals(HexDecryptUtils.decrypt(new byte[0], 123))) {
            bannerCount = 0;
            mHandler.removeMessages(1);
        }
    }

    /**
     * 关闭自动广告位
     */
    public void closeAutoPos(String autoPosPosNames) {
        AutoPosBridge.closeAutoPos(autoPosPosNames);
    }

    /**
     * 关闭 MSG-AD 信息流
     */
    public void closeMSGAD(String positionName) {
        // Acts only on configs cached in natMap by getNativeData or showMsgAD, and ignores unknown
        // ids. Closing is posted through HandlerUtils, and the cache entry is kept, so showMsgAD
        // can reuse it.
        if (natMap != null && !natMap.isEmpty()) {

            AdConfig2 natConfig = (AdConfig2) natMap.get(positionName);
            if (natConfig != null) {
                final AdInfo adConfig = natConfig.getAdInfo();

                HandlerUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        AdManager.getInstance().closeMsgAd(adConfig);
                    }
                });
            }
        }
    }

    /**
     * 消费订单
     */
    public String consumePayOrder(String orderId) {
        return PayManager.getInstance().consumeOrderLocked(orderId);
    }

    /**
     * 通过反射调用本类的公共方法，参数类型与参数值由 mapList 逐项给出
     */
    public Object doMethod(String name, List<Map> mapList) {
        // Calls a public method of this class by name. Each map in mapList gives one parameter,
        // with its Class under one key and its value under another. getMethod needs exact types,
        // so an int parameter must be given as int.class, not Integer.class; orderPay(int, int),
        // for example, needs two int.class entries. A missing method, an access error or an
        // exception thrown inside the target is printed and returns null, while a null mapList or
        // an argument that does not fit its type throws to the caller.
        Object result = null;
        Class[] clsArray;
        Object[] objectArray;
        Integer size = mapList.size();
        if (size > 0) {
            clsArray = new Class[size];
            objectArray = new Object[size];
        } else {
            clsArray = new Class[0];
            objectArray = new Object[0];
        }
        for (int i = 0; i < size; i++) {
            // The casts run before the lookup, so a non-Class value under the type key throws
            // ClassCastException instead of returning null.
            clsArray[i] = (Class) mapList.get(i).get(Base64DecryptUtils.decrypt(new byte[0], 37));
            objectArray[i] = mapList.get(i).get(HexDecryptUtils.decrypt(new byte[0], 144));
        }
        Method declaredMethod;
        try {
            declaredMethod = (getClass()).getMethod(name, clsArray);
            AppLog.debugTagged(HexDecryptUtils.decrypt(new byte[0], 238), HexDecryptUtils.decrypt(new byte[0], 58) + declaredMethod.getName());
            return declaredMethod.invoke(this, objectArray);
        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            e.printStackTrace();
            return result;
        }
    }

    /**
     * 下载应用
     */
    public void downloadApp(String appId) {
        AdSdkHost.getHost().downloadApp(appId);
    }

    /**
     * 曝光上报
     */
    public void exposure(String adType, String duration) {
        TrackingBridge.reportExposure(adType, duration);
    }

    /**
     * 关卡失败
     */
    public void failLevel(String level, String reason) {
        AnalyticsDispatcher.getInstance().failLevel(level, reason);
    }

    /**
     * 关卡完成
     */
    public void finishLevel(String level, String score) {
        AnalyticsDispatcher.getInstance().finishLevel(level, score);
    }

    /**
     * 获取游戏节日
     */
    public void gameHolidays() {
        try {
            // Requests holiday data when UpdatePrompt exists; any Throwable is only logged, so a
            // missing module never reaches the caller.
            UpdatePrompt updatePrompt = UpdatePrompt.getInstance();
            Log.v(Base64DecryptUtils.decrypt(new byte[0], 164), Base64DecryptUtils.decrypt(new byte[0], 202));
            if (updatePrompt != null) {
                updatePrompt.requestHolidays();
            } else {
                AppLog.debug(HexDecryptUtils.decrypt(new byte[0], 98), Base64DecryptUtils.decrypt(new byte[0], 10));
            }
        } catch (Throwable th) {
            AppLog.debug(HexDecryptUtils.decrypt(new byte[0], 179), Base64DecryptUtils.decrypt(new byte[0], 17));
        }
    }

    /**
     * 绑定上报
     */
    public void gameSystemBind(String supType, String accountType, String accountId, String openId, String orgId, int bindTime) {
        AdSdkHost.getHost().reportException(supType, accountType, accountId, openId, orgId, bindTime);
    }

    /**
     * 登录上报
     */
    public void gameSystemLogin(int svcId, String seedKey, String userKey, String roleTag, String idHash, int hourlyFlag, int ratio, int stage,
                                int diskBytes, HashMap<String, String> extraAttrs, String userName, String mobile, String qq) {
        // Serializes extraAttrs to JSON and replaces one substring in it before reporting; null
        // gives an empty string. When SplashConfig says to use the saved name, the stored user
        // name (empty if none is stored) replaces the one passed in.
        String evtVal;
        if (extraAttrs != null) {
            evtVal = new JSONObject(extraAttrs).toString().replace(HexDecryptUtils.decrypt(new byte[0], 60),
                    Base64DecryptUtils.decrypt(new byte[0], 71));
        } else {
            evtVal = "";
        }
        Boolean bl = SplashConfig.getInstance().useSavedUserName();
        if (bl) {
            userName = KvStore.getString(Base64DecryptUtils.decrypt(new byte[0], 22), "");
        }
        AdSdkHost.getHost().reportLogin(svcId, seedKey, userKey, roleTag, idHash, hourlyFlag, ratio, stage, diskBytes, evtVal, userName, mobile, qq);
    }

    /**
     * 上报游戏系统
     */
    public void gameSystemReport(int vipId, String vipName, int langType, int memory, int connType, HashMap<String, String> options,
                                 String type, String roleLabel) {
        // options gets the same JSON encoding as extraAttrs in gameSystemLogin; type and roleLabel
        // each get one substring replacement before everything goes to trackSdkEvent.
        String evtVal;
        if (options != null) {
            evtVal = new JSONObject(options).toString().replace(Base64DecryptUtils.decrypt(new byte[0], 81),
                    Base64DecryptUtils.decrypt(new byte[0], 233));
        } else {
            evtVal = "";
        }
        if (type != "") {
            type = type.replace(HexDecryptUtils.decrypt(new byte[0], 128), Base64DecryptUtils.decrypt(new byte[0], 109));
        }
        if (roleLabel != "") {
            roleLabel = roleLabel.replace(Base64DecryptUtils.decrypt(new byte[0], 70), HexDecryptUtils.decrypt(new byte[0], 44));
        }
        AdSdkHost.getHost().trackSdkEvent(vipId, vipName, langType, memory, connType, evtVal, type, roleLabel);
    }

    /**
     * 获取账号等级
     */
    public void getAccountLevel() {
        // The result arrives asynchronously and is posted as ServiceBootstrap type 28 with the
        // message text.
        app.account.AdModuleHolder.Companion.getAccountLevel(new MessageCallback() {
            @Override
            public void onMessage(String message) {
                EventBus.getDefault().post(new ServiceBootstrap(28, message));
            }
        });
    }

    /**
     * 获取广告位参数
     */
    public String getAdPositionParam(String complianceInfo, String positionName) {


        return AutoPosBridge.getAdPositionParam(complianceInfo, positionName);
    }

    /**
     * 获取 AndroidId
     */
    public String getAndroidId() {
        return az.AYsFNBsNMSz();
    }

    /**
     * 获取 AppKey
     */
    public String getAppKey() {
        return az.SdVzOGPNwLjsz();
    }

    /**
     * 获取 AppName
     */
    public String getAppName() {
        return az.XTmkFQ();
    }

    /**
     * 获取 AppID
     */
    public String getAppid() {
        return az.bsEyGk();
    }


    public String getAssetsFileData(String fileName) {
        return AssetUtils.readAsset(fileName, AdSdkHost.getHost().getContext());
    }


    public boolean getAuditSwitch() {
        boolean auditSwitch = false;
        String switchResult = NativeConfig.fetchResult(HexDecryptUtils.decrypt(new byte[]{}, 90));
        if (!TextUtils.isEmpty(switchResult)) {
            auditSwitch = switchResult.equals(Base64DecryptUtils.decrypt(new byte[]{}, 0));
        }
        return auditSwitch;
    }

    public String getAutoNodeInfo() {
        return nodeInfo;
    }

    public String getAutoSceneName() {
        return sceneName;
    }
    /**
     * Resolves a banner's height in pixels. It asks ccdpxy with a last argument of 0, retries with
     * 1 if that yields nothing, then finds the AdInfo for the result. Layout types 1 to 4 map to
     * 80, 100, 120 and 150 dp and any other type to 50 dp, each converted through
     * BitmapHelper.dpToPx. Layout type 7 gives 50 dp, and 0 comes back when either lookup fails.
     */
    public int getBannerHeight(String code) {
        String result = ccdpxy.vWJPwKOMVeYe(code, 0,0,0,0,0);
        if (null == result || result.length() <= 0){
            result = ccdpxy.vWJPwKOMVeYe(code, 0,0,0,0,1);
        }

        if (null != result && result.length() > 0 ) {
            AdInfo adInfo = AdManager2.getInstance3().getAdItemByData(result);
            if (adInfo != null) {
                int bType = adInfo.getLayoutType();
                switch (bType){
                    case 1:
                        return BitmapHelper.dpToPx(AdSdkHost.getHost().getContext(),80);
                    case 2:
                        return BitmapHelper.dpToPx(AdSdkHost.getHost().getContext(),100);
                    case 3:
                        return BitmapHelper.dpToPx(AdSdkHost.getHost().getContext(),120);
                    case 4:
                        return BitmapHelper.dpToPx(AdSdkHost.getHost().getContext(),150);
                    default:
                        return BitmapHelper.dpToPx(AdSdkHost.getHost().getContext(),50);
                }
            }
        }
        return 0;
    }
    public void getBlackConfig(String params) {
        AdSdkHost.getHost().setAccount(params);
    }
    public String getBuyChannel() {
        return az.ViJcXCKKUDgrKQDiH();
    }
    public String getBuyUserId() {
        return az.OYbkmf();
    }
    public void getCashConfig() {
        LogBridge.tDmzELrzmksQJyruYk();
    }
    /**
     * A channel containing one marker substring is reported as a fixed channel value instead.
     */
    public String getChannel() {
        String channel = az.YJZGhE();
        if (channel.contains(HexDecryptUtils.decrypt(new byte[]{}, 71))) {
            channel = HexDecryptUtils.decrypt(new byte[]{}, 209);
        }
        return channel;

    }

    public int getChargeStatus() {
        return az.vQIz();
    }

    public void getChatList() {
        if (isRedPacketModuleExist) {
            AdModuleHolder.redPacketModule.requestChatList();
        }
    }
    /**
     * 城市信息
     */
    public String getCity() {
        return IpCityInfo.getInstance().getCity();
    }
    public String getConfigValue(String name) {
        return AdSdkHost.getHost().resolveText(name);
    }

    public String getConfigVigameValue(String key) {
        return SplashConfig.getInstance().getValue(key);
    }
    /**
     * Returns true for every configured value except one; getValue must return non-null, or equals
     * throws.
     */
    public boolean getConsumeOrderSwitch() {
        String configValue = SplashConfig.getInstance().getValue(HexDecryptUtils.decrypt(new byte[]{}, 218));
        return !configValue.equals(Base64DecryptUtils.decrypt(new byte[]{}, 177));
    }

    public int getCurBatteryLev() {
        return az.jhrenDeUVV();
    }

    public String getCustomSwitch(String switchName) {
        return NativeConfig.fetchResult(switchName);
    }

    public HashMap<String, String> getDeeplinkParams() {
        return mDeeplinkParams;
    }
    /**
     * Returns the raw fee XML, or "" when PayManager has none; getDefaultFeeItem,
     * isBillingPointExist and isPayReady read the same parser.
     */
    public String getDefaultFeeInfo() {
        ConfigXmlParser itemList = PayManager.getInstance().getDefaultFeeInfo();
        if (itemList != null) {
            return itemList.getRawXml();
        }
        return "";
    }
    /**
     * An empty string covers both a missing fee list and a code with no item.
     */
    public String getDefaultFeeItem(int code) {
        ConfigXmlParser itemList = PayManager.getInstance().getDefaultFeeInfo();
        if (itemList != null) {
            ConfigXmlParser.ConfigItem info = itemList.findItemByCode(code);
            if (info != null) {
                return info.describe();
            }
        }
        return "";
    }
    public int getDefaultPayType() {
        return PayManager.getInstance().getDefaultPayType();
    }

    public void getDhmInfo(String orderRes) {
        RedeemCodeClient.sendReport(orderRes);
    }
    public String getDnid() {
        return az.rgxFAwfH();
    }
    public long getElapsedRealtime() {
        return az.wdmEJOVPz();
    }
    public String getFeeInfoByType(int type) {
        ConfigXmlParser itemList = PayManager.getInstance().getFeeInfo(type);
        if (itemList != null) {
            return itemList.getRawXml();
        }
        return "";
    }
    public String getFeeItemByTypeAndId(int type, int code) {
        ConfigXmlParser itemList = PayManager.getInstance().getFeeInfo(type);
        if (itemList != null) {
            ConfigXmlParser.ConfigItem info = itemList.findItemByCode(code);
            if (info != null) {
                return info.describe();
            }
        }
        return "";
    }

    public void getGameNoticeConfig() {
        AdSdkHost.getHost().suspendSession();
    }

    public void getHbGroupMsg(int groupId, String msgData) {
        if (isRedPacketModuleExist) {
            AdModuleHolder.redPacketModule.requestGroupMessage(groupId, msgData);
        }
    }

    /**
     * Defaults to 0 when never set; setHideAdFlag writes the same store and key.
     */
    public int getHideAdFlag() {
        return PrefsUtils.getInt(HexDecryptUtils.decrypt(new byte[]{}, 48), HexDecryptUtils.decrypt(new byte[]{}, 37), 0);
    }

    public String getImei() {
        return az.eSGrnQ();
    }

    public String getImsi() {
        return az.JJkYurKodYu();
    }

    public void getIntegralData() {
        IntegralModule integralModule = AdModuleHolder.integralModule;
        if (integralModule != null) {
            integralModule.requestIntegralData();
        }
    }

    public void getInviteDevoteList(int page, int size) {
        InviteApi.getDevoteList(page, size);
    }

    public void getInviteDrawList(int page, int size) {
        InviteApi.getDrawList(page, size);
    }

    public void getInviteInfo() {
        InviteApi.getInviteInfo();
    }

    public String getIp() {
        return IpCityInfo.getInstance().getIp();
    }

    public int getIsHarmonyOs() {
        return az.GOcxEDjOz();
    }

    public boolean getKeyEnable() {
        return keyEnabled;
    }

    /**
     * Returns the deeplink map as a JSON object string, or "" when setDeeplinkParams was never
     * called or was given null.
     */
    public String getLaunchOption() {
        if (mDeeplinkParams == null) {
            return "";
        }
        JSONObject jo = new JSONObject(mDeeplinkParams);
        return jo.toString();
    }

    /**
     * Saves the listener as the single pending one, then asks the host to resume its session; the
     * reply reaches the listener through CallNoticeConfigListener. The no-argument overload
     * resumes the session without touching the listener.
     */
    public void getLoginNoticeConfig(NoticeConfigListener log) {
        noticeConfigListener = log;
        AdSdkHost.getHost().resumeSession();
    }
    public void getLostOrderData() {
        PayModule payModule = AdModuleHolder.payModule;
        if (payModule != null) {
            payModule.requestLostOrderData();
        }
    }
    public void getLostOrderDataV3() {
        PayModuleV3 payModule = AdModuleHolder.payModuleV3;
        if (payModule != null) {
            payModule.requestLostOrderData();
        }
    }
    public String getLsn() {
        return az.HYoIYIHWYFEbR();
    }

    public void getMailConfig(String code) {
        AdSdkHost.getHost().setAppKey(code);
    }
    public int getMarketType() {
        return PayManager.getInstance().getMarketType();
    }
    public int getMusicVolume() {
        return az.iPOSub();
    }
    /**
     * Finds a native ad for the id and returns its name, title, description and image URL as a
     * JSON string, or "" when none exists. A found ad is also cached in natMap under the same id,
     * which lets closeMSGAD and showMsgAD use it later.
     */
    public String getNativeData(String adId) {
        Map<String, Object> infoMap = new HashMap<>();
        NativeAdManager mNativeManager = NativeAdManager.obtain();
        AdConfig2 tmp = mNativeManager.findNativeAd(adId);
        if (tmp != null) {
            AdInfo adInfo = tmp.getAdInfo();
            JSONObject jo = null;
            infoMap.put(HexDecryptUtils.decrypt(new byte[]{}, 158), adInfo.getAdName());
            infoMap.put(HexDecryptUtils.decrypt(new byte[]{}, 15), tmp.getTitle());
            infoMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 81), tmp.getDescription());
            infoMap.put(HexDecryptUtils.decrypt(new byte[]{}, 211), tmp.getImageUrl());
            jo = new JSONObject(infoMap);
            natMap.put(adId, tmp);
            return jo.toString();
        } else {
            return "";
        }
    }
    public int getNetState() {
        return az.nPyuXWO();
    }
    /**
     * Requests node info by posting ServiceBootstrap type 18; setNodeInfo is how a value comes
     * back and gets stored.
     */
    public void getNodeInfo() {
        ServiceBootstrap event = new ServiceBootstrap(18);
        EventBus.getDefault().post(event);
    }
    public String getOaid() {
        return az.HZQUZXqsjgo();
    }

    /**
     * OpenGLVersion
     */
    public String getOpenGLVersion() {
        /* OpenGL渲染对应的API版本*/
        String glesVersion;
        // Reads the OpenGL ES version string from the device configuration info, such as "3.2";
        // needs context set first.
        ActivityManager activityManager = context.getSystemService(ActivityManager.class);
        ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();

        glesVersion = configurationInfo.getGlEsVersion();
        return glesVersion;
    }
    public void getOrderData(String tp) {
        PayModule payModule = AdModuleHolder.payModule;
        if (payModule != null) {
            payModule.requestOrderData(tp);
        }
    }
    public void getOrderDataV3(String tp) {
        PayModuleV3 payModule = AdModuleHolder.payModuleV3;
        if (payModule != null) {
            payModule.requestOrderData(tp);
        }
    }
    public String getPkgName() {
        return az.yreI();
    }
    public String getPrjid() {
        return az.GdDLLixOUbONgpqN();
    }
    public void getProdouctData() {
        PayModule payModule = AdModuleHolder.payModule;
        if (payModule != null) {
            payModule.requestProductData();
        }
    }
    public void getProdouctDataV3() {
        PayModuleV3 payModule = AdModuleHolder.payModuleV3;
        if (payModule != null) {
            payModule.requestProductData();
        }
    }

    /**
     * Returns 3 when the question module is absent; getSurveyResState uses the same fallback.
     */
    public int getQuestionResState() {
        if (AdModuleHolder.questionModule != null) {
            return AdModuleHolder.questionModule.getResultState();
        }
        return 3;
    }
    public void getQuestionWinConfig() {
        if (AdModuleHolder.questionModule != null) {
            AdModuleHolder.questionModule.requestWinConfig();
        }
    }
    public String getRedPacketSwitch() {
        return NativeConfig.fetchResult(Base64DecryptUtils.decrypt(new byte[]{}, 55));
    }
    public void getReportUserData() {
        AdSdkHost.getHost().stopTracking();
    }
    public void getSceneName() {
        // Posts ServiceBootstrap type 9; the scene name itself is stored by setSceneName.
        ServiceBootstrap event = new ServiceBootstrap(9);
        EventBus.getDefault().post(event);
    }

    /**
     * Returns the signature text, or "" if reading it throws any Exception.
     */
    public String getSignature() {
        AppLog.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 115), Base64DecryptUtils.decrypt(new byte[]{}, 84));
        String sigInfo = "";
        try {
            sigInfo = SignatureReader.readSignature();
            AppLog.debugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 62),Base64DecryptUtils.decrypt(new byte[]{},190) + sigInfo);

        } catch (Exception e) {
            AppLog.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 121), Base64DecryptUtils.decrypt(new byte[]{}, 234) + e.toString());
            sigInfo = "";
        }
        return sigInfo;
    }

    /**
     * Reads the whole stream in 512-byte chunks until read returns -1, converting each chunk with
     * the platform default charset; a read of 0 just loops again. Errors are printed and whatever
     * was read so far is returned. The stream is not closed here, so the caller keeps ownership,
     * and null gives "".
     */
    public String getStrFromBufferInputSteam(BufferedInputStream bis) {
        if (bis == null) {
            return "";
        }
        final int size = 512;
        byte[] buffer = new byte[size];
        StringBuilder sb = new StringBuilder();
        try {
            while (true) {
                int len = bis.read(buffer);
                if (len > 0) {
                    sb.append(new String(buffer, 0, len));
                }
                if (len < 0) {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
    public int getSurveyResState() {
        if (AdModuleHolder.surveyModule != null) {
            return AdModuleHolder.surveyModule.getState();
        }
        return 3;
    }
    public void getSurveyVerForNet() {
        if (AdModuleHolder.surveyModule != null) {
            AdModuleHolder.surveyModule.requestVersion();
        }
    }

    /**
     * Decides whether a module is present, and a location without the marker never counts. The
     * location is split into two or three parts that build a ShareSettings key: two-part names
     * read with false, longer ones with true. A non-empty cloud value that differs from the
     * location-derived key means the module is present. Otherwise the asset folder is listed, and
     * any file name containing that key counts; an IOException or an empty listing gives false.
     */
    public boolean isExistModule(String location) {
        if (!location.contains(Base64DecryptUtils.decrypt(new byte[]{}, 62))) {
            return false;
        }
        String[] result = location.split(Base64DecryptUtils.decrypt(new byte[]{}, 198));

        String key = location.replaceAll(HexDecryptUtils.decrypt(new byte[]{}, 165), Base64DecryptUtils.decrypt(new byte[]{}, 90));

        String data;
        if (result.length == 2) {
            data = ShareSettings.shared().getSafeString(result[0] + Base64DecryptUtils.decrypt(new byte[]{}, 176) + result[1], false);
        } else {
            data = ShareSettings.shared().getSafeString(result[0] + HexDecryptUtils.decrypt(new byte[]{}, 92) + result[1] + HexDecryptUtils.decrypt(new byte[]{}, 234) + result[2], true);
        }
        AppLog.debugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 141), key + Base64DecryptUtils.decrypt(new byte[]{}, 57) + data);
        if (!TextUtils.isEmpty(data) && !data.equals(key)) { //云控为空 或者云控值等于本地key 则读assets
            return true;
        }

        AssetManager assetManager = context.getAssets();
        try {
            String[] fileNames = assetManager.list(HexDecryptUtils.decrypt(new byte[]{}, 215));
            boolean ret = false;
            if (fileNames != null && fileNames.length > 0) {
                for (String fileName : fileNames) {
                    AppLog.debugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 141), HexDecryptUtils.decrypt(new byte[]{}, 105) + fileName);
                    // Scanning continues after a match; the result is true if any file name
                    // matched.
                    if (fileName.contains(key))
                        ret = true;
                }
                return ret;
            } else {
                return false;
            }
        } catch (IOException e) {
            return false;
        }
    }

    public String getXyxConfigString() {
        return SdkManager.getInstance().getPendingMessage();
    }

    public void getVerForNet() {
        VersionNetTask instance = AdModuleHolder.verNetTask;
        if (instance != null) {
            instance.fetchVersion();
        }
    }

    //获取是否为新版version 是：true
    public boolean isNewWbVer() {
        RemoteConfigManager configManager = RemoteConfigManager.getInstance();
        return configManager.isVersionSupported();
    }

    public void getSurveyWinConfig() {
        SurveyWinTask instance = AdModuleHolder.surveyWinTask;
        if (instance != null) {
            instance.showSurveyWin();
        }
    }

    public String getTasksActvitys() {
        return KvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 64), "");
    }

    public boolean isMoreGameBtn() {
        return PayManager.getInstance().isMoreGame();
    }

    public int getVideoLimitOpenNum() {
        return AdConfigHelper.getVideoLimitOpenNum();
    }

    public void inviteShare() {
        InviteHelper.share();
    }

    public void inviteWithDraw(int weak, float money) {
        InviteHelper.withDraw(weak, money);
    }

    public void inviteLogin() {
        InviteHelper.login();
    }

    public void inviteBindWX(String accessToken, String unionId, String openId, String headurl) {
        InviteHelper.bindWx(accessToken, unionId, openId, headurl);
    }

    public void invitePassReport(int pass) {
        InviteHelper.reportPass(pass);
    }

    public void inviteVisit() {
        InviteHelper.visit();
    }

    public void inviteGetRankInfo() {
        InviteHelper.getRankInfo();
    }

    public void inviteADReport(int timesCount) {
        InviteHelper.reportAd(timesCount);
    }

    public boolean isAdTypeExist(String orderID) {
        return AdConfigHelper.hasAdType(orderID);
    }

    /**
     * 待发货订单
     */
    public String getUnshippedOrderList() {
        return PayManager.getInstance().getUnshippedOrderList();
    }

    /**
     * 检查是否存在待发货订单
     */
    public void getUnshippedOrderListInThread() {
        PayManager.getInstance().getUnshippedOrderListInThread();
    }

    /**
     * 广告是否打开
     */
    public boolean isAdBeOpenInLevel(String position, int level) {
        return AdConfigHelper.isAdOpenInLevel(position, level);
    }

    /**
     * One position is reported ready without asking AdManager; every other position depends on
     * checkReady.
     */
    public boolean isAdReady(String position) {
        if (position.equals(Base64DecryptUtils.decrypt(new byte[]{}, 135)))
            return true;
        return AdManager.getInstance().checkReady(position);
    }

    public boolean isKey() {
        return isKey;
    }

    //判断 计费点是否存在 存在：true
    public boolean isBillingPointExist(String point) {
        // The point must parse as an int: "12" looks up fee code 12, while "abc" or "" returns
        // false before PayManager is asked. It is also false when no default fee list is loaded.
        try {
            Integer.valueOf(point);
        } catch (Exception e) {
            return false;
        }

        ConfigXmlParser configXmlParser = PayManager.getInstance().getDefaultFeeInfo();
        if (configXmlParser == null) {
            return false;
        }

        return configXmlParser.findItemByCode(Integer.parseInt(point)) != null;
    }

    /**
     * Must be called before the context-dependent methods; it only stores the reference and starts
     * nothing.
     */
    public void initContext(Context appContext) {
        context = appContext;
    }


    public void initGameConfig(int audit) {
        AdSdkHost.getHost().setPolicy(audit);
    }

    /**
     * 初始化
     */
    public void init() {

        if (isInit) { //初始化判断
            return;
        }
        isInit = true;
        // Debug mode follows FLAG_DEBUGGABLE. If reading the application info throws, including
        // with a null context, the build is treated as debug and reporting runs verbose.
        boolean isDebug;
        try {
            isDebug = (context.getApplicationInfo() != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        } catch (Exception e) {
            isDebug = true;
        }
        AppLog.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 145), HexDecryptUtils.decrypt(new byte[]{}, 129));

        az.AApAwR();

        // Callbacks are registered before the recorder, payment and host session start, so results
        // produced during start-up already have listeners to post them through EventBus.
        setIntegralCallBack();
        setAdCallback();
        setJniCallBack();
        setSurveyCallBack();
        setSurveyProductCallBack();

        ReportConfig.Builder builder = new ReportConfig.Builder();

        AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 157), HexDecryptUtils.decrypt(new byte[]{}, 42) + isDebug);

        builder.setVerbose(isDebug);

        //初始化
        builder.disableNetwork();
        // The report config is built with verbose logging only in debug builds and with the
        // network disabled.
        ReportConfig config = builder.build();
        app.sdk.core.startup.launcher.AdRecorder.initialize(context, config);

        initPay();

        // AdConfigHelper is marked ready before the host session starts. The optional launch,
        // push, splash, browser kernel and notice steps then follow in that order.
        AdConfigHelper.setReady(true);

        AdSdkHost.getHost().startSession();

        initAppLaunch(context);
        initOppoPush(context);
        initVivoPush(context);
        startSplash();
        initQbSdk(context);
        initNotice();
    }

    public void initQbSdk(Context context) {

        BrowserKernelModule instance = AdModuleHolder.qbSdk;
        if (instance != null) {
            instance.init(context);
        }
    }

    /**
     * Wires PayManager and SdkController results back to the game. Both pay listeners map event
     * types 0, 1 and 2 to reportPayResult pay types 1, 2 and 3, and post TypedArgs type 11 with a
     * status string, total, session id and device id. Other event types are ignored. The
     * PayManager listener passes amount 0 to reportPayResult and the SdkController listener passes
     * 1.
     */
    public void initPay() {
        PayManager.getInstance().setGameExitCallback(new Runnable() {
            @Override
            public void run() {
                // PayManager's game-exit path ends the process through applicationExit.
                applicationExit();

            }
        });
        PayManager.getInstance().setPayResultCallback(new SdkController.OrderHandler() {
            @Override
            public void onProviderChanged(BaseAdProvider cpInfo) {

            }

            @Override
            public void onPayResult(TrackParams result) {
                int t = result.getTotal();
                String m = result.getSessionId();
                String deviceID = result.getDeviceId();
                mPayParams = result;
                switch (result.getEventType()) {
                    case 0:
                        reportPayResult(deviceID, result.getOffset(), 1, 0);
                        EventBus.getDefault().post(new TypedArgs(11, Base64DecryptUtils.decrypt(new byte[]{}, 29), t, m, deviceID));
                        break;
                    case 1:
                        reportPayResult(deviceID, result.getOffset(), 2, 0);
                        EventBus.getDefault().post(new TypedArgs(11, Base64DecryptUtils.decrypt(new byte[]{}, 66), t, m, deviceID));
                        break;
                    case 2:
                        reportPayResult(deviceID, result.getOffset(), 3, 0);
                        EventBus.getDefault().post(new TypedArgs(11, Base64DecryptUtils.decrypt(new byte[]{}, 85), t, m, deviceID));
                        break;
                }
            }
        });
        SdkController.getSdkInstance().setOrderListener(new SdkController.OrderCallback() {

            @Override
            public void onOrderResult(TrackParams result) {
                int t = result.getTotal();
                String m = result.getSessionId();
                String deviceID = result.getDeviceId();
                mPayParams = result;
                switch (result.getEventType()) {
                    case 0:
                        reportPayResult(deviceID, result.getOffset(), 1, 1);
                        String orderIdList = PrefsUtils.getString(HexDecryptUtils.decrypt(new byte[]{}, 18), Base64DecryptUtils.decrypt(new byte[]{}, 191), "");
                        AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 47), HexDecryptUtils.decrypt(new byte[]{}, 83) + orderIdList + Base64DecryptUtils.decrypt(new byte[]{}, 68) + deviceID);
                        // A success whose device id already appears in the stored order list goes
                        // to TJChargeResult instead of posting the type 11 event; for example,
                        // list "o1o2" with id "o2" takes that branch.
                        if (orderIdList.contains(deviceID)) {
                            AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 24), HexDecryptUtils.decrypt(new byte[]{}, 146));
                            TJChargeResult(deviceID);
                        } else {
                            EventBus.getDefault().post(new TypedArgs(11, Base64DecryptUtils.decrypt(new byte[]{}, 251), t, m, deviceID));
                        }
                        break;
                    case 1:
                        reportPayResult(deviceID, result.getOffset(), 2, 1);
                        EventBus.getDefault().post(new TypedArgs(11, Base64DecryptUtils.decrypt(new byte[]{}, 2), t, m, deviceID));
                        break;
                    case 2:
                        reportPayResult(deviceID, result.getOffset(), 3, 1);
                        EventBus.getDefault().post(new TypedArgs(11, HexDecryptUtils.decrypt(new byte[]{}, 1), t, m, deviceID));
                        break;
                }
            }
        });
        PayManager.getInstance().setUnshippedCallback(new PayManager.UnshippedCallback() {
            @Override
            public void onUnshippedOrders(int num, String unshippedOrder) {
                // The unshipped order count is posted as text in TypedArgs type 26, together with
                // the raw order data.
                EventBus.getDefault().post(new TypedArgs(26, "" + num, unshippedOrder));
            }
        });
    }

    public boolean grantedPermission(String permission) {
        return PermissionUtils.hasPermission(context, permission);
    }

    /**
     * Skipped when the red packet module did not start in onCreate; getUserSysInfo uses the same
     * guard.
     */
    public void getWeChatInfo(int payResult) {
        if (!isRedPacketModuleExist) {
            return;
        }
        AdModuleHolder.reporter.reportWeChatInfo(payResult);
    }

    public void getUserSysInfo(String lev) {
        if (!isRedPacketModuleExist) {
            return;
        }
        AdModuleHolder.reporter.reportSysInfo(lev);
    }

    /**
     * The validator returns a string; only one specific value counts as valid, and any other
     * result gives false.
     */
    public boolean identityCardVerification(String cardND) {
        String s = IdCardValidator.validateIdCard(cardND);
        if (s.equals(HexDecryptUtils.decrypt(new byte[]{}, 160))) return true;
        return false;
    }

    public String getUuid() {
        return az.nCWyvbHCSSA();
    }

    public String getUpdateInfo() {
        return TrackingBridge.getTrackingId();
    }

    public String getVerName() {
        return az.AhJMVW();
    }

    public String getWifiSSID() {
        return az.WPHEctMQBEYgc();
    }

    public interface ResultCallback {
        void onResult(boolean success, String data);
    }

    /**
     * When SplashConfig reports cached user info, the stored string is wrapped in a one-entry JSON
     * object and returned synchronously. Otherwise the social login manager is asked and the reply
     * arrives later: the filled extras as JSON with true, or "" with false when no info comes
     * back. A null callback is allowed on both paths.
     */
    public void getUserInfo(int position, ResultCallback callback) {
        if (SplashConfig.getInstance().hasUserInfo()) {
            String userInfo = KvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 189), "");
            HashMap<String, String> map = new HashMap<>();
            map.put(HexDecryptUtils.decrypt(new byte[]{}, 168), userInfo);
            if (callback != null)
                callback.onResult(true, new JSONObject(map).toString());
            return;
        }
        SocialLoginManager.getInstance().updateUserInfo(position, new ParamsCallback() {
            @Override
            public void accept(PayParams info) {
                if (callback != null) {
                    if (info != null) {
                        HashMap<String, Object> map = new HashMap<>();
                        info.fillExtras(map);
                        callback.onResult(true, new JSONObject(map).toString());
                    } else {
                        callback.onResult(false, "");
                    }
                }
            }
        });
    }

    public void hideUpdateWin() {
        TrackingBridge.markInitialized();
    }

    /**
     * 判断支付是否可用
     * @return
     */
    public boolean isPayReady() {
        // Payment counts as ready only with more than one fee item: a list of 0 or 1 items gives
        // false, and 2 or more gives true.
        ConfigXmlParser configXmlParser = PayManager.getInstance().getDefaultFeeInfo();
        if (configXmlParser == null || configXmlParser.getItemCount() <= 1)
            return false;

        return true;
    }

    // 判断是否为相同广告参数
    public boolean isSameAdParam(AdInfo adInfo) {
        // True when any cached native config has the same ad type as adInfo; null entries are
        // skipped and an empty cache gives false. onAdFailed uses this to decide whether to report
        // a closed native ad.
        if (natMap == null || natMap.isEmpty())
            return false;
        Iterator<Object> iterator = natMap.values().iterator();
        while (iterator.hasNext()) {
            AdConfig2 oAdConfig = (AdConfig2) iterator.next();
            if (oAdConfig == null) continue;
            if (adInfo.getAdType().equals(oAdConfig.getAdInfo().getAdType()))
                return true;
        }
        return false;
    }

    /**
     * @return 返回是否支持游戏强制出口
     */
    public boolean isSupportExit() {
        return PayManager.getInstance().isExitGame();
    }

    public boolean isSupportSocialAgent(int postion) {
        return SocialLoginManager.getInstance().isSupportSocialAgent(postion);
    }

    /**
     * 上报kafka日志
     */
    public void kafkaReport(int type, String json) {
        KafkaReporter.report(type, json);
    }

    /**
     * The login reply becomes the filled extras as JSON with true, or "" with false when no params
     * arrive; loginAndGetUserInfo behaves the same way.
     */
    public void login(int socialType, ResultCallback resultCallback) {
        SocialLoginManager.getInstance().login(socialType, new ParamsCallback() {
            @Override
            public void accept(PayParams payParams) {
                if (resultCallback != null) {
                    if (payParams != null) {
                        HashMap<String, Object> map = new HashMap<>();
                        payParams.fillExtras(map);
                        resultCallback.onResult(true, new JSONObject(map).toString());
                    } else {
                        resultCallback.onResult(false, "");
                    }
                }
            }
        });
    }

    public void loginAndGetUserInfo(int socialType, ResultCallback resultCallback) {
        SocialLoginManager.getInstance().login(socialType, new ParamsCallback() {
            @Override
            public void accept(PayParams payParams) {
                if (payParams != null) {
                    HashMap<String, Object> map = new HashMap<>();
                    payParams.fillExtras(map);
                    if (resultCallback != null)
                        resultCallback.onResult(true, new JSONObject(map).toString());
                } else {
                    if (resultCallback != null)
                        resultCallback.onResult(false, "");
                }
            }
        });
    }

    /**
     * 获取配置字符串
     * @return 配置字符串
     */
    public String nativeGetConfigString() {
        return TrackingBridge.getConfigString();
    }

    /**
     * Each netCash method passes its arguments unchanged, and in the same order, to the
     * NativeBridge method of the same name.
     */
    public void netCashAwardCoins(int requestCode) {
        NativeBridge.awardCoins(requestCode);
    }

    public void netCashBindAL(String uid) {
        NativeBridge.bindAL(uid);
    }

    public void netCashBindWX(String uid, String openId, String nickName, String headUrl) {
        NativeBridge.bindWX(uid, openId, nickName, headUrl);
    }

    public void netCashCustomWithDraw(String uid, float amount) {
        NativeBridge.customWithDraw(uid, amount);
    }

    public void netCashEnterWallet() {
        NativeBridge.enterWallet();
    }

    public void netCashGetCoins() {
        NativeBridge.getCoins();
    }

    public void netCashGetNewWithDraw(String uid, String channelCode, float amount) {
        NativeBridge.getNewWithDraw(uid, channelCode, amount);
    }

    public void netCashGetPiggly() {
        NativeBridge.getPiggly();
    }

    public void netCashGetPigglyInfo() {
        NativeBridge.getPigglyInfo();
    }

    public void netCashGetRecordRequire(String uid) {
        NativeBridge.getRecordRequire(uid);
    }

    public void netCashGetRequireWithDraw(String uid, String channelCode, float amount) {
        NativeBridge.getRequireWithDraw(uid, channelCode, amount);
    }

    public void netCashGetUserInfo(String uid, String userName) {
        NativeBridge.getUserInfo(uid, userName);
    }

    public void netCashGetWithDrawConfig() {
        NativeBridge.getWithDrawConfig();
    }

    public void netCashLimitWithdraw(String uid, int requestCode, float amount) {
        NativeBridge.limitWithdraw(uid, requestCode, amount);
    }

    public void netCashLogin() {
        NativeBridge.login();
    }

    public void netCashQuickAward(int requestCode, String uid, int count) {
        NativeBridge.quickAward(requestCode, uid, count);
    }

    public void netCashWXLogin(String uid, String openId, String nickName, String headUrl) {
        NativeBridge.wxLogin(uid, openId, nickName, headUrl);
    }

    public void netCashWithDrawCoins(String uid, int requestCode, float amount) {
        NativeBridge.withDrawCoins(uid, requestCode, amount);
    }

    public void netCashWithdraw(String uid, int count, float amount) {
        NativeBridge.withdraw(uid, count, amount);
    }

    /**
     * Starts each optional module that is installed and logs any that are absent, then starts the
     * countdown. Only the red packet init is wrapped in a try block. A Throwable there is printed
     * and leaves isRedPacketModuleExist false, because the flag is set only after init returns.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate(LifecycleOwner source) {
        AppLog.debugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 214),
                Base64DecryptUtils.decrypt(new byte[]{}, 138));
        if (AdModuleHolder.adLoader != null) {
            AdModuleHolder.adLoader.init();
        } else {
            AppLog.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 53),
                    Base64DecryptUtils.decrypt(new byte[]{}, 227));
        }

        if (AdModuleHolder.rewardAdModule != null) {
            AdModuleHolder.rewardAdModule.init();
        } else {
            AppLog.debugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 220),
                    HexDecryptUtils.decrypt(new byte[]{}, 253));
        }

        if (AdModuleHolder.promotionAdModule != null) {
            AdModuleHolder.promotionAdModule.init();
        } else {
            AppLog.debugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 206),
                    HexDecryptUtils.decrypt(new byte[]{}, 43));
        }

        // 红包模块可能不存在
        try {
            if (AdModuleHolder.redPacketModule != null) {
                AdModuleHolder.redPacketModule.init();
                isRedPacketModuleExist = true;
            } else {
                AppLog.debugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 46),
                        HexDecryptUtils.decrypt(new byte[]{}, 39));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (AdModuleHolder.overseaModule != null) {
            AdModuleHolder.overseaModule.init();
        } else {
            AppLog.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 49),
                    Base64DecryptUtils.decrypt(new byte[]{}, 201));
        }

        if (AdModuleHolder.statisticsAdModule != null) {
            AdModuleHolder.statisticsAdModule.init();
        } else {
            AppLog.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 167),
                    HexDecryptUtils.decrypt(new byte[]{}, 236));
        }

        // First countdown tick, one second after creation. It is sent without removing first;
        // initsdk removes and re-sends it on each resume while keyTime is above 0.
        if (mHandler != null) {
            mHandler.sendEmptyMessageDelayed(3, 1000);
        }

        String apkUrl = az.ViJcXCKKUDgrKQDiH();
        if (!TextUtils.isEmpty(apkUrl)) {
            Base64DecryptUtils.decrypt(new byte[]{}, 227);
        }
    }

    /**
     * 游戏场景销毁
     * @param source LifecycleOwner
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(LifecycleOwner source) {
        // Clears every queued message and posted runnable on mHandler, including a pending
        // showPayFailDialog. It then cancels the loaders and stops observing source, so no further
        // lifecycle callbacks arrive from it.
        AppLog.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 57),
                Base64DecryptUtils.decrypt(new byte[]{}, 163));
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        if (AdModuleHolder.adLoader != null) {
            AdModuleHolder.adLoader.cancel();
        }

        if (source != null) {
            source.getLifecycle().removeObserver(this);
        }

        if (AdModuleHolder.rewardAdModule != null) {
            AdModuleHolder.rewardAdModule.cancel();
        }

        if (AdModuleHolder.promotionAdModule != null) {
            AdModuleHolder.promotionAdModule.cancel();
        }
    }

    public void onPageEnd(String pageName) {
        AnalyticsDispatcher.getInstance().onPageEnd(pageName);
    }

    public void onPageStart(String pageName) {
        AnalyticsDispatcher.getInstance().onPageStart(pageName);
    }

    /**
     * 游戏场景暂停
     * @param source LifecycleOwner
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause(LifecycleOwner source) {
        // Stops the countdown and the periodic refresh but keeps keyTime, so the countdown resumes
        // from the same value on the next resume; pending messages 1 and 2 stay queued.
        AppLog.debugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 177),
                HexDecryptUtils.decrypt(new byte[]{}, 203));
        if (keyTime > 0 && mHandler != null) {
            mHandler.removeMessages(3);
        }

        if (mHandler != null) {
            mHandler.removeMessages(0);
        }
    }

    /**
     * 游戏场景重新回到前台 恢复当前activity
     * @param source LifecycleOwner
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume(LifecycleOwner source) {
        // On the first resume init has not yet run, so initsdk is posted with a 1 ms delay and
        // runs after this lifecycle dispatch returns; later resumes call it at once.
        AppLog.debugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 70),
                Base64DecryptUtils.decrypt(new byte[]{}, 26));
        if (isInit) {
            initsdk();
        } else {
            HandlerUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initsdk();
                }
            }, 1);
        }
    }

    /**
     * 游戏场景开始
     * @param source LifecycleOwner
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart(LifecycleOwner source) {
        AppLog.debugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 125),
                HexDecryptUtils.decrypt(new byte[]{}, 1));
    }

    /**
     * 游戏场景停止
     * @param source LifecycleOwner
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop(LifecycleOwner source) {
        AppLog.debugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 4),
                HexDecryptUtils.decrypt(new byte[]{}, 110));
    }

    /**
     * 展示活动启动界面
     */
    public void openActivityNotice() {
        AdSdkHost.getHost().reportLaunch();
    }

    /**
     * 展示活动界面
     */
    public void openActivityPage() {
        AdSdkHost.getHost().reportForeground();
    }

    /**
     * 展示活动网页
     */
    public void openActivityWeb(String url, String extra) {
        AdSdkHost.getHost().sendMessage(url, extra);
    }

    /**
     * Shows an ad on the main thread with a 1000 ms debounce per id. The record changes only when
     * a call is accepted, so with calls at 0, 900 and 1800 ms the first and third show and the
     * second is dropped. Intercepted ids are skipped with no event posted, except for one exempt
     * id. Otherwise the result is posted as TypedArgs type 20, and a successful show queues a
     * single refresh.
     */
    public void openAd(final String adUuid) {
        AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 10),
                Base64DecryptUtils.decrypt(new byte[]{}, 81) + adUuid);

        HandlerUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // 同一广告1秒内重复调用则忽略
                long currentTimeMillis = System.currentTimeMillis();
                if (mOpenAdRecord != null && mOpenAdRecord.getText().equals(adUuid) && currentTimeMillis - mOpenAdRecord.getTimestamp() <= 1000) {
                    AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 175),
                            HexDecryptUtils.decrypt(new byte[]{}, 14) + adUuid + HexDecryptUtils.decrypt(new byte[]{}, 232));
                    return;
                } else {
                    if (mOpenAdRecord == null) {
                        mOpenAdRecord = new StoredValue();
                    }
                    mOpenAdRecord.setText(adUuid);
                    mOpenAdRecord.setTimestamp(currentTimeMillis);
                }

                // One id marks a banner request, so adConfigLoaded can reopen it if the config was
                // not yet loaded.
                if (adUuid.equals(HexDecryptUtils.decrypt(new byte[]{}, 9))) {
                    isOpenBanner = true;
                }
                AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 127),
                        Base64DecryptUtils.decrypt(new byte[]{}, 236) + isOpenBanner);

                boolean value;

                if (AdController.isIntercepted(adUuid) && !Base64DecryptUtils.decrypt(new byte[]{}, 243).equals(adUuid)) {
                    AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 69),
                            HexDecryptUtils.decrypt(new byte[]{}, 6) + adUuid + HexDecryptUtils.decrypt(new byte[]{}, 190));
                    value = false;
                } else {
                    value = AdManager.getInstance().showAd(adUuid);
                    EventBus.getDefault().post(new TypedArgs(20, value, adUuid));
                }
                if (value) {
                    mHandler.sendEmptyMessage(2);
                }
            }
        });
    }

    public void openAppraise() {
        PayManager.getInstance().openAppraise();
    }

    /**
     * Authorizes through the auth module with the stored context; a missing module or any
     * Throwable is only logged.
     */
    public void openAuth() {
        try {
            //【游戏】授权
            final CoreService coreService = AdModuleHolder.authModule;
            if (coreService != null) {
                coreService.authorize(context);
            } else {
                AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 132),
                        Base64DecryptUtils.decrypt(new byte[]{}, 214));
            }
        } catch (Throwable e) {
            AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 255),
                    HexDecryptUtils.decrypt(new byte[]{}, 26));
        }
    }

    public void openAutoPos(String data) {
        AdController.setAutoPos(data);
    }

    /**
     * Each open replaces the submit listener. A submitted code is redeemed through useCDKey and
     * the dialog is dismissed at once, before the redeem reply arrives.
     */
    public void openCDKeyDialog() {
        if (mCDKeyDialog == null) {
            mCDKeyDialog = new InputDialog(context, R.style.vbn);
        }
        mCDKeyDialog.setSubmitListener(new InputDialog.OnSubmitListener() {
            @Override
            public void onSubmit(String code) {
                useCDKey(code);
                mCDKeyDialog.dismiss();
            }
        });
        mCDKeyDialog.show();
    }

    public void openClientCenter(String key, String extraData, boolean isLogout) {
        Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 241),
                Base64DecryptUtils.decrypt(new byte[]{}, 76) + isLogout);

        AdSdkHost.getHost().reportLoginEvent(key, extraData, isLogout);
    }

    public void openDB() {
        DatabaseViewer.open(context);
    }

    /**
     * Returns 1 when startActivity returned without throwing, and 0 on any exception, such as no
     * app able to handle the URI or a null context or URL. NEW_TASK is set so the start also works
     * from a non-activity context.
     */
    public int openDeepLink(String openUrl) {
        try {
            Log.i(HexDecryptUtils.decrypt(new byte[]{}, 181),
                    HexDecryptUtils.decrypt(new byte[]{}, 204) + openUrl);
            Intent intent = new Intent();
            intent.setAction(Base64DecryptUtils.decrypt(new byte[]{}, 211));
            Uri content_url = Uri.parse(openUrl);
            intent.setData(content_url);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            return 0;
        }
        return 1;
    }

    public void openDialogWeb(String url, String extra) {
        AdSdkHost.getHost().showWebDialog(url, extra);
    }

    /**
     * Runs the reflective init and opens the exit game screen, then opens one ad 500 ms later
     * through openAd(String).
     */
    public void openExitGame() {
        AdManager2.getInstance3().runReflectiveInit();
        PayManager.getInstance().openExitGame();

        HandlerUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                openAd(Base64DecryptUtils.decrypt(new byte[]{}, 35));
            }
        }, 500);
    }

    public void openFeedback() {
        AdSdkHost.getHost().reportEvent("", "");
    }

    public void openInnerUrl(String data) {
        AdSdkHost.getHost().openLink(data);
    }

    public void openIntegralActivity() {
        final AdLoader adLoader = AdModuleHolder.integralModule;
        if (adLoader != null)
            adLoader.open();
    }

    public void openMarket(String data) {
        PayManager.getInstance().openMarket(data);
    }

    public void openMarketPlus(String packageName, String fallbackUrl) {
        AdSdkHost.getHost().handleJsonRedirect(packageName, fallbackUrl);
    }

    public void openMoreGame() {
        PayManager.getInstance().openMoreGame();
    }

    public void openNewIntegralActivity(String data) {
        final app.sdk.core.base.module.api.IntegralModule integralModule = AdModuleHolder.newIntegralModule;
        if (integralModule != null) {
            integralModule.open(data);

        }
    }

    public void openNewIntegralActivityV3(String data) {
        final IntegralModuleV3 integralModuleV3 = AdModuleHolder.integralModuleV3;
        if (integralModuleV3 != null) {
            integralModuleV3.open(data);

        }
    }


    /**
     * False when no notification module is installed; otherwise returns the module's own result.
     */
    public boolean openNotificationSettings() {
        final NotificationModule notificationModule = AdModuleHolder.notificationModule;
        if (notificationModule != null) {
            return notificationModule.openSettings();
        }
        return false;
    }

    public void openPrivacyPolicy() {
        AdSdkHost.getHost().reportExit();
    }

    public void openQuestionH5(String data) {
        if (AdModuleHolder.questionModule != null) {
            Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 77),
                    HexDecryptUtils.decrypt(new byte[]{}, 44) + data);
            AdModuleHolder.questionModule.open(data);
        }
    }

    /**
     * Runs on the main thread. The web page opens only when the stored context is an Activity;
     * otherwise the URL is just logged.
     */
    public void openQuestionnaire(final String url) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (context instanceof Activity) {
                    Intent intent = new Intent(context, WebViewActivity2.class);
                    intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 111), url);
                    context.startActivity(intent);
                } else {
                    AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 66),
                            HexDecryptUtils.decrypt(new byte[]{}, 148) + url);
                }
            }
        });
    }

    public void openRank() {
        AdSdkHost.getHost().reportSessionStart();
    }

    public void openSurveyH5(String data) {
        if (AdModuleHolder.surveyModule != null) {
            Log.e(HexDecryptUtils.decrypt(new byte[]{}, 213), HexDecryptUtils.decrypt(new byte[]{}, 131) + data);
            AdModuleHolder.surveyModule.open(data);
        }
    }

    public void openUrl(String url) {
        AdSdkHost.getHost().openUrl(url);
    }

    public void openUserAgreement() {
        AdSdkHost.getHost().attachAdView();
    }

    public void openUserAgreementByWeb() {
        AdSdkHost.getHost().attachAdView();
    }

    public void openUserAgreementNoCompany() {
        AdSdkHost.getHost().attachAdView();
    }

    /**
     * The callback runs only when params arrive, so a null reply never calls it. The JSON holds
     * the params type, and if putting that entry throws, the JSON object is still sent with true,
     * without the entry.
     */
    public void openWxCustomer(String type, String extra, final ResultCallback resultCallback) {
        SocialLoginManager.getInstance().openWxCustomer(type, extra, new ParamsCallback() {
            @Override
            public void accept(PayParams payParams) {
                if (resultCallback != null && payParams != null) {
                    final JSONObject json = new JSONObject();
                    try {
                        json.put(HexDecryptUtils.decrypt(new byte[]{}, 212), payParams.getType());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 71),
                            Base64DecryptUtils.decrypt(new byte[]{}, 178) + json.toString());
                    resultCallback.onResult(true, json.toString());
                }
            }
        });
    }

    /**
     * Shows the ad at the given position and scale on the main thread and posts the result as
     * TypedArgs type 20. It then restarts the periodic refresh through message 0, whether or not
     * the show succeeded.
     */
    public void openYsAd(final String adUuid, final int x, final int y, final int scale) {
        Log.i(Base64DecryptUtils.decrypt(new byte[]{}, 210),
                HexDecryptUtils.decrypt(new byte[]{}, 243) + adUuid);

        HandlerUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                final boolean value = AdManager.getInstance().showAdAt(adUuid, x, y, scale);
                EventBus.getDefault().post(new TypedArgs(20, value, adUuid));
                mHandler.sendEmptyMessage(0);
            }
        });
    }

    /**
     * 打开广告（20）
     */
    public void openYsAdLimitSize(String aid, int delay, int adFlag, int limitTouch, int openScreenAd, int limitTouchEnabled){
        // Runs on the caller's thread, unlike openYsAd. When a config exists for the id and its
        // key is valid, the ad is closed first, so the new show replaces it. A limitTouchEnabled
        // of 1 or more passes limitTouch through, and 0 or less passes 0. Without a config only
        // three specific ids still try to show, and any other id is just logged. Each attempted
        // show posts TypedArgs type 20 and restarts the periodic refresh.
        Log.i(HexDecryptUtils.decrypt(new byte[] {}, 61), Base64DecryptUtils.decrypt(new byte[] {}, 227) + aid +
            HexDecryptUtils.decrypt(new byte[] {}, 123) +
            delay + HexDecryptUtils.decrypt(new byte[] {}, 96) +adFlag+
            Base64DecryptUtils.decrypt(new byte[] {}, 40) +limitTouch+
            Base64DecryptUtils.decrypt(new byte[] {}, 18) +openScreenAd+
            HexDecryptUtils.decrypt(new byte[] {}, 189) +limitTouchEnabled);
        AdConfig2 adConfig = AdManager2.getInstance3().requestConfig(aid);
        if(AdKeyUtils.isAdKeyValid(aid) && adConfig != null){//点位存在就关闭广告
            closeAd(aid);
        }
        if (adConfig != null) {
            boolean result;
            if (limitTouchEnabled >= 1) {
                result = AdManager.getInstance().showAdWithLimit(aid, delay, adFlag, limitTouch, openScreenAd);
            } else {
                result = AdManager.getInstance().showAdWithLimit(aid, delay, adFlag, 0, openScreenAd);
            }
            TypedArgs arg = new TypedArgs(20, result, aid);
            EventBus.getDefault().post(arg);
            mHandler.sendEmptyMessage(0);
        } else {
            String lAid = AdKeyUtils.resolveAdKey(aid);
            if((Base64DecryptUtils.decrypt(new byte[] {}, 80).equals(lAid)) ||
                (HexDecryptUtils.decrypt(new byte[] {}, 21).equals(lAid)) ||
                (aid.equals(Base64DecryptUtils.decrypt(new byte[] {}, 101))) ){//找不到广告配置时,仅特定点位仍尝试展示广告
                boolean result = AdManager.getInstance().showAdWithLimit(aid, delay, adFlag, limitTouch, openScreenAd);
                TypedArgs arg = new TypedArgs(20, result, aid);
                EventBus.getDefault().post(arg);
                mHandler.sendEmptyMessage(0);
            }else{
                Log.i(Base64DecryptUtils.decrypt(new byte[] {}, 24), Base64DecryptUtils.decrypt(new byte[] {}, 23) + AdKeyUtils.resolveAdKey(aid));
            }
        }
    }

    /**
     * 渠道支付下单
     */
    public void orderPay(int code){
        // Forwards the code unchanged; the other orderPay overloads below also forward to
        // PayManager, except where their own comments say otherwise.
        PayManager.getInstance().orderPay(code);
    }

    /**
     * 渠道支付按类型下单
     */
    public void orderPayWithType(int code, int price,int payType,String extra){
        PayManager.getInstance().orderPay(code, price, payType, extra);
    }

    /**
     * 登录统计账户
     */
    public void profileSignIn(String accountID, String accountType){
        AnalyticsDispatcher.getInstance().profileSignIn(accountID, accountType);
    }

    //统计账户注销
    public void profileSignOff(){
        AnalyticsDispatcher.getInstance().profileSignOff();
    }

    public void pullLaunchAppList(String appKey) {
        if(AdModuleHolder.listener != null) {
            AdModuleHolder.listener.pullApps(appKey);
        }
    }

    /**
     * 分发模块 广告上报
     */
    public void pvpAdReport(int adType){
            // Each pvp method forwards its arguments unchanged to the EventBridge method it calls.
            EventBridge.pzjgYoLxPYk(adType);
    }

    /**
     * PVP微信绑定
     */
    public void pvpBindWX(String code, String accountID, String accountType){
            EventBridge.bindWx(code, accountID, accountType);
    }

    // region pvp
    
    /**
     * pvp游戏开始
     */
    public void pvpGameStart(String gameName){
            EventBridge.gameStart(gameName);
    }

    /**
     * pvp登录
     */
    public void pvpLogin(String token, String openId, String inviter) {
            EventBridge.login(token, openId, inviter);
    }

    /**
     * 领取奖励
     */
    public void pvpReceiveAward(String mitmId){
            EventBridge.receiveAward(mitmId);
    }

    /**
     * 分发模块 广告进度
     */
    public void pvpTicketReport(int adType, int times){
            EventBridge.ticketReport(adType, times);
    }

    /**
     * 分发模块 提现
     */
    public void pvpWithDraw(String goodId){
            EventBridge.withDraw(goodId);
    }

    /**
     * 分发模块 获取提现列表
     */
    public void pvpWithDrawList(int adType, int times){
            EventBridge.withDrawList(adType, times);
    }
    //endregion

    //兑换是否开启
    public boolean redeemEnable(){
        // False whenever no loader module is installed, whatever the config says; otherwise true
        // only when the config value equals one specific string.
        String key = "";
        boolean isShow = false;
        if(AdModuleHolder.loader != null) {
            key = NativeConfig.fetchResult( Base64DecryptUtils.decrypt(new byte[] {}, 194));
            if (!TextUtils.isEmpty(key)) {
                isShow = key.equals(HexDecryptUtils.decrypt(new byte[] {}, 49));
            }
        }
        Logger.info(HexDecryptUtils.decrypt(new byte[] {},137),Base64DecryptUtils.decrypt(new byte[] {}, 2) + isShow);
        return isShow;
    }
    //补单
    public void replenishmentPayOrder(){
        Logger.debug(Base64DecryptUtils.decrypt(new byte[] {},26),HexDecryptUtils.decrypt(new byte[] {},233));
        RemoteConfigManager.getInstance().refresh();
    }

    public void reportAbTestAction(String ab){
        // The shortened name from the host is added as a common analytics parameter; a null or
        // empty result adds nothing.
        String shortAbName = AdSdkHost.getHost().transformUrl(ab);
            //配置ab名称
        Logger.debug(HexDecryptUtils.decrypt(new byte[] {}, 60), Base64DecryptUtils.decrypt(new byte[] {},243) + shortAbName);
        if (shortAbName != null && !shortAbName.isEmpty()) {
            HashMap<String, Object> mapabName = new HashMap<>();
            mapabName.put(Base64DecryptUtils.decrypt(new byte[] {}, 213), shortAbName);
            AnalyticsDispatcher.getInstance().trackCommonParameter(mapabName);
        }
    }

    //余额上报
    public void reportBalance(int balanceType, int balance){
        LogBridge.jwqNUM(balanceType, balance);
    }

    public void reportIntegral(String value){
        if(AdModuleHolder.loader != null) {
            AdModuleHolder.loader.submitIntegral(value);
        }
    }

    /**
     * Reports a pay outcome as a charge event. Without a pay key, PayManager's temporary order
     * info is stamped with the current time, reported and then cleared, and an empty temp map
     * reports nothing. With a key, gift parameters are fetched (second argument true for pay types
     * 2 and 3); a missing or empty map, or one containing a certain key, stops here. Otherwise
     * amount, pay type and a fixed flag are added, and TjPayCharge is called.
     */
    public void reportPayResult(String payKey, int payResult, int payType, int amount){
        Logger.debug(HexDecryptUtils.decrypt(new byte[] {}, 247),Base64DecryptUtils.decrypt(new byte[] {}, 42));
        if (payKey == null || payKey.length() <= 0) {
            Logger.debug(Base64DecryptUtils.decrypt(new byte[] {}, 44),HexDecryptUtils.decrypt(new byte[] {},206));
            HashMap<String, String> mapTemp = PayManager.getInstance().getOrderTempInfo();
                        //订单简略信息
            Logger.info(Base64DecryptUtils.decrypt(new byte[] {}, 212),HexDecryptUtils.decrypt(new byte[] {},204) + mapTemp.get(Base64DecryptUtils.decrypt(new byte[] {}, 210)));
            if(mapTemp != null && !mapTemp.isEmpty()){
                Logger.debug(Base64DecryptUtils.decrypt(new byte[] {}, 214), Base64DecryptUtils.decrypt(new byte[] {}, 150));
                mapTemp.put(HexDecryptUtils.decrypt(new byte[] {},27), String.valueOf(System.currentTimeMillis()));
                TjPayCharge(mapTemp, "" + payResult, payType, "", amount);
                PayManager.getInstance().clearOrderTempInfo();
            }else{
                Logger.debug(HexDecryptUtils.decrypt(new byte[] {}, 131),Base64DecryptUtils.decrypt(new byte[] {},133));
            }
            return;
        }

        //上报支付礼包参数
        HashMap<String, String> map = PayManager.getInstance().getPayGiftParam(payKey, payType == 2 || payType == 3);
        if (map == null || map.isEmpty() || map.containsKey(HexDecryptUtils.decrypt(new byte[] {}, 169))) {
            if (map != null && !map.isEmpty() && map.containsKey(Base64DecryptUtils.decrypt(new byte[] {}, 168))) {
                Logger.debug(HexDecryptUtils.decrypt(new byte[] {}, 3),Base64DecryptUtils.decrypt(new byte[] {},232));
            }
            Logger.debug(HexDecryptUtils.decrypt(new byte[] {}, 30),Base64DecryptUtils.decrypt(new byte[] {}, 119));
            return;
        }

        Logger.debug(Base64DecryptUtils.decrypt(new byte[] {}, 83),HexDecryptUtils.decrypt(new byte[] {}, 18));
        map.put(HexDecryptUtils.decrypt(new byte[] {}, 40), "" + amount);
        map.put(Base64DecryptUtils.decrypt(new byte[] {}, 83), "" + payType);
        Logger.debug(Base64DecryptUtils.decrypt(new byte[] {}, 71),Base64DecryptUtils.decrypt(new byte[] {}, 242));
        map.put(Base64DecryptUtils.decrypt(new byte[] {}, 136), Base64DecryptUtils.decrypt(new byte[] {}, 177));
        // Only pay type 1 keeps the enriched map in PayManager through putPayMap; types 2 and 3
        // report it without storing.
        if (payType == 1) {
            PayManager.getInstance().putPayMap(payKey, map);
        }
        TjPayCharge(map, "" + payResult, payType, payKey, amount);
    }

    /**
     * 上报用户数据
     */
    public void reportUserData(String userData){
        // The user data gets one substring replacement before it is handed to the host.
        if (userData != "") {
            userData = userData.replace(HexDecryptUtils.decrypt(new byte[] {}, 237), Base64DecryptUtils.decrypt(new byte[] {}, 136));
        }
        AdSdkHost.getHost().setUserData(userData);
    }

    public void reportUserGameInfo(String roleId, String roleName, int serverId, String serverName, String roleCareer, String roleExtra, int roleLevel, int createRoleTime, String customParams){
        SdkController.getSdkInstance().notifyPayResult(roleId, roleName, serverId, serverName, roleCareer, roleExtra, roleLevel,createRoleTime,customParams);
    }

    /**
     * 调用权限申请
     */
    public void requestPermissions(String requested){
        // The permission list is split on one separator and requested on the current activity.
        String[] permissions = requested.split(Base64DecryptUtils.decrypt(new byte[] {}, 22));
        PermissionUtils.requestPermissions(AdManager2.getInstance3().getCurrentActivity(), permissions);
    }

    /**
     * 请求获取后台配置
     */
    public void requestXyxConfig(String channelData){
        SdkManager.getInstance().init(context, channelData);
    }

    /**
     * 上报阿里云数据信息
     */
    public void setALiYunUpData(String param) {
        if(AdModuleHolder.upDataListener != null)
            AdModuleHolder.upDataListener.upload(param);
    }

    public void setAccountId(String pendingTour) {
            AnalyticsDispatcher.getInstance().setAccountId(pendingTour);
    }
    

    /**
     * Registers three listener sets. The config callback triggers adConfigLoaded. The event
     * listener turns ad callbacks into EventBus posts: Message2 with status 0 on load and 2 on
     * show, status-3 maps for clicks and closes, and TypedArgs type 21 for closed native ads. The
     * status listener posts TypedArgs type 25 with a status name. Last, a single refresh is queued
     * 3 s later if the host already has a primary config.
     */
    public void setAdCallback() {
        AdConfigSdk.setConfigCallback(new AdConfigSdk.ConfigCallback() {
            @Override
            public void onFailed(int code) {
                AppLog.debugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 26),
                        HexDecryptUtils.decrypt(new byte[]{}, 99) + code);
            }

            @Override
            public void onLoaded() {
                AppLog.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 116),
                        HexDecryptUtils.decrypt(new byte[]{}, 147));
                AppLog.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 54),
                        Base64DecryptUtils.decrypt(new byte[]{}, 10) + isOpenBanner);
                adConfigLoaded();
            }
        });

        AdManager.getInstance().addEventListener(new AdManager.AdEventListener() {
            @Override
            public void onAdLoaded(AdInfo adInfo) {
                if (adInfo != null) {
                    AppLog.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 94),
                            HexDecryptUtils.decrypt(new byte[]{}, 148) + adInfo.getAction());
                    // An ad loaded with one specific action is closed at once by its ad key, and
                    // the load event is still posted.
                    if (adInfo.getAction().equals(HexDecryptUtils.decrypt(new byte[]{}, 242))) {
                        closeAd(adInfo.getAdKey());
                    }
                    Message2 message = new Message2(adInfo.getAdId(), adInfo.getAdPlacement(), adInfo.getAdSource(), adInfo.getAdFormat(), adInfo.getRevenue(), adInfo.getAction(), 0,
                            0, adInfo.getAdIndex(), adInfo.getAdNetwork(), adInfo.isFallback());
                    EventBus.getDefault().post(message);
                }
            }

            @Override
            public void onAdShown(AdInfo adInfo) {
                if (adInfo != null) {
                    Message2 message = new Message2(adInfo.getAdId(), adInfo.getAdPlacement(), adInfo.getAdSource(), adInfo.getAdFormat(), adInfo.getRevenue(), adInfo.getAction(), 0,
                            2, adInfo.getAdIndex(), adInfo.getAdNetwork(), adInfo.isFallback());
                    EventBus.getDefault().post(message);
                }
            }


            @Override
            public void onAdFailed(AdInfo adInfo, int code) {
                if (adInfo != null) {
                    AppLog.debugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 176),
                            Base64DecryptUtils.decrypt(new byte[]{}, 72) + code
                            + Base64DecryptUtils.decrypt(new byte[]{}, 51) + adInfo.getAction()
                            + Base64DecryptUtils.decrypt(new byte[]{}, 96) + adInfo);
                    // Only close codes with one of two actions are handled. A banner reopen is
                    // queued while bannerCount is above 0, and for one action, a closed native ad
                    // whose type matches a cached config is reported and its cache entry removed.
                    if (code == AdInfo.ACTION_CLOSE) {
                        if (adInfo.getAction().equals(Base64DecryptUtils.decrypt(new byte[]{}, 11)) ||
                                adInfo.getAction().equals(Base64DecryptUtils.decrypt(new byte[]{}, 20))) {
                            if (bannerCount > 0) {
                                mHandler.sendEmptyMessage(1);
                            }
                            if (adInfo.getAction().equals(HexDecryptUtils.decrypt(new byte[]{}, 223))) {
                                if (isSameAdParam(adInfo)) {
                                    Map<String, Object> map = new HashMap<>();
                                    map.put(HexDecryptUtils.decrypt(new byte[]{}, 200), adInfo.getAdId());
                                    map.put(Base64DecryptUtils.decrypt(new byte[]{}, 28), adInfo.getAdPlacement());
                                    map.put(HexDecryptUtils.decrypt(new byte[]{}, 245), adInfo.getAdSource());
                                    map.put(Base64DecryptUtils.decrypt(new byte[]{}, 62), adInfo.getAdFormat());
                                    map.put(Base64DecryptUtils.decrypt(new byte[]{}, 204), adInfo.getRevenue());
                                    map.put(Base64DecryptUtils.decrypt(new byte[]{}, 184), adInfo.getAction());
                                    map.put(HexDecryptUtils.decrypt(new byte[]{}, 191), 0);
                                    map.put(HexDecryptUtils.decrypt(new byte[]{}, 184), 3);
                                    map.put(HexDecryptUtils.decrypt(new byte[]{}, 196), adInfo.getAdIndex());
                                    map.put(Base64DecryptUtils.decrypt(new byte[]{}, 225), adInfo.getAdNetwork());
                                    // The fallback flag is inverted here: a non-fallback ad is
                                    // reported as 1 and a fallback ad as 0. The click and
                                    // other-event maps in onAdEvent do the same.
                                    map.put(HexDecryptUtils.decrypt(new byte[]{}, 69), !adInfo.isFallback() ? 1 : 0);
                                    map.put(HexDecryptUtils.decrypt(new byte[]{}, 112), adInfo.getExtra());
                                    Message2 message = new Message2(map);
                                    natMap.remove(adInfo.getAdKey());
                                    EventBus.getDefault().post(new TypedArgs(21, message.toString()));
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onAdEvent(AdInfo adInfo, AdEventType eventType, TrackingEvent trackingEvent) {
                if (adInfo != null) {
                    AppLog.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 181),
                            Base64DecryptUtils.decrypt(new byte[]{}, 22) + adInfo.getLabel()
                            + Base64DecryptUtils.decrypt(new byte[]{}, 108) + adInfo.getAdId()
                            + Base64DecryptUtils.decrypt(new byte[]{}, 7) + eventType);
                    // Clicks with either of two actions call closeBanner before the click map is
                    // posted. The map for other events sets the value before the status to 1
                    // instead of 0, and carries the tracking event's device id as text, or null
                    // when there is no tracking event.
                    if (eventType == AdEventType.CLICK) {
                        if (adInfo.getAction().equals(HexDecryptUtils.decrypt(new byte[]{}, 92))
                                || adInfo.getAction().equals(HexDecryptUtils.decrypt(new byte[]{}, 83))) {
                            closeBanner();
                        }
                        Map<String, Object> map = new HashMap<>();
                        map.put(HexDecryptUtils.decrypt(new byte[]{}, 117), adInfo.getAdId());
                        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 64), adInfo.getAdPlacement());
                        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 159), adInfo.getAdSource());
                        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 192), adInfo.getAdFormat());
                        map.put(HexDecryptUtils.decrypt(new byte[]{}, 36), adInfo.getRevenue());
                        map.put(HexDecryptUtils.decrypt(new byte[]{}, 9), adInfo.getAction());
                        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 249), 0);
                        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 197), 3);
                        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 69), adInfo.getAdIndex());
                        map.put(HexDecryptUtils.decrypt(new byte[]{}, 169), adInfo.getAdNetwork());
                        map.put(HexDecryptUtils.decrypt(new byte[]{}, 151), !adInfo.isFallback() ? 1 : 0);
                        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 247), adInfo.getExtra());
                        Message2 message = new Message2(map);
                        EventBus.getDefault().post(message);
                    } else {
                        Map<String, Object> map = new HashMap<>();
                        map.put(HexDecryptUtils.decrypt(new byte[]{}, 142), adInfo.getAdId());
                        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 126), adInfo.getAdPlacement());
                        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 109), adInfo.getAdSource());
                        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 75), adInfo.getAdFormat());
                        map.put(HexDecryptUtils.decrypt(new byte[]{}, 40), adInfo.getRevenue());
                        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 17), adInfo.getAction());
                        map.put(HexDecryptUtils.decrypt(new byte[]{}, 101), 1);
                        map.put(HexDecryptUtils.decrypt(new byte[]{}, 200), 3);
                        map.put(HexDecryptUtils.decrypt(new byte[]{}, 100), adInfo.getAdIndex());
                        map.put(HexDecryptUtils.decrypt(new byte[]{}, 73), adInfo.getAdNetwork());
                        map.put(HexDecryptUtils.decrypt(new byte[]{}, 82), !adInfo.isFallback() ? 1 : 0);
                        map.put(HexDecryptUtils.decrypt(new byte[]{}, 20), adInfo.getExtra());
                        Message2 message = new Message2(map);
                        message.setText(trackingEvent != null ? trackingEvent.getDeviceId() : null);
                        EventBus.getDefault().post(message);
                    }
                }
            }
        });

        // Add status listener
        AdManager.getInstance().addStatusListener(new AdManager.AdStatusListener() {
            @Override
            public void onAdReady() {
                AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 252),
                        HexDecryptUtils.decrypt(new byte[]{}, 219));
                EventBus.getDefault().post(new TypedArgs(25,
                        Base64DecryptUtils.decrypt(new byte[]{}, 94),
                        Base64DecryptUtils.decrypt(new byte[]{}, 16)));
            }

            @Override
            public void onAdError(int errorCode) {
                AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 152),
                        HexDecryptUtils.decrypt(new byte[]{}, 198) + errorCode);
                EventBus.getDefault().post(new TypedArgs(25,
                        Base64DecryptUtils.decrypt(new byte[]{}, 98), "" + errorCode));
            }

            @Override
            public void onAdDismissed() {
                AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 120),
                        Base64DecryptUtils.decrypt(new byte[]{}, 126));
                EventBus.getDefault().post(new TypedArgs(25,
                        HexDecryptUtils.decrypt(new byte[]{}, 78),
                        Base64DecryptUtils.decrypt(new byte[]{}, 125)));
            }

            @Override
            public void onAdShow() {
                AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 63),
                        Base64DecryptUtils.decrypt(new byte[]{}, 171));
                EventBus.getDefault().post(new TypedArgs(25,
                        HexDecryptUtils.decrypt(new byte[]{}, 100),
                        HexDecryptUtils.decrypt(new byte[]{}, 108)));
            }
        });

        if (AdSdkHost.getHost().getPrimaryConfig() != null) {
            mHandler.sendEmptyMessageDelayed(2, 3000L);
        }

    }

    /**
     * Sets the pending force-close flag on UpdatePrompt when it exists; any Throwable is only
     * logged.
     */
    public void setAuthForceClose(boolean forceClose) {
        try {
            UpdatePrompt updatePrompt = UpdatePrompt.getInstance();
            if (updatePrompt != null) {
                updatePrompt.setPending(forceClose);
            } else {
                AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 58),
                        Base64DecryptUtils.decrypt(new byte[]{}, 170));
            }
        } catch (Throwable e) {
            AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 67),
                    Base64DecryptUtils.decrypt(new byte[]{}, 17));
        }
    }


    /**
     * Null or empty params are ignored; the parsed string map is copied into an Object map before
     * being set as common parameters.
     */
    public void setCommonParameter(String params) {
        AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 45), Base64DecryptUtils.decrypt(new byte[]{}, 51) + params);
        if (params != null && !params.isEmpty()) {
            HashMap<String, String> map = PrefsUtils.parseStringMap(params);
            AnalyticsDispatcher.getInstance().trackCommonParameter(new HashMap<String, Object>(map));
        }
    }

    public void setConsumeOrderSwitch(boolean enabled) {
        AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 218), HexDecryptUtils.decrypt(new byte[]{}, 222));
    }

    public void setDeeplinkParams(HashMap<String, String> params) {
        this.mDeeplinkParams = params;
    }

    public void setDomainType(int domainType) {
        LogBridge.XPBQiCujAPlHULvc(domainType);
    }

    /**
     * Replaces any earlier callback; applicationExit runs it just before System.exit.
     */
    public void setExitCallBack(ExitCallback exitCallBack) {
        AppLog.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 152), Base64DecryptUtils.decrypt(new byte[]{}, 141));
        this.exitCallBack = exitCallBack;
    }

    public void setForceUpdate(boolean forceUpdate) {
        TrackingBridge.setForceUpdate(forceUpdate);
    }

    public void setGameName(String name) {
        TrackingBridge.setGameName(name);
    }

    public void setGameSystemUrl(String url) {
        AdSdkHost.getHost().setChannel(url);
    }

    public void setHideAdFlag(int hidead) {
        PrefsUtils.putInt(
                HexDecryptUtils.decrypt(new byte[]{}, 48),
                HexDecryptUtils.decrypt(new byte[]{}, 37),
                hidead);
    }

    public void setIntegralCallBack() {
        if (AdModuleHolder.integralManager != null) {
            AdModuleHolder.integralManager.addListener(new Listener() {});
        }
    }

    /**
     * Maps each host and native callback onto an EventBus post with a fixed type code: 27 callback
     * holder, 4 request values, 5 network logs, 7 native logs, 8 errors, 12 status events, 15
     * bridge events, 17 ad responses, 23 custom status and 14 redeem reports. Some reorder their
     * arguments; type 5, for example, carries line, level, then log. Type 23 first feeds the
     * pending notice listener through CallNoticeConfigListener.
     */
    public void setJniCallBack() {
        SdkManager.getInstance().setListener(new SdkManager.Listener() {});
        CallbackHolder.getInstance().setCallback(new CallbackHolder.Callback() {
            @Override
            public void onResult(boolean success) {
                EventBus.getDefault().post(new ServiceBootstrap(27, success));
            }
        });
        AdSdkHost.getHost().setRequestListener(new TrackingBridge.ValueCallback2() {
            @Override
            public void onValue(String value, int code) {
                EventBus.getDefault().post(new ServiceBootstrap(4, value, code));
            }
        });
        AdSdkHost.getHost().setNetworkListener(new LogBridge.Listener() {
            @Override
            public void onEvent(String log, int level, int line) {
                EventBus.getDefault().post(new ServiceBootstrap(5, line, level, log));
            }
        });
        AdSdkHost.getHost().registerObserver(new com.natives.NativeBridge.LogCallback() {
            @Override
            public void onLog(int code, String message, String errorCode) {
                EventBus.getDefault().post(new ServiceBootstrap(7, code, message, errorCode));
            }
        });
        AdSdkHost.getHost().registerHandler(new ErrorBridge.ErrorListener() {
            @Override
            public void onError(int errorCode, String errorMessage, String param) {
                EventBus.getDefault().post(new ServiceBootstrap(8, errorCode, errorMessage, param));
            }
        });
        AdSdkHost.getHost().setStatusListener(new TrackingBridge.EventCallback() {
            @Override
            public void onEvent(int status, String script, String url) {
                EventBus.getDefault().post(new ServiceBootstrap(12, status, script, url));
            }
        });
        AdSdkHost.getHost().registerCallback(new EventBridge.Listener() {
            @Override
            public void onEvent(int cmd, String content, String extra) {
                EventBus.getDefault().post(new ServiceBootstrap(15, cmd, content, extra));
            }
        });
        AdSdkHost.getHost().setAdListener(new TrackingBridge.ResponseCallback() {
            @Override
            public void onResponse(String response) {
                EventBus.getDefault().post(new ServiceBootstrap(17, response));
            }
        });
        AdSdkHost.getHost().setCustomListener(new TrackingBridge.StatusCallback() {
            @Override
            public void onStatus(String type, int result, String content) {
                GameSdk.getInstance().CallNoticeConfigListener(type, result, content);
                EventBus.getDefault().post(new ServiceBootstrap(23, type, result, content));
            }
        });
        RedeemCodeClient.setCallback(new RedeemCodeClient.ReportCallback() {
            @Override
            public void onReport(String result, String order, String type) {
                EventBus.getDefault().post(new ServiceBootstrap(14, order, result, type));
            }
        });
        if (AdModuleHolder.orderStateManager != null) {
            AdModuleHolder.orderStateManager.addListener(new MessageListener() {});
        }
        if (AdModuleHolder.integralManagerV3 != null) {
            AdModuleHolder.integralManagerV3.addListener(new ActionListener() {});
        }
    }

    /**
     * Applies the value after delayMillis on the HandlerUtils handler. The countdown can still
     * override it: calling with false before keyTime reaches 0 is undone when the last tick sets
     * keyEnabled to true.
     */
    public void setKeyEnable(final boolean enabled, long delayMillis) {
        AppLog.debugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 112), HexDecryptUtils.decrypt(new byte[]{}, 237) + enabled + HexDecryptUtils.decrypt(new byte[]{}, 74) + this.keyEnabled);
        HandlerUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                GameSdk.this.keyEnabled = enabled;
                AppLog.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 56), Base64DecryptUtils.decrypt(new byte[]{}, 207) + GameSdk.this.keyEnabled);
            }
        }, delayMillis);
    }

    public void setLogFlag(boolean enabled) {
        TrackingBridge.setLogFlag(enabled ? 1 : 0);
    }

    /**
     * Posts ServiceBootstrap type 19 before storing, so a subscriber called synchronously on the
     * posting thread still reads the previous value from getAutoNodeInfo.
     */
    public void setNodeInfo(String info) {
        ServiceBootstrap event = new ServiceBootstrap(19, info);
        EventBus.getDefault().post(event);

        this.nodeInfo = info;


    }

    public void setPayWxFirst() {
        PrefsUtils.putInt(
                HexDecryptUtils.decrypt(new byte[]{}, 155),
                Base64DecryptUtils.decrypt(new byte[]{}, 92), 0);
    }

    public void setPayZfbFirst() {
        PrefsUtils.putInt(
                HexDecryptUtils.decrypt(new byte[]{}, 189),
                Base64DecryptUtils.decrypt(new byte[]{}, 95), 1);
    }

    public void setQuestionnaire_survey(String action, String word) {
        if (AdModuleHolder.surveyManager != null) {
            AdModuleHolder.surveyManager.setListener(new StateListener() {});
        }
    }

    /**
     * Same order as setNodeInfo: the type 10 event goes out before sceneName is updated.
     */
    public void setSceneName(String msg) {
        ServiceBootstrap event = new ServiceBootstrap(10, msg);
        EventBus.getDefault().post(event);

        this.sceneName = msg;
    }

    public void setSurveyCallBack() {
        if (AdModuleHolder.surveyManager != null) {
            AdModuleHolder.surveyManager.setListener(new StateListener() {});
        }
    }

    public void setSurveyProductCallBack() {
        if (AdModuleHolder.surveyProductManager != null) {
            AdModuleHolder.surveyProductManager.setListener(new StateListener() {});
        }
    }

    public void setTjParameter(String msg) {
        AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 106), Base64DecryptUtils.decrypt(new byte[]{}, 181) + msg);
        AnalyticsDispatcher.getInstance().trackCustomParameter(msg);
    }

    /**
     * Merges the new key-value string into the stored one, with new keys winning: stored {a:1,b:2}
     * plus new {b:3} saves {a:1,b:3}. The saved text is wrapped between a prefix and a suffix and
     * sent as a custom analytics parameter. An empty string does nothing, and null throws
     * NullPointerException.
     */
    public void setTrackArtifact(String saveJsonString) {

        if (saveJsonString.length() > 0) {
            String savedString = PrefsUtils.getString(
                    Base64DecryptUtils.decrypt(new byte[]{}, 242),
                    HexDecryptUtils.decrypt(new byte[]{}, 88), "");
            if (savedString.length() > 0) {
                HashMap<String, String> saveMap = PrefsUtils.parseStringMap(saveJsonString);
                HashMap<String, String> savedMap = PrefsUtils.parseStringMap(savedString);
                Map<String, String> map = new HashMap<>();
                map.putAll(savedMap);
                map.putAll(saveMap);
                JSONObject tJson = new JSONObject(map);
                saveJsonString = tJson.toString();
            }
            PrefsUtils.putString(
                    Base64DecryptUtils.decrypt(new byte[]{}, 242),
                    HexDecryptUtils.decrypt(new byte[]{}, 88), saveJsonString);
            String message = HexDecryptUtils.decrypt(new byte[]{}, 21) + saveJsonString + HexDecryptUtils.decrypt(new byte[]{}, 247);
            AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 80), HexDecryptUtils.decrypt(new byte[]{}, 204) + message);
            AnalyticsDispatcher.getInstance().trackCustomParameter(message);
        }

    }

    public void share(final HashMap<String, String> parameters) {
        SocialLoginManager.getInstance().share(parameters);
    }

    /**
     * Vibrates for 100 ms through the system Vibrator. It needs context set and the vibrate
     * permission; shockPhoneTime takes the duration from the caller instead.
     */
    public void shockPhone() {
        Vibrator vibrator = context.getSystemService(Vibrator.class);
        long milliseconds = 100;
        vibrator.vibrate(milliseconds);
    }

    public void shockPhoneTime(long time) {
        Vibrator vibrator = context.getSystemService(Vibrator.class);
        vibrator.vibrate(time);
    }

    /**
     * Restarts the periodic refresh, then shows the native ad for posId. A cached config is
     * reused; otherwise one is looked up and cached first. When no config is found nothing is
     * shown, and the show itself is posted through HandlerUtils.
     */
    public void showMsgAD(final String posId, final String action) {
        mHandler.sendEmptyMessage(0);
        if (this.natMap == null || this.natMap.isEmpty() || this.natMap.get(posId) == null) {  //没有预先加载过的广告或失效
            final AdConfig2 config = NativeAdManager.obtain().findNativeAd(posId);
            if (config != null) {
                natMap.put(posId, config);
                HandlerUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        AdManager.getInstance().showAd(config, action);
                    }
                });

            }
        } else {  //有广告的情况
            HandlerUtils.post(new Runnable() {
                @Override
                public void run() {
                    AdManager.getInstance().showAd((AdConfig2) natMap.get(posId), action);
                }
            });
        }

    }

    /**
     * The dialog is posted to the main looper and shown only if a pay result has already been
     * received.
     */
    public void showPayFailDialog() {
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {

                    if (mPayParams != null) {
                        PayManager.getInstance().showPayFailDialog(context, mPayParams);
                    }
                }
            });
        }
    }


    /**
     * Toast needs a thread with a Looper, normally the main thread; useCDKey calls this from
     * there.
     */
    public void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public void startLevel(String level) {
        AnalyticsDispatcher.getInstance().startLevel(level);
    }

    public void updateADCfg() {
        AdSdkHost.getHost().refreshConfig();
    }

    public void updateOrderState(String param) {
        if (AdModuleHolder.orderStateManager != null) {
            AdModuleHolder.orderStateManager.updateState(param);
        }
    }

    public void updateOrderStateV3(String param) {
        if (AdModuleHolder.integralManagerV3 != null) {
            AdModuleHolder.integralManagerV3.updateState(param);
        }
    }


    public void use(String orderId, int pay, double amount) {
        AnalyticsDispatcher.getInstance().use(orderId, pay, amount);
    }

    /**
     * The redeem reply is moved to the main thread, shown as a toast and posted as TypedArgs type
     * 14 with its title, URL and message.
     */
    public void useCDKey(String cdkey) {
        RedeemCodeClient.requestReportAsync(cdkey, new RedeemCodeClient.ResultListener() {
            @Override
            public void onResult(final RedeemCodeClient.ReportResult result) {
                MainThreadRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e(HexDecryptUtils.decrypt(new byte[]{}, 13), Base64DecryptUtils.decrypt(new byte[]{}, 99));
                        showToast(result.message);
                        EventBus.getDefault().post(new TypedArgs(14, new Object[]{result.title, result.url, result.message}));
                    }
                });

            }
        });
    }

    public String wordFilter(String word) {
        return AdSdkHost.getHost().transformValue(word);
    }

    public void wordFilterUpdate() {
        AdSdkHost.getHost().flushData();
    }

    public void xyxAdClickExposure(final boolean state, final String msg) {
        SdkManager.getInstance().notifyResult(state, msg);
    }

    public void TJCustomEvent(String event, String name) {
        AnalyticsDispatcher.getInstance().event(context, event, name);
    }

    public void TJCustomEvent(String event, HashMap<String, String> keyValue) {
        AnalyticsDispatcher.getInstance().event(context, event,
                keyValue);
    }

    public void closeBanner() {
    }

    public int getButtonType(int type) {
        return 0;
    }

    public int getGiftCtrlFlagUse(int i) {
        return -1;
    }

    public void bonus(String arg1, int arg2, double arg3, int arg4) {
        AnalyticsDispatcher.getInstance().bonus(arg1, arg2, arg3, arg4);
    }

    public void openFeedback(String content, String contact) {
        AdSdkHost.getHost().reportEvent(content, contact);
    }

    public void getLoginNoticeConfig() {
        AdSdkHost.getHost().resumeSession();
    }

    public void notifyNotification(int notifyId, String text, long delay, int cycle, HashMap<String, String> params) {
    }

    /**
     * Posted to the main thread. An ad already shown under this name is closed first. For one
     * banner name, a request while bannerCount is 0 or less only increments the counter and queues
     * message 1, which reopens through openAd(String); the next request, with bannerCount at 1,
     * opens directly with the position and size. Each direct open posts TypedArgs type 20 and
     * restarts the periodic refresh.
     */
    public void openAd(final String adName, final int _pos, final int width, final int height, final int anId) {
        AppLog.debugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 65), HexDecryptUtils.decrypt(new byte[]{}, 200) + adName);
        HandlerUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (AdStateChecker.isAdShown(adName)) {
                    closeAd(adName);
                }
                if (adName.equals(Base64DecryptUtils.decrypt(new byte[]{}, 116))) {
                    if (bannerCount <= 0) {
                        bannerCount++;
                        mHandler.sendEmptyMessage(1);
                        return;
                    }
                }
                boolean openState = AdManager.getInstance().openAd(adName, _pos, height, anId);
                EventBus.getDefault().post(new TypedArgs(20, openState, adName));
                mHandler.sendEmptyMessage(0);
            }
        });
    }

    public void sumbitRankData(String gameplayid, int count, int tmpType, int badge, int registerCount) {
    }

    public void openFeedback(String errorMsg) {
        AdSdkHost.getHost().reportEvent(errorMsg, "");
    }

    public void openMiniProgram(String sid, String wcid) {
    }

    public void orderPay(final int code, final int price) {
        PayManager.getInstance().orderPay(code, price);
    }

    public void orderPay(final int code, final String str) {
        PayManager.getInstance().orderPay(code, str);
    }

    /**
     * Adds the default pay type when the map lacks the checked key; the caller's map is changed in
     * place.
     */
    public void orderPay(final int code, final HashMap<String, String> map) {
        if (!map.containsKey(HexDecryptUtils.decrypt(new byte[]{}, 28))) {
            map.put(Base64DecryptUtils.decrypt(new byte[]{}, 137), "" + getDefaultPayType());
        }
        PayManager.getInstance().orderPay(code, map);
    }

    public void orderPay(int code, int price, String langs) {
        PayManager.getInstance().orderPay(code, price, langs);
    }

    public void orderPay(int code, int fee, int payType, String payPayload) {
        PayManager.getInstance().orderPay(code, fee, payType, payPayload);
    }

    /**
     * Each text argument gets one substring replacement when present; null or empty values pass
     * through unchanged.
     */
    public void gameSystemReport(int type, String remark, int status, int priceNum, int moneyNum, String info, String channelId, String method) {
        if (info != null) {
            info = info.replace(HexDecryptUtils.decrypt(new byte[]{}, 140), Base64DecryptUtils.decrypt(new byte[]{}, 171));
        }
        if (channelId != null && !channelId.isEmpty()) {
            channelId = channelId.replace(Base64DecryptUtils.decrypt(new byte[]{}, 89), Base64DecryptUtils.decrypt(new byte[]{}, 154));
        }
        if (method != null && !method.isEmpty()) {
            method = method.replace(Base64DecryptUtils.decrypt(new byte[]{}, 84),
                    Base64DecryptUtils.decrypt(new byte[]{}, 74));
        }
        AdSdkHost.getHost().trackSdkEvent(type, remark, status, priceNum, moneyNum, info, channelId, method);
    }

    /**
     * Re-posts onto the main thread and calls the nine-argument overload with a fixed extra
     * string.
     */
    public void orderPay(final int typeCode, final int sort, final String infoId, final String infoName, final int price, final String payloadWithRepeats, final String segmentsStr, final String infoSep) {

        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {

                GameSdk.getInstance().orderPay(typeCode, sort, infoId, infoName, price, payloadWithRepeats, segmentsStr, infoSep, Base64DecryptUtils.decrypt(new byte[]{}, 249));
            }
        });

    }

    /**
     * Both branches make the same call. The only difference is that when SplashConfig says to use
     * the stored key, _tempKey is replaced by the stored value (empty if none). cid gets one
     * substring replacement when it is non-null.
     */
    public void gameSystemLogin(int amount, String itemName, String projectKey, String extraKey, String tempKey,
                                int min, int max, int pos, int camp, String cid, String _tempKey, String _extraKey, String orderId) {
        if (cid != null)
            cid = cid.replace(Base64DecryptUtils.decrypt(new byte[]{}, 167), Base64DecryptUtils.decrypt(new byte[]{}, 185));
        if (SplashConfig.getInstance().shouldUseStoredKey()) {
            _tempKey = KvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 221), "");
            AdSdkHost.getHost().trackEvent(amount, itemName, projectKey, extraKey, tempKey, min, max, pos,
                    camp, cid, _tempKey, _extraKey, orderId);
        } else {
            AdSdkHost.getHost().trackEvent(amount, itemName, projectKey, extraKey, tempKey, min, max, pos,
                    camp, cid, _tempKey, _extraKey, orderId);
        }

    }

    // Looks up the fee for the given code in the default fee info and orders with the default pay type.
    public void orderPay(final int typeCode, final int sort, final String infoId, final String infoName, final int price,
                         final String payloadWithRepeats, final String segmentsStr, final String infoSep, final String payExtra) {
        // Nothing is ordered when no fee list is loaded or the code has no item. The fee comes
        // from the item while price is passed separately: typeCode 5 with an item price of 600
        // orders with fee 600 and the default pay type.
        ConfigXmlParser defaultFeeInfo = PayManager.getInstance().getDefaultFeeInfo();
        if (defaultFeeInfo != null) {
            ConfigXmlParser.ConfigItem feeItem = defaultFeeInfo.findItemByCode(typeCode);
            if (feeItem != null) {
                int fee = feeItem.getPrice();
                int defaultPayType = getDefaultPayType();
                PayManager.getInstance().orderPay(typeCode, fee, defaultPayType, infoId, infoName, price,
                        payloadWithRepeats, segmentsStr, infoSep, payExtra);
            }
        }
    }

    /**
     * Orders with code 0 after defaulting the pay type; the caller's map is changed in place.
     */
    public void orderPay(final HashMap<String, String> map) {
        if (!map.containsKey(HexDecryptUtils.decrypt(new byte[]{}, 120))) {
            map.put(HexDecryptUtils.decrypt(new byte[]{}, 120), "" + getDefaultPayType());
        }
        PayManager.getInstance().orderPay(0, map);
    }

    /**
     * Parses the string into a map, defaults the pay type, and orders with code 1 when useCodeOne
     * is true or code 0 otherwise; a parse failure is logged and no order is placed.
     */
    public void orderPay(final boolean useCodeOne, final String pInfoStr) {
        try {
            AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 150), Base64DecryptUtils.decrypt(new byte[]{}, 251) + pInfoStr);
            HashMap params = PrefsUtils.parseStringMap(pInfoStr);
            if (!params.containsKey(HexDecryptUtils.decrypt(new byte[]{}, 120))) {
                    params.put(HexDecryptUtils.decrypt(new byte[]{}, 120), "" + getDefaultPayType());
            }
            if (useCodeOne) {
                PayManager.getInstance().orderPay(1, params);
            } else {
                PayManager.getInstance().orderPay(0, params);
            }
        } catch (Exception e) {
            AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 100), HexDecryptUtils.decrypt(new byte[]{}, 254) + e.toString());
        }
    }

    public void orderPay(final String pInfoStr) {
        try {
            AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 178), Base64DecryptUtils.decrypt(new byte[]{}, 94) + pInfoStr);
            HashMap params = PrefsUtils.parseStringMap(pInfoStr);
            if (!params.containsKey(HexDecryptUtils.decrypt(new byte[]{}, 120))) {
                    params.put(HexDecryptUtils.decrypt(new byte[]{}, 120), "" + getDefaultPayType());
            }
            // Code 1 is used only when one field equals a specific value; any other or missing
            // value is logged and orders with code 0.
            if (Objects.equals(params.get(HexDecryptUtils.decrypt(new byte[]{}, 61)), Base64DecryptUtils.decrypt(new byte[]{}, 54))) {
                AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 77), HexDecryptUtils.decrypt(new byte[]{}, 99));
                PayManager.getInstance().orderPay(1, params);
            } else {
                String debugTmp = HexDecryptUtils.decrypt(new byte[]{}, 87);
                String msgTmp = Base64DecryptUtils.decrypt(new byte[]{47, 74, 51, 107, 113, 99, 105, 109, 120, 54, 68, 70,
                        116, 53, 100, 120, 53, 85, 113, 117, 70, 89, 49, 113, 48, 85, 54, 109, 67, 75, 109, 74, 52, 74, 80,
                        71, 116, 100, 67, 84, 47, 74, 76, 48, 110, 102, 114, 97, 52, 77, 68, 119, 10}, 172);
                AppLog.debug(debugTmp, msgTmp);
                PayManager.getInstance().orderPay(0, params);
            }
        } catch (Exception e) {
            AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 220), Base64DecryptUtils.decrypt(new byte[]{}, 85) + e.toString());
        }
    }
}
