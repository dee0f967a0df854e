package app.sdk.bridge;

import android.content.Context;
import android.util.Log;
import androidx.lifecycle.LifecycleObserver;

import com.adstate.AdStateChecker;
import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.selvodor.ui.AnalyticsDispatcher;
import ad.adapter.base.AdManager;
import app.util.AppLog;
import app.util.HandlerUtils;
import app.util.KvStore;
import app.util.MainThreadRunner;
import app.util.PrefsUtils;
import app.config3.SplashConfig;
import app.feedback.DeviceReporter;
import app.startup2.AdSdkHost;
import app.sdk.pay.order.FeeInfo;
import app.dialog.PayManager;
import java.util.HashMap;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

// SDK bridge methods that forward ads, payments, analytics and feedback to their handlers,
// together with the callback interfaces they use.
public class GameSdk implements LifecycleObserver, ActivityTracker {
    public int bannerCount = 0;

    public interface ResultCallback {
        public void onResult(boolean isSuccess, String msg);
    }

    public interface NoticeConfigListener {
        public void onFailure(boolean isSuccess, String msg);

        public void onSuccess(boolean isSuccess, String noticeConfig);
    }

    public Context context;

    public interface ExitCallback {
        public void onExit();
    }

    public void useCDKey(String cdkey) {
        DeviceReporter.requestReportAsync(cdkey, new DeviceReporter.ResultListener() {
            @Override
            public void onResult(final DeviceReporter.ReportResult result) {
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

    public void openAd(final String adName, final int _pos, final int width, final int height, final int anId) {
        AppLog.debugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 65), HexDecryptUtils.decrypt(new byte[]{}, 200) + adName);
        HandlerUtils.getHandler().post(new Runnable() {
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

    public void orderPay(final int code, final int paySort) {
        PayManager.getInstance().orderPay(code, paySort);
    }

    public void orderPay(final int code, final String str) {
        PayManager.getInstance().orderPay(code, str);
    }

    public void orderPay(final int code, final HashMap<String, String> map) {
        if (!map.containsKey(HexDecryptUtils.decrypt(new byte[]{}, 28))) {
            map.put(Base64DecryptUtils.decrypt(new byte[]{}, 137), "" + getDefaultPayType());
        }
        PayManager.getInstance().orderPay(code, map);
    }

    public void orderPay(int code, int sort, String langs) {
        PayManager.getInstance().orderPay(code, sort, langs);
    }

    public void orderPay(int code, int fee, int priorityOverride, String payPayload) {
        PayManager.getInstance().orderPay(code, fee, priorityOverride, payPayload);
    }

    public void gameSystemReport(int type, String remark, int status, int priceNum, int moneyNum, String info, String channelId, String method) {
        if (info != null) {
            String expTmp = HexDecryptUtils.decrypt(new byte[]{}, 140);
            String newTmp = Base64DecryptUtils.decrypt(new byte[]{}, 171);
            info = info.replace(expTmp, newTmp);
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

    public void orderPay(final int typeCode, final int sort, final String infoId, final String infoName, final int price, final String payloadWithRepeats, final String segmentsStr, final String infoSep) {

        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {

                GameSdk.getInstance().orderPay(typeCode, sort, infoId, infoName, price, payloadWithRepeats, segmentsStr, infoSep, Base64DecryptUtils.decrypt(new byte[]{}, 249));
            }
        });

    }

    public void gameSystemLogin(int amount, String itemName, String projectKey, String extraKey, String tempKey,
                                int min, int max, int pos, int camp, String cid, String _tempKey, String _extraKey, String orderId) {
        String cidTmp = Base64DecryptUtils.decrypt(new byte[]{}, 167);
        String chaTmp = Base64DecryptUtils.decrypt(new byte[]{}, 185);
        if (cid != null)
            cid = cid.replace(cidTmp, chaTmp);
        if (SplashConfig.getInstance().shouldUseStoredKey()) {
            String saveTmp = Base64DecryptUtils.decrypt(new byte[]{}, 221);
            _tempKey = KvStore.getString(saveTmp, "");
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
        FeeInfo defaultFeeInfo = PayManager.getInstance().getDefaultFeeInfo();
        if (defaultFeeInfo != null) {
            FeeInfo.FeeItem feeItem = defaultFeeInfo.getFeeItem(typeCode);
            if (feeItem != null) {
                int fee = feeItem.getFee();
                int defaultPayType = getDefaultPayType();
                PayManager.getInstance().orderPay(typeCode, fee, defaultPayType, infoId, infoName, price,
                        payloadWithRepeats, segmentsStr, infoSep, payExtra);
            }
        }
    }

    public void orderPay(final HashMap<String, String> map) {
        if (!map.containsKey(Base64DecryptUtils.decrypt(new byte[]{}, 41))) {
            map.put(HexDecryptUtils.decrypt(new byte[]{}, 74), "" + getDefaultPayType());
        }
        PayManager.getInstance().orderPay(0, map);
    }

    public void orderPay(final boolean useCodeOne, final String pInfoStr) {
        try {
            AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 150), Base64DecryptUtils.decrypt(new byte[]{}, 251) + pInfoStr);
            HashMap params = PrefsUtils.parseStringMap(pInfoStr);
            if (!params.containsKey(Base64DecryptUtils.decrypt(new byte[]{}, 234))) {
                    params.put(HexDecryptUtils.decrypt(new byte[]{}, 178), "" + getDefaultPayType());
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
            if (!params.containsKey(Base64DecryptUtils.decrypt(new byte[]{}, 85))) {
                    params.put(HexDecryptUtils.decrypt(new byte[]{}, 108), "" + getDefaultPayType());
            }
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
