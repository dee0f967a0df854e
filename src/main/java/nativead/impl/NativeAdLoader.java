/*
 * Requests native ads for a code id and delivers the first result to a load listener. loadAd
 * builds a request record whose callback moves both outcomes onto the main thread. On success,
 * onAdsReceived passes the DSP weight by reflection, gives the record to the shared binder and
 * wraps it in a NativeAdDataAdapter for the listener. Failures, including an empty list or a null
 * first entry, end in notifyLoadFailed with the SDK error code and message. bindInteraction and
 * destroy forward to the binder created in the constructor.
 */
package nativead.impl;

import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ad.request.AdLoadCallback;
import app.ad.listener.AdLoader;
import app.ad.json.AdInfo;
import app.ads.core.Logger2;
import app.util.MainThreadRunner;
import app.error.AdErrorInfo;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

/* 原生广告 */
public class NativeAdLoader {
    //原生广告加载监听
    public NativeAd.NativeAdLoadListener listener;
    //广告活动交互组件
    public NativeAdBinder binder;

    /**
     * One binder per loader; each successful load overwrites the record it holds.
     */
    public NativeAdLoader() {
        binder = new NativeAdBinder();
    }

    //加载广告
    public void loadAd(String codeId, NativeAd.NativeAdLoadListener listener) {
        // Stored before the request starts, so the callbacks and the reflection step use this
        // listener; a later loadAd replaces it.
        this.listener = listener;
        //广告基础数据
        AdInfo adInfo = new AdInfo();
        // The code id is carried in url, and message is set to the string "1".
        adInfo.status = 1;
        adInfo.url = codeId;
        adInfo.message = String.valueOf(1);
        adInfo.errorListener = new AdLoadCallback() {
                @Override
                public void onError(final AdErrorInfo adErrorInfo) {
                    // Both outcomes are posted to the main thread before any listener is called.
                    MainThreadRunner.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            notifyLoadFailed(adErrorInfo);
                        }
                    });
                }

                @Override
                public void onAdsLoaded(final List<BaseAdInfo> infos) {
                        MainThreadRunner.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                onAdsReceived(infos);
                            }
                        });
                }
            };
        // Hands the request to the shared loader instance; results come back only through
        // errorListener.
        AdLoader.getInstance().onAdLoaded(adInfo);
    }

    public final void onAdsReceived(List<BaseAdInfo> ads) {
        AdErrorInfo error = null;
        // Only the first record is used. For example, a list of three yields an adapter for
        // ads.get(0). An empty or null list, or a null first entry, yields ERROR_2001.
        if (ads != null && ads.size() > 0) {
            BaseAdInfo adInfo = ads.get(0);
            if (adInfo != null) {
                // Runs before the success callback, so the weight is passed before the listener
                // gets the adapter.
                invokeDspWeight(adInfo);
                binder.setAdInfo(adInfo);
                NativeAdDataAdapter adapter = new NativeAdDataAdapter();
                adapter.setAdInfo(adInfo);
                if (listener != null) {
                    listener.onAdLoadSuccess(adapter);
                }
                return;
            }
            error = new AdErrorInfo(MimoAdError.ERROR_2001);
        } else {
            error = new AdErrorInfo(MimoAdError.ERROR_2001);
        }
        notifyLoadFailed(error);
    }

    /**
     * With no listener, the failure is dropped.
     */
    public final void notifyLoadFailed(AdErrorInfo errorInfo) {
        if (listener != null) {
            listener.onAdLoadFailed(errorInfo.getErrorCode(), errorInfo.getErrorMessage());
        }
    }

    public void destroy() {
        if (binder != null) {
            binder.destroy();
        }
    }

    public void bindInteraction(View view, NativeAd.NativeAdInteractionListener listener) {
        binder.bind(view, listener);
    }

    //监听器类型匹配时，通过反射传入 DSP 权重
    public final void invokeDspWeight(BaseAdInfo info) {
        // With no weight there is nothing to pass, so only a debug message is logged.
        if (info.getDspWeight() == null) {
            Logger2.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 206), HexDecryptUtils.decrypt(new byte[]{}, 13));
            return;
        }
        try {
            // The method is looked up and invoked only when the listener's class description
            // contains the expected text. Any exception, including one from reflection, is caught
            // and logged, so this step never turns a load into a failure.
            if (this.listener.getClass().toString().contains(Base64DecryptUtils.decrypt(new byte[]{}, 53))) {
                String className = HexDecryptUtils.decrypt(new byte[]{}, 193);
                Class<?> cls = Class.forName(className);
                Method method = cls.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 35), new Class[]{JSONArray.class});
                method.setAccessible(true);
                method.invoke(listener, new Object[]{info.getDspWeight()});
            }
        } catch (Exception e) {
            Logger2.debugWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 39), HexDecryptUtils.decrypt(new byte[]{}, 180), e);
        }
    }
}
