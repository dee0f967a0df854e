package com.valberio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selvodor.ui.AnalyticsDispatcher;
import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.platform.provider.BaseAdProvider;
import com.reyun.tracking.utils.az;
import com.config.NativeConfig;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;

import ad.adapter.base.AdManager2;
import app.messaging.MessageBus;
import app.util.AppLog;
import app.util.HandlerUtils;
import app.config3.SplashConfig;
import app.startup2.AdSdkHost;
import ad.task.ForegroundWatcher;
import ad.task.ParamSigner;
import ad.task.PollTask;
import ad.task.StopListener;
import app.config.ConfigManager;
import app.config.ConfigValue;
import app.dialog.PayManager;
import app.dialog.SdkController;
import app.dialog.TrackParams;
import app.ui.dots.DotsDrawable;
import app.util2.ProcessUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class LoginPayManager extends BaseAdProvider {

    public interface LoginCallback {
        void onLoginSuccess(String userId);
        void onLoginFailed(int i, String result);
    }

    public String appKey = null;

    public static String signKey = Base64DecryptUtils.decrypt(new byte[]{}, 146);
    public String appSecret = null;
    public boolean payInProgress = false;
    public String userId = null;
    public String sessionId = null;
    public boolean loggedIn = false;
    public boolean bannerVisible = true;
    /**
     * 弹框容器
     */
    public FrameLayout bannerContainer;

    public boolean exiting;
    public ForegroundWatcher pollTask;

    public ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);

    public ScheduledExecutorService pollScheduler = Executors.newScheduledThreadPool(1);

    public PollTask loginWatcher = new PollTask();

    public AdSdkHost.CompletionListener accountListener = new AdSdkHost.CompletionListener() {
        @Override
        public void onResult(int code) {
            AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 189), Base64DecryptUtils.decrypt(new byte[]{}, 96));
            loginWatcher.setFinished(true);
        }
    };

    /**
     * 退出游戏
     */
    public Runnable exitListener = new Runnable() {

        @Override
        public void run() {
            // 退出游戏
            AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 40), Base64DecryptUtils.decrypt(new byte[]{}, 185) + exiting);
            if (exiting) {
                return;
            }
            if (loggedIn) {
                exiting = true;
                MiCommplatform.getInstance().miAppExit(AdSdkHost.getHost().getActivity(),
                        new OnExitListner() {
                            @Override
                            public void onExit(int code) {
                                AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 143), HexDecryptUtils.decrypt(new byte[]{}, 4) + code + Base64DecryptUtils.decrypt(new byte[]{}, 236) + loggedIn);
                                exiting = false;
                                if (code == 10001) {
                                    AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 43), HexDecryptUtils.decrypt(new byte[]{}, 187));
                                    stopPolling();
                                    ProcessUtils.exitApp(AdSdkHost.getHost().getActivity());
                                } else if (code == -18006) {
                                    // 退出确认框
                                    exitGame();
                                }
                            }
                        });
            } else {
                exitGame();
            }
        }
    };

    static {
        Base64DecryptUtils.decrypt(new byte[]{}, 204);
        Base64DecryptUtils.decrypt(new byte[]{}, 234);
    }

    public final void registerLoginStateCheck() {
        loginWatcher.setCallback(new StopListener() {
            @Override
            public void onStop() {
                boolean secondaryFlag = ProcessUtils.isSecondFlagSet();
                AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 86), Base64DecryptUtils.decrypt(new byte[]{}, 237) + secondaryFlag);
                if (secondaryFlag) {
                    bannerVisible = true;
                    final Activity host = AdSdkHost.getHost().getActivity();
                    checkPayActivity(host);
                } else {
                    bannerVisible = false;
                    hideBanner();
                }

            }
        });

    }

    /**
     * 发送http请求
     */
    public final String doHttpPost(String urlPath, String params) {
        HttpURLConnection conn = null;

        StringBuilder buffer = new StringBuilder();
        try {
            URL url = new URL(urlPath);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod(Base64DecryptUtils.decrypt(new byte[]{}, 17)); // 请求方式

            conn.setRequestProperty(HexDecryptUtils.decrypt(new byte[]{}, 53), Base64DecryptUtils.decrypt(new byte[]{}, 119));
            conn.setRequestProperty(Base64DecryptUtils.decrypt(new byte[]{}, 134), HexDecryptUtils.decrypt(new byte[]{}, 78));
            conn.setRequestProperty(HexDecryptUtils.decrypt(new byte[]{}, 39), HexDecryptUtils.decrypt(new byte[]{}, 22));

            conn.setUseCaches(false); // 设置不进行缓存

            conn.setDoOutput(true); // 设置可输出流

            conn.setDoInput(true); // 设置可读入流
            int timeout = 10 * 1000;
            conn.setConnectTimeout(timeout);//指定连接超时时间
            conn.setReadTimeout(timeout);   //指定读取输入流超时时间

            conn.connect();// 建立连接

            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());// 输出流写入请求参数
            dos.writeBytes(params);
            dos.flush();
            dos.close();

            int responseCode = conn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {// 验证返回码是否响应成功
                InputStreamReader in = new InputStreamReader(conn.getInputStream(), Base64DecryptUtils.decrypt(new byte[]{}, 22));
                BufferedReader reader = new BufferedReader(in);
                String readLine = null;
                while ((readLine = reader.readLine()) != null) {
                    buffer.append(readLine);
                    buffer.append(HexDecryptUtils.decrypt(new byte[]{}, 242));
                }
            } else {
                // 如果服务器没有响应
                buffer = new StringBuilder();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return buffer.toString();
    }

    public final void uploadUserDataAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                String siAppId = Base64DecryptUtils.decrypt(new byte[]{}, 49);
                String siAppKey = Base64DecryptUtils.decrypt(new byte[]{}, 161);
                String sessionIdStr = HexDecryptUtils.decrypt(new byte[]{}, 230);
                params.put(siAppId, appKey);
                params.put(siAppKey, userId);
                params.put(sessionIdStr, sessionId);

                final String st = ParamSigner.buildSignString(params);

                try {
                    // 构建请求参数字符串
                    final String signString = ParamSigner.sign(params, appSecret);
                    final String paramString = st + Base64DecryptUtils.decrypt(new byte[]{}, 167) + signString;
                    String json = doHttpPost(getSignKey(), paramString);
                    AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 36), HexDecryptUtils.decrypt(new byte[]{}, 184) + json);
                    if (TextUtils.isEmpty(json)) {
                        return;
                    }

                    final JSONObject jsonObject = new JSONObject(json);
                    String remainSp = Base64DecryptUtils.decrypt(new byte[]{}, 238);
                    String remainText = HexDecryptUtils.decrypt(new byte[]{}, 147);
                    int errcode = jsonObject.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 145), -1);
                    int bannerTime2 = jsonObject.optInt(HexDecryptUtils.decrypt(new byte[]{}, 188));
                    AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 81), Base64DecryptUtils.decrypt(new byte[]{}, 21) + bannerTime2);
                    if (200 == errcode) {
                        int remainTime = jsonObject.optInt(HexDecryptUtils.decrypt(new byte[]{}, 173), -1);
                        switch (remainTime) {
                            case 407:
                                remainSp = HexDecryptUtils.decrypt(new byte[]{}, 168);
                                remainText = HexDecryptUtils.decrypt(new byte[]{}, 245);
                                break;
                            case 408:
                                remainSp = HexDecryptUtils.decrypt(new byte[]{}, 160);
                                remainText = Base64DecryptUtils.decrypt(new byte[]{}, 240);
                                break;
                            case 409:
                                remainSp = HexDecryptUtils.decrypt(new byte[]{}, 98);
                                remainText = Base64DecryptUtils.decrypt(new byte[]{}, 80);
                                break;
                        }
                    }
                    HashMap<String, String> eventParams = new HashMap<>();
                    eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 44), remainSp);
                    eventParams.put(HexDecryptUtils.decrypt(new byte[]{}, 56), remainText);
                    eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 152), Base64DecryptUtils.decrypt(new byte[]{}, 76));
                    if (bannerTime2 > 0) {
                        eventParams.put(HexDecryptUtils.decrypt(new byte[]{}, 229), String.valueOf(bannerTime2));
                    }
                    AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 144), Base64DecryptUtils.decrypt(new byte[]{}, 196));
                    AnalyticsDispatcher.getInstance().event(AdSdkHost.getHost().getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 153), eventParams);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public final void startPolling() {
        if (pollTask == null) {
            pollTask = new ForegroundWatcher();
        }
        ScheduledFuture payStateWatcher = pollScheduler.scheduleWithFixedDelay(pollTask, 8, 1, TimeUnit.SECONDS);
        pollTask.setFuture(payStateWatcher);
    }

    public final void loginInternal(final Activity activity, final LoginCallback callback) {
        AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 52), Base64DecryptUtils.decrypt(new byte[]{}, 94));
        startPolling();
        AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 188), Base64DecryptUtils.decrypt(new byte[]{}, 94));

        AnalyticsDispatcher.getInstance().event(
                AdSdkHost.getHost().getContext(),
                Base64DecryptUtils.decrypt(new byte[]{}, 35)
        );
        MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener() {

            @Override
            public void finishLoginProcess(final int code, MiAccountInfo accountInfo) {
                AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 15), Base64DecryptUtils.decrypt(new byte[]{}, 127) + code);
                switch (code) {
                    case -18006:
                        return;
                    case 0:
                        AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 204), HexDecryptUtils.decrypt(new byte[]{}, 128));
                        if (accountInfo != null && !TextUtils.isEmpty(accountInfo.getUid())) {
                            ConfigValue value = new ConfigValue();
                            value.setValue(accountInfo.getUid());
                            value.setKey(accountInfo.getNikename());
                            AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 30), HexDecryptUtils.decrypt(new byte[]{}, 86) + value.toString());
                            ConfigManager.getInstance().attach(value);
                        }
                        hideBanner();
                        AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 162), HexDecryptUtils.decrypt(new byte[]{}, 15));
                        AnalyticsDispatcher.getInstance().event(AdSdkHost.getHost().getContext(), HexDecryptUtils.decrypt(new byte[]{}, 86));
                        if (accountInfo != null) {
                            userId = accountInfo.getUid();
                            sessionId = accountInfo.getSessionId();
                        }
                        loggedIn = true;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onLoginSuccess("");
                                }
                            }
                        });
                        uploadUserDataAsync();
                        return;
                    default:
                        if (callback != null && !payInProgress) {
                            payInProgress = true;
                            HandlerUtils.postDelayed(new Runnable() {
                                public void run() {
                                    payInProgress = false;
                                    callback.onLoginFailed(code, Base64DecryptUtils.decrypt(new byte[]{}, 143) + code);
                                }
                            }, 1000);
                        }
                        return;
                }
            }
        });
    }

    public final void payInternal(Activity activity, final TrackParams trackParams, final MiBuyInfo miBuyInfo,
                                  final boolean needRetry) {
        MiCommplatform.getInstance().miUniPay(activity, miBuyInfo, new PayCallback(this, trackParams, needRetry, activity, miBuyInfo));
    }

    public final void reportOrderResult(String orderId, String result, boolean flag) {
        MiReportOrder miReportOrder = new MiReportOrder();
        miReportOrder.setCpOrderId(orderId);
        miReportOrder.setDelivery(flag);
        miReportOrder.setErrMsg(result);
        MiCommplatform.getInstance().miReportOrder(miReportOrder);
    }

    /**
     * 查找桌面Activity
     */
    public final String findLauncherActivity(Context context, String pkgName) {
        PackageInfo pi = null;
        try {
            pi = context.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (pi == null) {
            return null;
        }
        Intent resolveIntent = new Intent(HexDecryptUtils.decrypt(new byte[]{}, 123), null);
        resolveIntent.addCategory(Base64DecryptUtils.decrypt(new byte[]{}, 154));
        resolveIntent.setPackage(pi.packageName);
        // 通过getPackageManager()的queryIntentActivities方法遍历
        List<ResolveInfo> resolveInfoList = context.getPackageManager()
                .queryIntentActivities(resolveIntent, 0);
        for (ResolveInfo ri : resolveInfoList) {
            AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 26), Base64DecryptUtils.decrypt(new byte[]{}, 166) + ri);
        }
        if (resolveInfoList == null || resolveInfoList.isEmpty()) {
            return null;
        }
        ResolveInfo resolveInfo = resolveInfoList.iterator().next();
        if (resolveInfo != null) {
            ActivityInfo activity = resolveInfo.activityInfo;
            String launcherPkgName = activity.packageName;
            String launcherActivityName = activity.name;
            return launcherActivityName;
        }
        return null;
    }

    public final void checkPayActivity(final Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            final String splashActivityName = SplashConfig.getInstance().getSplashActivityName();
            String actiname = activity.getClass().getName();
            String desktopActivityName = findLauncherActivity(activity, activity.getPackageName());
            AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 26), Base64DecryptUtils.decrypt(new byte[]{}, 104) + splashActivityName + Base64DecryptUtils.decrypt(new byte[]{}, 37) + actiname + HexDecryptUtils.decrypt(new byte[]{}, 100) + desktopActivityName);
            if (!actiname.equals(splashActivityName) && !actiname.equals(desktopActivityName)) {
                // other view hide banner !
                AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 208), Base64DecryptUtils.decrypt(new byte[]{}, 221));
                bannerVisible = false;
                hideBanner();
            } else {
                loginInternal(activity, new LoginCallback() {
                    @Override
                    public void onLoginSuccess(String userId) {
                        AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 9), HexDecryptUtils.decrypt(new byte[]{}, 81) + userId);
                    }

                    @Override
                    public void onLoginFailed(int code, String msg) {
                        AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 70), HexDecryptUtils.decrypt(new byte[]{}, 197));
                        if (checkSdkState()) {
                            checkPayActivity(activity);
                        }
                    }

                });
            }
        } else {
            AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 169), HexDecryptUtils.decrypt(new byte[]{}, 103));
        }
    }

    public final void scheduleBannerShow() {
        MessageBus.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                showBannerAd();
            }
        }, 2000);
    }

    public final boolean checkSdkState() {
        String sdkState = NativeConfig.getValue(HexDecryptUtils.decrypt(new byte[]{}, 171));
        AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 158), Base64DecryptUtils.decrypt(new byte[]{}, 100) + sdkState);
        if (TextUtils.isEmpty(sdkState) || sdkState.equals(HexDecryptUtils.decrypt(new byte[]{}, 23))) {
            return true;
        }
        return false;
    }

    public static void loginWithCallback(LoginPayManager loginPayManager, final Activity activity, final LoginCallback callback) {
        loginPayManager.loginInternal(activity, callback);
    }

    public final void hideBanner() {
        AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 214), Base64DecryptUtils.decrypt(new byte[]{}, 178) + bannerVisible + HexDecryptUtils.decrypt(new byte[]{}, 10) + bannerContainer);
        MessageBus.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (bannerContainer == null) {
                    return;
                }
                AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 211), HexDecryptUtils.decrypt(new byte[]{}, 158));
                bannerContainer.removeAllViews();
                bannerContainer.setVisibility(View.GONE);
            }
        });
    }

    public final void showBannerAd() {
        AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 183), HexDecryptUtils.decrypt(new byte[]{}, 81) + bannerVisible);
        if (!bannerVisible) return;
        if (bannerContainer == null) {
            bannerContainer = AdManager2.getInstance3().getContainer(HexDecryptUtils.decrypt(new byte[]{}, 147));
        }
        if (bannerContainer == null) {
            AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 131), HexDecryptUtils.decrypt(new byte[]{}, 112));
            return;
        }

        bannerContainer.removeAllViews();

        //创建一个ImageView, 高度会随着容器变化
        ImageView imageView = new ImageView(AdSdkHost.getHost().getContext());
        //全屏显示
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(params);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 92), HexDecryptUtils.decrypt(new byte[]{}, 97));
            }
        });
        imageView.setImageDrawable(new DotsDrawable(AdSdkHost.getHost().getActivity(), HexDecryptUtils.decrypt(new byte[]{}, 226)));
        AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 121), Base64DecryptUtils.decrypt(new byte[]{}, 112));
        bannerContainer.addView(imageView);
    }

    @Override
    public String getAdId() {
        return HexDecryptUtils.decrypt(new byte[]{}, 216);
    }

    @Override
    public int getPlatformId() {
        return 106;
    }

    @Override
    public int getAdPosition() {
        return 3;
    }

    @Override
    public boolean isAvailable(Context context) {
        if (isReleased()) {
            return true;
        }
        appKey = SdkController.getSdkInstance().trimLabel(Base64DecryptUtils.decrypt(new byte[]{}, 0));
        appSecret = SdkController.getSdkInstance().trimLabel(Base64DecryptUtils.decrypt(new byte[]{}, 148));

        if (appKey != null && appKey.length() > 0) {
            appKey = appKey.replace(HexDecryptUtils.decrypt(new byte[]{}, 129), "");
        }

        if (appSecret != null && appSecret.length() > 0) {
            appSecret = appSecret.replace(Base64DecryptUtils.decrypt(new byte[]{}, 11), "");
        }

        MiCommplatform.getInstance().onUserAgreed(AdSdkHost.getHost().getActivity());
        PayManager.getInstance().setOpenExitGameCallback(exitListener);
        AdSdkHost.getHost().addCompletionListener(accountListener);
        registerLoginStateCheck();
        ScheduledFuture future = scheduler.scheduleWithFixedDelay(loginWatcher, 0, 200, TimeUnit.MILLISECONDS);
        loginWatcher.setFuture(future);
        scheduleBannerShow();
        boolean load = load(context);
        if (load) {
            release();
            return true;
        }
        return false;
    }

    @Override
    public void loadAd(final Activity activity, final TrackParams trackParams) {
        if (!isReleased()) {
            AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 52), Base64DecryptUtils.decrypt(new byte[]{}, 92));
            trackParams.setEventType(-2);
            handleResult(trackParams);
            return;
        }
        if (loggedIn) {
            AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 38), Base64DecryptUtils.decrypt(new byte[]{}, 47));
            buildBuyInfoAndPay(activity, trackParams, true);
        } else if (!loggedIn) {
            AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 204), HexDecryptUtils.decrypt(new byte[]{}, 146));
            loginWithCallback(this, activity, new LoginCallback() {
                @Override
                public void onLoginSuccess(String userId) {
                    payWithProduct(LoginPayManager.this, activity, trackParams, true);
                }

                @Override
                public void onLoginFailed(int code, String msg) {
                    trackParams.setChannel(Base64DecryptUtils.decrypt(new byte[]{}, 170));
                    trackParams.setEventType(1);
                    handleResult(trackParams);
                }
            });
        }
    }

    public static void payWithActivity(LoginPayManager loginPayManager, Activity activity, TrackParams trackParams, MiBuyInfo miBuyInfo, boolean needRetry) {
        loginPayManager.payInternal(activity, trackParams, miBuyInfo, needRetry);
    }

    public final void buildBuyInfoAndPay(Activity activity, TrackParams trackParams, boolean needRetry) {
        AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 143), HexDecryptUtils.decrypt(new byte[]{}, 242) + trackParams);
        String cpOrderId = trackParams.getBody();
        if (cpOrderId == null) {
            trackParams.setEventType(-3);
            handleResult(trackParams);
            return;
        }
        String sessionId = az.GdDLLixOUbONgpqN() + Base64DecryptUtils.decrypt(new byte[]{}, 154) + az.AYsFNBsNMSz() + HexDecryptUtils.decrypt(new byte[]{}, 218) + trackParams.getSessionId();
        MiBuyInfo miBuyInfo = new MiBuyInfo();
        miBuyInfo.setCpOrderId(trackParams.getDeviceId());
        miBuyInfo.setProductCode(cpOrderId);
        miBuyInfo.setCount(1);
        miBuyInfo.setCpUserInfo(sessionId);
        AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 29), HexDecryptUtils.decrypt(new byte[]{}, 127) + trackParams.getDeviceId());
        AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 180), HexDecryptUtils.decrypt(new byte[]{}, 29) + sessionId);
        payInternal(activity, trackParams, miBuyInfo, true);
    }

    public static void payWithProduct(LoginPayManager loginPayManager, final Activity activity, final TrackParams trackParams, final boolean needRetry) {
        loginPayManager.buildBuyInfoAndPay(activity, trackParams, needRetry);
    }

    public static void reportOrder(LoginPayManager loginPayManager, String orderId, String message, boolean delivered) {
        loginPayManager.reportOrderResult(orderId, message, delivered);
    }

    public static boolean setPayInProgress(LoginPayManager loginPayManager, boolean payInProgress) {
        loginPayManager.payInProgress = payInProgress;
        return payInProgress;
    }

    public static PollTask getLoginWatcher(LoginPayManager loginPayManager) {
        return loginPayManager.loginWatcher;
    }

    public static String getAppKey(LoginPayManager loginPayManager) {
        return loginPayManager.appKey;
    }

    public static String getUserId(LoginPayManager loginPayManager) {
        return loginPayManager.userId;
    }

    public static String getSessionId(LoginPayManager loginPayManager) {
        return loginPayManager.sessionId;
    }

    public static String getSignKey() {
        return signKey;
    }

    public static String getAppSecret(LoginPayManager loginPayManager) {
        return loginPayManager.appSecret;
    }

    public static String sendRequest(LoginPayManager loginPayManager, String urlString, String params) {
        return loginPayManager.doHttpPost(urlString, params);
    }

    public static void uploadUserData(LoginPayManager loginPayManager) {
        loginPayManager.uploadUserDataAsync();
    }

    public static void stopPollingAfterExit(LoginPayManager loginPayManager) {
        loginPayManager.stopPolling();
    }

    public final void stopPolling() {
        AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 216), HexDecryptUtils.decrypt(new byte[]{}, 105));
        if (pollScheduler != null) {
            if (!pollScheduler.isShutdown()) {
                AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 145), HexDecryptUtils.decrypt(new byte[]{}, 219));
                if (pollTask != null) {
                    pollTask.cancelFuture(true);
                }
                pollScheduler.shutdownNow();
            }
        }
    }

    public static boolean isPayInProgress(LoginPayManager loginPayManager) {
        return loginPayManager.payInProgress;
    }

    public static void showPayScreen(LoginPayManager loginPayManager, Activity activity) {
        loginPayManager.checkPayActivity(activity);
    }

    public static boolean isLoggedIn(LoginPayManager loginPayManager) {
        return loginPayManager.loggedIn;
    }

    public static void hideBannerSafely(LoginPayManager loginPayManager) {
        loginPayManager.hideBanner();
    }

    public static void showBannerLater(LoginPayManager loginPayManager) {
        loginPayManager.showBannerAd();
    }

    public static boolean isSdkReady(LoginPayManager loginPayManager) {
        return loginPayManager.checkSdkState();
    }

    public static FrameLayout getBannerContainer(LoginPayManager loginPayManager) {
        return loginPayManager.bannerContainer;
    }

    public static String setUserId(LoginPayManager loginPayManager, String userId) {
        loginPayManager.userId = userId;
        return userId;
    }

    public static boolean setLoggedIn(LoginPayManager loginPayManager, boolean loggedIn) {
        loginPayManager.loggedIn = loggedIn;
        return loggedIn;
    }

    public static boolean setExiting(LoginPayManager loginPayManager, boolean exiting) {
        loginPayManager.exiting = exiting;
        return exiting;
    }

    public static String setSessionId(LoginPayManager loginPayManager, String sessionId) {
        loginPayManager.sessionId = sessionId;
        return sessionId;
    }

    public static boolean setBannerVisible(LoginPayManager loginPayManager, boolean bannerVisible) {
        loginPayManager.bannerVisible = bannerVisible;
        return bannerVisible;
    }

    public static boolean isExiting(LoginPayManager loginPayManager) {
        return loginPayManager.exiting;
    }

    public void exitGame() {
        SdkController.getSdkInstance().setLeftButtonCallback(new Runnable() {
            @Override
            public void run() {
                android.os.Process.killProcess(android.os.Process.myPid());
            }

        });

        SdkController.getSdkInstance().showExitDialog();
    }

    @Override
    public void onStart(Activity activity) {
        super.onStart(activity);
    }

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
        exiting = false;
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        if (exiting) {
            exiting = false;
        }
    }
}
