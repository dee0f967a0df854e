package app.sdk.bridge;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.text.TextUtils;
import androidx.lifecycle.LifecycleObserver;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.invite.InviteHelper;
import com.adconfig.AdConfigHelper;
import com.platform.provider.BaseAdProvider;
import com.reyun.tracking.utils.az;
import com.torletor.login.SocialLoginManager;
import com.tecidy.TrackingBridge;
import ad.adapter.base.AdManager;
import app.config3.SplashConfig;
import app.dialog.ConfigXmlParser;
import app.dialog.PayManager;
import app.dialog.RemoteConfigManager;
import app.dialog.SdkController;
import app.dialog.TrackParams;
import app.pay.bridge.ParamsCallback;
import app.pay.bridge.PayParams;
import app.report.upload.IdCardValidator;
import app.share.settings.ShareSettings;
import app.startup2.AdSdkHost;
import app.startup2.ReportConfig;
import app.startup2.SdkInitializer;
import app.util.AppLog;
import app.util.KvStore;
import app.util.PermissionUtils;
import app.util.PrefsUtils;
import app.module.AdModuleHolder;
import app.module.task.PrefsConstants;
import app.module.task.SurveyWinTask;
import app.module.task.VersionNetTask;
import java.io.IOException;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class GameSdk implements LifecycleObserver, Tag {

    public Context context;

    public boolean isKey;
    public boolean isInit;
    private TrackParams mPayParams;

    public boolean isRedPacketModuleExist = false;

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

    public void initContext(Context context1) {
        context = context1;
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
        boolean isDebug;
        try {
            isDebug = (context.getApplicationInfo() != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        } catch (Exception e) {
            isDebug = true;
        }
        AppLog.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 145), HexDecryptUtils.decrypt(new byte[]{}, 129));

        az.AApAwR();

        setIntegralCallBack();
        setAdCallback();
        setJniCallBack();
        setSurveyCallBack();
        setSurveyProductCallBack();

        ReportConfig.Builder builder = new ReportConfig.Builder();
        builder.setAutoReport();

        AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 157), HexDecryptUtils.decrypt(new byte[]{}, 42) + isDebug);

        builder.setVerbose(isDebug);

        //初始化
        builder.disableNetwork();
        ReportConfig config = builder.build();
        SdkInitializer.init(context, config);

        initPay();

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

        PrefsConstants instance = AdModuleHolder.qbSdk;
        if (instance != null) {
            instance.init(context);
        }
    }

    public void initPay() {
        PayManager.getInstance().setGameExitCallback(new Runnable() {
            @Override
            public void run() {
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
                EventBus.getDefault().post(new TypedArgs(26, "" + num, unshippedOrder));
            }
        });
    }

    public boolean grantedPermission(String permission) {
        return PermissionUtils.hasPermission(context, permission);
    }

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
}
