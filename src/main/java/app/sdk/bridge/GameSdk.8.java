package app.sdk.bridge;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import androidx.lifecycle.LifecycleObserver;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.adkey.AdKeyUtils;
import com.config.NativeConfig;
import com.selvodor.ui.AnalyticsDispatcher;
import com.event.bridge.EventBridge;
import com.alvanex.LogBridge;
import app.sdk.ad.config.AdConfig;
import app.sdk.ad.manager.AdContext;
import ad.adapter.base.AdManager;
import app.dialog.PayManager;
import app.dialog.RemoteConfigManager;
import app.dialog.SdkController;
import app.sdk.platform.common.module.AdModuleHolder;
import app.sdk.platform.common.util.PermissionHelper;
import app.sdk.platform.common.util.SdkLog;
import app.startup2.AdSdkHost;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class GameSdk implements LifecycleObserver, Tag {
    public Context       context;

    /**
     * 打开广告（20）
     */
    public void openYsAdLimitSize(String aid, int delay, int adFlag, int limitTouch, int openScreenAd, int limitTouchEnabled){
        Log.i(HexDecryptUtils.decrypt(new byte[] {}, 61), Base64DecryptUtils.decrypt(new byte[] {}, 227) + aid +
            HexDecryptUtils.decrypt(new byte[] {}, 123) +
            delay + HexDecryptUtils.decrypt(new byte[] {}, 96) +adFlag+
            Base64DecryptUtils.decrypt(new byte[] {}, 40) +limitTouch+
            Base64DecryptUtils.decrypt(new byte[] {}, 18) +openScreenAd+
            HexDecryptUtils.decrypt(new byte[] {}, 189) +limitTouchEnabled);
        AdConfig adConfig = AdContext.getInstance().requestAd(aid);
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
    public void orderPay(int payType){
        PayManager.getInstance().orderPay(payType);
    }

    /**
     * 渠道支付按类型下单
     */
    public void orderPayWithType(int price, int payType,int propValue,String extra){
        PayManager.getInstance().orderPay(price, payType, propValue, extra);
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
            EventBridge.adReport(adType);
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
        String key = "";
        boolean isShow = false;
        if(AdModuleHolder.loader != null) {
            key = NativeConfig.fetchResult( Base64DecryptUtils.decrypt(new byte[] {}, 194));
            if (!TextUtils.isEmpty(key)) {
                isShow = key.equals(HexDecryptUtils.decrypt(new byte[] {}, 49));
            }
        }
        SdkLog.info(HexDecryptUtils.decrypt(new byte[] {},137),Base64DecryptUtils.decrypt(new byte[] {}, 2) + isShow);
        return isShow;
    }
    //补单
    public void replenishmentPayOrder(){
        SdkLog.debug(Base64DecryptUtils.decrypt(new byte[] {},26),HexDecryptUtils.decrypt(new byte[] {},233));
        RemoteConfigManager.getInstance().refresh();
    }

    public void reportAbTestAction(String ab){
        String shortAbName = AdSdkHost.getHost().transformUrl(ab);
            //配置ab名称
        SdkLog.debug(HexDecryptUtils.decrypt(new byte[] {}, 60), Base64DecryptUtils.decrypt(new byte[] {},243) + shortAbName);
        if (shortAbName != null && !shortAbName.isEmpty()) {
            HashMap<String, Object> mapabName = new HashMap<>();
            mapabName.put(Base64DecryptUtils.decrypt(new byte[] {}, 213), shortAbName);
            AnalyticsDispatcher.getInstance().trackCommonParameter(mapabName);
        }
    }

    //余额上报
    public void reportBalance(int balanceType, int balance){
        LogBridge.reportBalance(balanceType, balance);
    }

    public void reportIntegral(String value){
        if(AdModuleHolder.loader != null) {
            AdModuleHolder.loader.submitIntegral(value);
        }
    }

    public void reportPayResult(String payKey, int payResult, int payType, int amount){
        SdkLog.debug(HexDecryptUtils.decrypt(new byte[] {}, 247),Base64DecryptUtils.decrypt(new byte[] {}, 42));
        if (payKey == null || payKey.length() <= 0) {
            SdkLog.debug(Base64DecryptUtils.decrypt(new byte[] {}, 44),HexDecryptUtils.decrypt(new byte[] {},206));
            HashMap<String, String> mapTemp = PayManager.getInstance().getOrderTempInfo();
                        //订单简略信息
            SdkLog.info(Base64DecryptUtils.decrypt(new byte[] {}, 212),HexDecryptUtils.decrypt(new byte[] {},204) + mapTemp.get(Base64DecryptUtils.decrypt(new byte[] {}, 210)));
            if(mapTemp != null && !mapTemp.isEmpty()){
                SdkLog.debug(Base64DecryptUtils.decrypt(new byte[] {}, 214), Base64DecryptUtils.decrypt(new byte[] {}, 150));
                mapTemp.put(HexDecryptUtils.decrypt(new byte[] {},27), String.valueOf(System.currentTimeMillis()));
                TjPayCharge(mapTemp, "" + payResult, payType, "", amount);
                PayManager.getInstance().clearOrderTempInfo();
            }else{
                SdkLog.debug(HexDecryptUtils.decrypt(new byte[] {}, 131),Base64DecryptUtils.decrypt(new byte[] {},133));
            }
            return;
        }

        //上报支付礼包参数
        HashMap<String, String> map = PayManager.getInstance().getPayGiftParam(payKey, payType == 2 || payType == 3);
        if (map == null || map.isEmpty() || map.containsKey(HexDecryptUtils.decrypt(new byte[] {}, 169))) {
            if (map != null && !map.isEmpty() && map.containsKey(Base64DecryptUtils.decrypt(new byte[] {}, 168))) {
                SdkLog.debug(HexDecryptUtils.decrypt(new byte[] {}, 3),Base64DecryptUtils.decrypt(new byte[] {},232));
            }
            SdkLog.debug(HexDecryptUtils.decrypt(new byte[] {}, 30),Base64DecryptUtils.decrypt(new byte[] {}, 119));
            return;
        }

        SdkLog.debug(Base64DecryptUtils.decrypt(new byte[] {}, 83),HexDecryptUtils.decrypt(new byte[] {}, 18));
        map.put(HexDecryptUtils.decrypt(new byte[] {}, 40), "" + amount);
        map.put(Base64DecryptUtils.decrypt(new byte[] {}, 83), "" + payType);
        SdkLog.debug(Base64DecryptUtils.decrypt(new byte[] {}, 71),Base64DecryptUtils.decrypt(new byte[] {}, 242));
        map.put(Base64DecryptUtils.decrypt(new byte[] {}, 136), Base64DecryptUtils.decrypt(new byte[] {}, 177));
        if (payType == 1) {
            PayManager.getInstance().putPayMap(payKey, map);
        }
        TjPayCharge(map, "" + payResult, payType, payKey, amount);
    }

    /**
     * 上报用户数据
     */
    public void reportUserData(String obj){
        if (obj != "") {
            obj = obj.replace(HexDecryptUtils.decrypt(new byte[] {}, 237), Base64DecryptUtils.decrypt(new byte[] {}, 136));
        }
        AdSdkHost.getHost().setUserData(obj);
    }

    public void reportUserGameInfo(String roleId, String roleName, int serverId, String serverName, String roleCareer, String roleExtra, int roleLevel, int createRoleTime, String customParams){
        SdkController.getSdkInstance().notifyPayResult(roleId, roleName, serverId, serverName, roleCareer, roleExtra, roleLevel,createRoleTime,customParams);
    }

    /**
     * 调用权限申请
     */
    public void requestPermissions(String requested){
        String[] permissions = requested.split(Base64DecryptUtils.decrypt(new byte[] {}, 22));
        PermissionHelper.request(AdContext.getInstance().getCurrentActivity(), permissions);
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
    
}
