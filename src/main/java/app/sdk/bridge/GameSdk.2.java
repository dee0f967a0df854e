package app.sdk.bridge;
import android.content.Context;
import androidx.lifecycle.LifecycleObserver;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.selvodor.ui.AnalyticsDispatcher;
import com.reyun.tracking.utils.az;

import app.util.AppLog;
import app.util.PrefsUtils;
import app.startup2.AdSdkHost;
import app.sdk.core.callback.ResultCallback;
import app.dialog.PayManager;
import app.dialog.RemoteConfigManager;
import app.model.request.Details;
import app.model.request.Request;

public class GameSdk implements LifecycleObserver, ActivityTracker {

    /** 应用上下文 */
    public Context context;

    public void TJChargeResult(java.lang.String chargeData) {
        if(RemoteConfigManager.getInstance().isVersionSupported())
        {
            RemoteConfigManager.getInstance().fetchWithRetry(chargeData,new ResultCallback() {
                @Override
                public void onResult(Request request, Details details) {
                    AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 180), Base64DecryptUtils.decrypt(new byte[]{}, 75) + request.toString());

                    AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 28), Base64DecryptUtils.decrypt(new byte[]{}, 109) + details.toString());
                }
            });
        }

        AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 44), Base64DecryptUtils.decrypt(new byte[]{}, 81) + chargeData);
        java.lang.String purchase  =  PrefsUtils.getString(Base64DecryptUtils.decrypt(new byte[]{}, 77), Base64DecryptUtils.decrypt(new byte[]{}, 197), "");
        // 已处理过则跳过
        if (purchase.contains(chargeData)) {
            AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 192), Base64DecryptUtils.decrypt(new byte[]{}, 202) + chargeData);
            return;
        }
        java.lang.String purchaseFull     = purchase + chargeData;
        PrefsUtils.putString(HexDecryptUtils.decrypt(new byte[]{}, 210), Base64DecryptUtils.decrypt(new byte[]{}, 49),  purchaseFull);
        AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 6), Base64DecryptUtils.decrypt(new byte[]{}, 251) + purchaseFull);

        java.util.HashMap<java.lang.String, java.lang.String> payGiftParam = PayManager.getInstance().getPayGiftParam(chargeData, true);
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
}
