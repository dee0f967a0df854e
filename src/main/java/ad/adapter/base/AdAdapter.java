/*
 * Base class for ad-platform adapters that routes each AdInfo request, by its type string, to one
 * of several agent objects (banner, splash, interstitial, reward video, message) held in public
 * fields. loadAD holds back dispatch while the init agent reports it is not yet initialized, or
 * while a load delay is set, by reposting itself on a handler; dispatchAd then picks the agent
 * call. openAD, closeAD and clearTimeOutAd apply the same type-to-agent routing for showing,
 * closing and timeout cleanup. Any agent field may be null, in which case its branch silently does
 * nothing, while an unrecognized type is reported back through adInfo.reportError. Subclasses
 * supply getName and checkAD; the lifecycle and application hooks are empty by default.
 */
package ad.adapter.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import ad.adapter.base.agent.AgentBase;
import ad.adapter.base.agent.BannerAgent;
import ad.adapter.base.agent.InitAgent;
import ad.adapter.base.agent.InterstitialAgent;
import ad.adapter.base.agent.MsgAgent;
import ad.adapter.base.agent.RewardVideoAgent;
import ad.adapter.base.agent.SplashAgent;
import ui.layout.builder.AdConfig2;
import app.util.AppLog;
import app.util.HandlerUtils;

public abstract class AdAdapter {
    /**
     * Filled in by the constructor from getLogTag(). Because that call happens inside the base
     * constructor, an override that reads its own subclass fields will see them still
     * uninitialized.
     */
    public String TAG;
    public BannerAgent baseBannerAgent;
    public SplashAgent baseSplashAgent;
    public InterstitialAgent baseIntersitialAgent;
    public RewardVideoAgent baseRewardVideoAgent;
    public InitAgent baseInitAgent;
    public MsgAgent baseMsgAgent;

    /**
     * Extra wait in seconds before the next load is dispatched; 0 means no wait. loadAD multiplies
     * it by 1000, so a value of 3 gives a 3000 ms post.
     */
    private int delayLoadAdTime;

    public abstract String getName();

    public AdAdapter() {
        delayLoadAdTime = 0;
        TAG = getLogTag();
    }

    public String getLogTag() {
        return AdAdapter.class.getSimpleName();
    }

    /**
     * 初始化广告平台SDK
     *
     * @param activity
     */
    public boolean init(Activity activity) {
        return true;
    }

