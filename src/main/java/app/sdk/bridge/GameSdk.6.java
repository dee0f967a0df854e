package app.sdk.bridge;

import android.text.TextUtils;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import ui.layout.builder.AdConfig2;
import ad.adapter.base.AdInfo;
import app.startup2.AdSdkHost;
import app.sdk.base.common.module.AdModuleHolder;
import app.util.AppLog;
import app.util.HandlerUtils;
import app.dialog.ConfigXmlParser;
import app.dialog.PayManager;
import app.pay.bridge.ParamsCallback;
import app.pay.bridge.PayParams;
import com.selvodor.ui.AnalyticsDispatcher;
import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.tecidy.TrackingBridge;
import com.netcash.NativeBridge;
import com.report.KafkaReporter;
import com.reyun.tracking.utils.az;
import com.torletor.login.SocialLoginManager;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * sdk的统一调用接口封装类
 */
public class GameSdk implements LifecycleObserver, Tag {
    public int keyTime = 6;

    public boolean isInit;

    public boolean isRedPacketModuleExist = false;

    private Map<String,Object> natMap = new HashMap<>();


    /**
     * 判断支付是否可用
     * @return
     */
    public boolean isPayReady() {
        ConfigXmlParser configXmlParser = PayManager.getInstance().getDefaultFeeInfo();
        if (configXmlParser == null || configXmlParser.getItemCount() <= 1)
            return false;

        return true;
    }

    // 判断是否为相同广告参数
    public boolean isSameAdParam(AdInfo adInfo) {
        if (natMap == null || natMap.isEmpty())
            return false;
        Iterator<Object> iterator = natMap.values().iterator();
        while (iterator.hasNext()) {
            AdConfig2 oAdConfig = (AdConfig2) iterator.next();
            if (oAdConfig == null) continue;
            if (adInfo.getAdType() == oAdConfig.getAdInfo().getAdType())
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

    public void login(int socialType, ResultCallback resultCallback) {
        SocialLoginManager.getInstance().login(socialType, new ParamsCallback() {
            @Override
            public void accept(PayParams payParams) {
                if (resultCallback != null) {
                    if (payParams != null) {
                        payParams.getResult();
                        throw null;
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
                    payParams.getResult();
                    throw null;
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

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate(LifecycleOwner source) {
        AppLog.debugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 214),
                Base64DecryptUtils.decrypt(new byte[]{}, 138));
        if (AdModuleHolder.adLoader != null) {
            AdModuleHolder.adLoader.init();
        } else {
            AppLog.warnTagged(HexDecryptUtils.decrypt(new byte[]{}, 53),
                    Base64DecryptUtils.decrypt(new byte[]{}, 227));
        }

        if (AdModuleHolder.rewardAdModule != null) {
            AdModuleHolder.rewardAdModule.init();
        } else {
            AppLog.warnTagged(Base64DecryptUtils.decrypt(new byte[]{}, 220),
                    HexDecryptUtils.decrypt(new byte[]{}, 253));
        }

        if (AdModuleHolder.promotionAdModule != null) {
            AdModuleHolder.promotionAdModule.init();
        } else {
            AppLog.warnTagged(Base64DecryptUtils.decrypt(new byte[]{}, 206),
                    HexDecryptUtils.decrypt(new byte[]{}, 43));
        }

        // 红包模块可能不存在
        try {
            if (AdModuleHolder.redPacketModule != null) {
                AdModuleHolder.redPacketModule.init();
                isRedPacketModuleExist = true;
            } else {
                AppLog.warnTagged(Base64DecryptUtils.decrypt(new byte[]{}, 46),
                        HexDecryptUtils.decrypt(new byte[]{}, 39));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (AdModuleHolder.overseaModule != null) {
            AdModuleHolder.overseaModule.init();
        } else {
            AppLog.warnTagged(HexDecryptUtils.decrypt(new byte[]{}, 49),
                    Base64DecryptUtils.decrypt(new byte[]{}, 201));
        }

        if (AdModuleHolder.statisticsAdModule != null) {
            AdModuleHolder.statisticsAdModule.init();
        } else {
            AppLog.warnTagged(HexDecryptUtils.decrypt(new byte[]{}, 167),
                    HexDecryptUtils.decrypt(new byte[]{}, 236));
        }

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

    public void onPageEnd(String s) {
        AnalyticsDispatcher.getInstance().onPageEnd(s);
    }

    public void onPageStart(String s) {
        AnalyticsDispatcher.getInstance().onPageStart(s);
    }

    /**
     * 游戏场景暂停
     * @param source LifecycleOwner
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause(LifecycleOwner source) {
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
        AppLog.debugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 70),
                Base64DecryptUtils.decrypt(new byte[]{}, 26));
        if (isInit) {
            initsdk();
        } else {
            HandlerUtils.postDelayed2(new Runnable() {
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
    public void openActivityWeb(String strData, String s2) {
        AdSdkHost.getHost().sendMessage(strData, s2);
    }

    public interface ResultCallback {
        void onResult(boolean performed, String result);
    }
}
