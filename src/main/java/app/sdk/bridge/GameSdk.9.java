package app.sdk.bridge;
import androidx.lifecycle.LifecycleObserver;

import com.adsdk.AdConfigSdk;
import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import ad.adapter.base.AdEventType;
import ad.adapter.base.AdInfo;
import ad.adapter.base.AdManager;
import ad.adapter.base.TrackingEvent;
import app.report.upload.UpdatePrompt;
import app.startup2.AdSdkHost;
import app.util.AppLog;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class GameSdk implements LifecycleObserver, ActivityTracker {

    private boolean isOpenBanner;
    public int bannerCount = 0;
    private Map<String, Object> natMap = new HashMap<>();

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
                    if (adInfo.getAction().equals(HexDecryptUtils.decrypt(new byte[]{}, 242))) {
                        closeAd(adInfo.getAdId());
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
                                    map.put(HexDecryptUtils.decrypt(new byte[]{}, 69), !adInfo.isFallback() ? 1 : 0);
                                    map.put(HexDecryptUtils.decrypt(new byte[]{}, 112), adInfo.getExtra());
                                    Message2 message = new Message2(map);
                                    natMap.remove(adInfo.getAdId());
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
                        message.setText(trackingEvent.getDeviceId());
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

}