    /**
     * 异步加载广告
     *
     * @param adInfo
     */
    public void loadAD(final AdInfo adInfo) {
        AppLog.debugMessage(TAG, HexDecryptUtils.decrypt(new byte[]{}, 136) + adInfo.getType());
        String adType = adInfo.getType();

        // Defers the load if an init agent exists and is not initialized, or if a delay is set.
        // With no init agent, only the delay can defer.
        if ((baseInitAgent != null && !baseInitAgent.initialized) ||
                delayLoadAdTime != 0) {
            AppLog.debugMessage(TAG, adInfo.getLogPrefix() +
                    Base64DecryptUtils.decrypt(new byte[]{}, 198) + adInfo.getType());

            // Captured when the runnable is posted, so it fixes both the delay length (2000 ms
            // when waiting for init) and whether the delay is cleared when the runnable runs.
            final boolean waitInit = baseInitAgent != null && !baseInitAgent.initialized;
            //等待SDK初始化，延迟加载广告
            HandlerUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The delay is cleared only after a pass that waited on it, not on an init
                    // wait. Trace with delay 3 and init pending: the load retries every 2000 ms
                    // with the delay kept at 3. Once init is done, it waits 3000 ms, resets the
                    // delay to 0, and the next call dispatches.
                    if (!waitInit) {
                        delayLoadAdTime = 0;
                    }
                    // Re-enters loadAD so both conditions are checked again. It keeps reposting
                    // every 2 s for as long as the init agent stays uninitialized.
                    loadAD(adInfo);
                }
            }, waitInit ? 2000 : (delayLoadAdTime * 1000));

            return;
        }

        dispatchAd(adType, adInfo);
    }


    /**
     * The first matching type wins. The message agent serves several types through different calls
     * (prepare, load, show, request, fetch), and the interstitial agent serves two (load and
     * prepare).
     */
    private void dispatchAd(String adType, final AdInfo adInfo) {
        if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 201))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.prepare(adInfo);
            }
        } else if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 199))) {
            if (baseBannerAgent != null) {
                baseBannerAgent.load(adInfo);
            }
        } else if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 141))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.load(adInfo);
            }
        } else if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 193))) {
            if (baseSplashAgent != null) {
                baseSplashAgent.load(adInfo);
            }
        } else if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 73))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.load(adInfo);
            }
        } else if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 2))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.show(adInfo);
            }
        } else if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 255))
                || adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 88))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.request(adInfo);
            }
        } else if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 5))) {
            if (baseRewardVideoAgent != null) {
                baseRewardVideoAgent.load(adInfo);
            }
        } else if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 80))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.fetch(adInfo);
            }
        } else if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 42))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.prepare(adInfo);
            }
        } else {
            // Only a type matching no branch reports an error. A matched type whose agent is null
            // returns without any report.
            adInfo.reportError("", Base64DecryptUtils.decrypt(new byte[]{}, 200));
        }
    }

    /**
     * Default does nothing; an adapter that supports a combined load-and-show must override this.
     */
    public void loadAndShowAD(AdInfo adInfo) {
    }

    /**
     * Unlike loadAD, opening is not deferred while the init agent is still initializing; the call
     * goes straight to the agent.
     */
    public void openAD(AdInfo adInfo, AdHost placeholder) {
        AppLog.debugMessage(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 235) + adInfo.getType());
        String adType = adInfo.getType();

        // this type is accepted but has nothing to open here
        if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 89))) {
            return;
        }

        // Only the banner and splash branches receive the placeholder host; the other agents open
        // without it.
        if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 215))) {
            if (baseBannerAgent != null) {
                baseBannerAgent.open(adInfo, placeholder);
            }
        } else if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 190))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.open(adInfo);
            }
        } else if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 139))) {
            if (baseSplashAgent != null) {
                baseSplashAgent.open(adInfo, placeholder);
            }
        } else if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 162))) {
            if (baseRewardVideoAgent != null) {
                baseRewardVideoAgent.open(adInfo);
            }
        } else if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 209))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.display(adInfo);
            }
        } else {
            adInfo.reportError("", Base64DecryptUtils.decrypt(new byte[]{}, 195));
        }
    }

    /**
     * 根据广告类型关闭广告
     *
     * @param adInfo
     */
    public void closeAD(AdInfo adInfo) {
        // Same routing pattern as openAD. The splash agent's close takes no AdInfo, and one
        // interstitial type maps to dismiss instead of close.
        AppLog.debugMessage(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 191) + adInfo.getType());
        String adType = adInfo.getType();
        if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 51))) {
            if (baseBannerAgent != null) {
                baseBannerAgent.close(adInfo);
            }
        } else if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 0))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.close(adInfo);
            }
        } else if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 12))) {
            if (baseSplashAgent != null) {
                baseSplashAgent.close();
            }
        } else if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 190))) {
            if (baseRewardVideoAgent != null) {
                baseRewardVideoAgent.close(adInfo);
            }
        } else if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 25))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.dismiss(adInfo);
            }
        } else {
            adInfo.reportError("", HexDecryptUtils.decrypt(new byte[]{}, 91));
        }
    }

    /**
     * 获取native数据源
     *
     * @param adInfo
     */
    public AdConfig2 getNativeAd(AdInfo adInfo) {
        // Default returns null, so callers get no native data unless a subclass overrides this.
        return null;
    }

    /**
     * android生命周期
     */
    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    /**
     * 返回键直接拦截
     *
     * @return true-表示拦截，false-未拦截
     */
    public boolean onBackPressed() {
        // Default does not consume the back press.
        return false;
    }

    public int getDelayLoadAdTime() {
        return delayLoadAdTime;
    }

    /**
     * Read by the next loadAD call. A runnable already posted keeps the delay length it was posted
     * with, though it still reads the current value when deciding whether to reset.
     */
    public void setDelayLoadAdTime(int delayLoadAdTime) {
        this.delayLoadAdTime = delayLoadAdTime;
    }

    public abstract void checkAD(AdInfo adInfo);

    /**
     * Acts only while an init agent exists and is not yet initialized. The listener passed is an
     * empty anonymous implementation, so nothing here reacts to its callbacks.
     */
    public void loadAdSource(AdConfig request) {
        if (baseInitAgent == null || baseInitAgent.initialized) {
            return;
        }

        baseInitAgent.loadSource(request, new InitAgent.InitListener() {
        });
    }

    public void openSplash(String unitId, String unit2, String unit3, String unit4) {
        if (baseSplashAgent != null) {
            // Hands the init agent to the splash agent before opening, so the splash side can
            // consult initialization state itself.
            baseSplashAgent.initAgent = baseInitAgent;
            baseSplashAgent.openSplash(unitId, unit2, unit3, unit4);
        } else {
            // Without a splash agent the request is only logged and dropped.
            AppLog.debug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 155));
        }
    }

    /**
     * 超时清除广告
     *
     * @param adInfo
     */
    public void clearTimeOutAd(AdInfo adInfo) {
        // Eight type strings map to the message agent, two to the interstitial agent, and one each
        // to banner, splash and reward video.
        AppLog.debugMessage(TAG, HexDecryptUtils.decrypt(new byte[]{}, 132) + adInfo.getType());
        String adType = adInfo.getType();
        AgentBase agent;
        if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 202))
                || adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 1))
                || adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 255))
                || adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 175))
                || adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 163))
                || adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 57))
                || adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 253))
                || adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 98))) {
            agent = baseMsgAgent;
        } else if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 183))) {
            agent = baseBannerAgent;
        } else if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 103))
                || adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 18))) {
            agent = baseIntersitialAgent;
        } else if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 229))) {
            agent = baseSplashAgent;
        } else if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 132))) {
            agent = baseRewardVideoAgent;
        } else {
            // An unknown type is reported and ends the call here.
            adInfo.reportError("", HexDecryptUtils.decrypt(new byte[]{}, 83));
            return;
        }
        // A known type whose agent is absent ends the call quietly.
        if (agent == null) {
            return;
        }
        // The agent receives adInfo.getSource(), not the AdInfo itself.
        agent.handle(adInfo.getSource());
    }

    /**
     * attach base context
     */
    public void applicationAttachBaseContext(final Application application, Context context) {
    }

    /**
     * application的onCreate方法
     */
    public void applicationOnCreate(Application application) {
    }
}
