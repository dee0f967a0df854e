package app.sdk.bridge;

import android.app.Activity;
import android.app.ActivityManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import androidx.lifecycle.LifecycleObserver;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.auth.AuthStore;
import com.autopos.AutoPosBridge;
import com.selvodor.ui.AnalyticsDispatcher;
import com.reyun.tracking.utils.az;
import com.tecidy.TrackingBridge;
import com.alvanex.LogBridge;

import ad.adapter.base.AdInfo;
import ad.adapter.base.AdManager;
import ad.adapter.base.AdManager2;
import ui.layout.builder.AdConfig2;
import app.util.KvStore;
import app.util.AppLog;
import app.util.HandlerUtils;
import app.util.PrefsUtils;
import app.startup2.AdSdkHost;
import app.config3.SplashConfig;
import app.dialog.PayManager;
import app.report.upload.ReportUploader;
import app.report.upload.UpdatePrompt;
import app.messaging.core.listener.callback.MessageCallback;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class GameSdk implements LifecycleObserver, ActivityTracker {

    private boolean isOpenBanner;

    /* ---------- banner 计数 ---------- */
    public int bannerCount = 0;
    private ExitCallback exitCallBack = null;

    private Map<String, Object> natMap = new HashMap<>();

    public interface ExitCallback {
        void onExit();
    }

    public void TjPayCharge(HashMap<String, String> chargeInfo, String orderId, int amount, String payWay, int payState) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put(HexDecryptUtils.decrypt(new byte[0], 71), az.bsEyGk());
        hashMap.put(HexDecryptUtils.decrypt(new byte[0], 94), az.GdDLLixOUbONgpqN());


        hashMap.put(Base64DecryptUtils.decrypt(new byte[0], 91), chargeInfo.get(Base64DecryptUtils.decrypt(new byte[0], 208)));
        hashMap.put(HexDecryptUtils.decrypt(new byte[0], 182), chargeInfo.get(HexDecryptUtils.decrypt(new byte[0], 83)));
        hashMap.put(Base64DecryptUtils.decrypt(new byte[0], 43), chargeInfo.get(Base64DecryptUtils.decrypt(new byte[0], 181)));
        hashMap.put(Base64DecryptUtils.decrypt(new byte[0], 107), chargeInfo.get(Base64DecryptUtils.decrypt(new byte[0], 183)));
        hashMap.put(HexDecryptUtils.decrypt(new byte[0], 36), "" + chargeInfo.get(Base64DecryptUtils.decrypt(new byte[0], 45)));
        hashMap.put(HexDecryptUtils.decrypt(new byte[0], 77), "" + chargeInfo.get(HexDecryptUtils.decrypt(new byte[0], 88)));
        hashMap.put(Base64DecryptUtils.decrypt(new byte[0], 255), "" + chargeInfo.get(HexDecryptUtils.decrypt(new byte[0], 120)));

        hashMap.put(Base64DecryptUtils.decrypt(new byte[0], 234), "" + orderId);
        hashMap.put(HexDecryptUtils.decrypt(new byte[0], 30), "" + amount);
        hashMap.put(Base64DecryptUtils.decrypt(new byte[0], 57), payWay);
        hashMap.put(Base64DecryptUtils.decrypt(new byte[0], 93), chargeInfo.get(Base64DecryptUtils.decrypt(new byte[0], 6)));
        hashMap.put(HexDecryptUtils.decrypt(new byte[0], 143), "" + payState);

        String str = chargeInfo.get(Base64DecryptUtils.decrypt(new byte[0], 79));
        if (str != null && str.length() > 0) {
            try {
                hashMap.putAll(PrefsUtils.parseStringMap(str));
            } catch (Exception e) {
                AppLog.debug(HexDecryptUtils.decrypt(new byte[0], 194), HexDecryptUtils.decrypt(new byte[0], 221) + e.toString());
            }
        }
        AnalyticsDispatcher.getInstance().event(AdSdkHost.getHost().getContext(), HexDecryptUtils.decrypt(new byte[0], 53), hashMap);
    }

    /**
     * 退出应用：结束所有任务后调用 {@code System#exit} 终止进程
     */
    public void applicationExit() {
        Activity activity = AdManager2.getInstance3().getCurrentActivity();
        ActivityManager activityManager = activity != null ? (ActivityManager) activity.getSystemService(Base64DecryptUtils.decrypt(new byte[0], 156)) : null;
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
        String fetchResult = AuthStore.fetchResult(HexDecryptUtils.decrypt(new byte[0], 186));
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
        LogBridge.cashMoney(result, orderNo, money, flow, type);
    }

    /**
     * 实名认证
     */
    public void certification(String idCardNo, String realName) {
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
        Map<String, Object> map = this.natMap;
        if (map != null && !map.isEmpty()) {

            AdConfig2 natConfig = (AdConfig2) natMap.get(positionName);
            if (natConfig != null) {
                final AdInfo adConfig = natConfig.getAdInfo();

                HandlerUtils.post2(new Runnable() {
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
        Object result = null;
        Class[] clsArray;
        Object[] objectArray;
        Integer size = mapList.size();
        Class[] clsArray2 = new Class[0];
        Object[] objectArray2 = new Object[0];
        if (size > 0) {
            clsArray = new Class[size];
            objectArray = new Object[size];
        } else {
            clsArray = clsArray2;
            objectArray = objectArray2;
        }
        for (int i = 0; i < size; i++) {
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

}
