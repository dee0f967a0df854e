package app.sdk.bridge;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.text.TextUtils;
import androidx.lifecycle.LifecycleObserver;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.adcode.AdCodeResolver;
import com.customswitch.SwitchResolver;
import com.invite.InviteApi;
import com.alvanex.LogBridge;
import com.reyun.tracking.utils.az;
import com.signature.SignatureReader;
import ad.adapter.base.AdInfo;
import ad.adapter.base.AdManager2;
import ad.adapter.base.NativeAdManager;
import app.sdk.ad.nativead.NativeAdData;
import app.sdk.core.common.display.DensityUtils;
import app.sdk.core.common.module.AdModuleHolder;
import app.sdk.core.common.module.api.IntegralModule;
import app.sdk.core.common.module.api.PayModule;
import app.sdk.core.common.module.api.PayModuleV3;
import app.util.AppLog;
import app.util.AssetUtils;
import app.util.IpCityInfo;
import app.util.PrefsUtils;
import app.config3.SplashConfig;
import app.feedback.DeviceReporter;
import app.startup2.AdSdkHost;
import app.dialog.ConfigXmlParser;
import app.dialog.PayManager;

import java.io.BufferedInputStream;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Facade exposing SDK, device, payment and module queries to the game.
 */
public class GameSdk implements LifecycleObserver, ActivityTracker {

    public Context context;
    public String nodeInfo;
    public String sceneName;
    public boolean keyEnabled = false;
    public boolean isRedPacketModuleExist = false;
    private NoticeConfigListener noticeConfigListener = null;
    private HashMap<String, String> mDeeplinkParams;
    private Map<String, Object> natMap = new HashMap<>();

    public interface NoticeConfigListener {
        void onSuccess(boolean hasNotice,String noticeConfigJson);
        void onFailure(boolean config,String noticeConfigJson);
    }

    public String getAssetsFileData(String fileName) {
        return AssetUtils.readAsset(fileName, AdSdkHost.getHost().getContext());
    }


    public boolean getAuditSwitch() {
        boolean auditSwitch = false;
        String switchResult = SwitchResolver.fetchResult(HexDecryptUtils.decrypt(new byte[]{}, 90));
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
    public int getBannerHeight(String code) {
        String result = AdCodeResolver.resolveAdData(code, 0,0,0,0,0);
        if (null == result || result.length() <= 0){
            result = AdCodeResolver.resolveAdData(code, 0,0,0,0,1);
        }

        if (null != result && result.length() > 0 ) {
            AdInfo adInfo = AdManager2.getInstance3().getAdItemByData(result);
            if (adInfo != null) {
                int bType = adInfo.getBannerType();
                switch (bType){
                    case 1:
                        return DensityUtils.dpToPx(AdSdkHost.getHost().getContext(),80);
                    case 2:
                        return DensityUtils.dpToPx(AdSdkHost.getHost().getContext(),100);
                    case 3:
                        return DensityUtils.dpToPx(AdSdkHost.getHost().getContext(),120);
                    case 4:
                        return DensityUtils.dpToPx(AdSdkHost.getHost().getContext(),150);
                    default:
                        return DensityUtils.dpToPx(AdSdkHost.getHost().getContext(),50);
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
        LogBridge.requestCashConfig();
    }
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
    public boolean getConsumeOrderSwitch() {
        String configValue = SplashConfig.getInstance().getValue(HexDecryptUtils.decrypt(new byte[]{}, 218));
        return !configValue.equals(Base64DecryptUtils.decrypt(new byte[]{}, 177));
    }

    public int getCurBatteryLev() {
        return az.jhrenDeUVV();
    }

    public String getCustomSwitch(String switchName) {
        return SwitchResolver.fetchResult(switchName);
    }

    public HashMap<String, String> getDeeplinkParams() {
        return mDeeplinkParams;
    }
    public String getDefaultFeeInfo() {
        ConfigXmlParser itemList = PayManager.getInstance().getDefaultFeeInfo();
        if (itemList != null) {
            return itemList.getRawXml();
        }
        return "";
    }
    public String getDefaultFeeItem(int price) {
        ConfigXmlParser itemList = PayManager.getInstance().getDefaultFeeInfo();
        if (itemList != null) {
            ConfigXmlParser.ConfigItem info = itemList.findItemByCode(price);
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
        DeviceReporter.sendReport(orderRes);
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
    public String getFeeItemByTypeAndId(int type, int price) {
        ConfigXmlParser itemList = PayManager.getInstance().getFeeInfo(type);
        if (itemList != null) {
            ConfigXmlParser.ConfigItem info = itemList.findItemByCode(price);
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

    public int getHideAdFlag() {
        return PrefsUtils.getIntegerConfig(HexDecryptUtils.decrypt(new byte[]{}, 22), HexDecryptUtils.decrypt(new byte[]{}, 235), 0);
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

    public String getLaunchOption() {
        if (mDeeplinkParams == null) {
            return "";
        }
        JSONObject jo = new JSONObject(mDeeplinkParams);
        return jo.toString();
    }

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
    public String getNativeData(String adId) {
        Map<String, Object> infoMap = new HashMap<>();
        NativeAdManager mNativeManager = NativeAdManager.obtain();
        NativeAdData tmp = mNativeManager.findNativeAd(adId);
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
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 51));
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
        return SwitchResolver.fetchResult(Base64DecryptUtils.decrypt(new byte[]{}, 55));
    }
    public void getReportUserData() {
        AdSdkHost.getHost().stopTracking();
    }
    public void getSceneName() {
        ServiceBootstrap event = new ServiceBootstrap(9);
        EventBus.getDefault().post(event);
    }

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
                if (len < size) {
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

}
