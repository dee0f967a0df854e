/*
 * Loads, shows and tears down mediation banner ads inside a bottom-anchored container that is
 * added to an AdHost. scheduleLoad defers loadAd, which builds a container and a config sized from
 * the shorter screen side, starts the SDK load and records the banner and container under the
 * AdInfo id. On a successful load the first returned ad is shown through showBannerAd, whose
 * listener forwards clicks, shows and failures back to the AdInfo. The banners, containers and
 * pendingEntries maps share that id as their key, and removeAllAds, removeAd and queueAd clear
 * them. Failures at each stage go to AdInfo.report instead of being thrown.
 */
package ad.template.container;

import android.app.Activity;
import android.util.SparseArray;
import android.widget.FrameLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import ad.adapter.base.AdHost;
import ad.adapter.base.AdInfo;
import ad.report.AdReporter;
import app.startup2.AdSdkHost;
import app.util.AppLog;
import app.util.DeviceInfoUtils;
import app.util.HandlerUtils;
import app.util.IntPair;
import app.messaging.ui.DensityUtils;
import app.messaging.ui.ScreenStateUtils;

import java.util.List;

public class AdGlobalConfig {

    /**
     * One banner per AdInfo id, written by loadAd once the load is requested; containers uses the
     * same key so the removal paths can find the matching view.
     */
    public SparseArray<MMAdBanner> banners = new SparseArray<>();
    public SparseArray<FrameLayout> containers = new SparseArray();
    /**
     * Ads recorded by queueAd; onAdShow scans this map and then empties it after each show.
     */
    public SparseArray<AdInfo> pendingEntries = new SparseArray();
    /**
     * Shorter side of the screen, set by prepareBannerWidth and read by loadAd as the banner view
     * width.
     */
    public int bannerWidth;
    /**
     * Delay handed to postDelayed by scheduleLoad; at 0 the load is still posted rather than run
     * inline.
     */
    public int loadDelay = 0;

    /**
     * Takes the smaller of the two screen dimensions, so a 1920 by 1080 screen gives 1080 in
     * either orientation; the arguments are ignored and the result is always true.
     */
    public boolean prepareBannerWidth(String... params) {
        IntPair size = DeviceInfoUtils.getScreenSize(AdSdkHost.getHost().getApplication());
        bannerWidth = size.getFirst();
        int height = size.getSecond();
        if (bannerWidth > height) {
            bannerWidth = height;
        }
        return true;
    }

    public void startAd(AdInfo info) {
        info.start();
    }

    /**
     * Needs an activity from the host; when there is none it logs and reports, then returns before
     * any view, config or banner is created.
     */
    public void loadAd(final AdInfo info, final AdHost host) {
        Activity activity = host.getActivity();
        if (activity == null) {
            AppLog.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 60), HexDecryptUtils.decrypt(new byte[]{}, 190));
            info.report(HexDecryptUtils.decrypt(new byte[]{}, 195), HexDecryptUtils.decrypt(new byte[]{}, 218), "", "");
            return;
        }
        AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 231), HexDecryptUtils.decrypt(new byte[]{}, 88));
        MMAdConfig adConfig = new MMAdConfig();
        // The container is attached to the host before loading so the SDK has a parent view to
        // render the banner into.
        FrameLayout container = new FrameLayout(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // 81 is Gravity.BOTTOM combined with CENTER_HORIZONTAL, which pins the banner to the
        // bottom centre of the host.
        params.gravity = 81;
        container.setLayoutParams(params);
        host.addADView(container, HexDecryptUtils.decrypt(new byte[]{}, 187));
        adConfig.supportDeeplink = true;
        adConfig.imageWidth = 640;
        adConfig.imageHeight = 100;
        prepareBannerWidth();
        adConfig.viewWidth = bannerWidth;
        // Height keeps a 360 to 54 ratio, and multiplying before the integer division keeps
        // precision: a width of 1080 gives 1080 * 54 / 360 = 162.
        adConfig.viewHeight = adConfig.viewWidth * 54 / 360;
        adConfig.setBannerContainer(container);
        adConfig.setBannerActivity(activity);
        MMAdBanner adBanner = new MMAdBanner(activity, info.getPlacementId());
        // onCreate is called on the new banner before load is requested.
        adBanner.onCreate();
        MMAdBanner.BannerAdListener listener = new MMAdBanner.BannerAdListener() {
            @Override
            public void onBannerAdLoadError(MMAdError mimoAdError) {
                AppLog.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 81),
                        Base64DecryptUtils.decrypt(new byte[]{}, 222) + mimoAdError.errorCode + Base64DecryptUtils.decrypt(new byte[]{}, 234) + mimoAdError.externalErrorCode + HexDecryptUtils.decrypt(new byte[]{}, 17) + mimoAdError.errorMessage);
                info.report(HexDecryptUtils.decrypt(new byte[]{}, 4), "", mimoAdError.errorCode + "", HexDecryptUtils.decrypt(new byte[]{}, 49) + mimoAdError.externalErrorCode + Base64DecryptUtils.decrypt(new byte[]{}, 210) + mimoAdError.errorMessage);
            }

            @Override
            public void onBannerAdLoaded(List<MMBannerAd> bannerAds) {
                info.markLoaded();
                // Display happens only if the ad is still in the ready state after markLoaded;
                // then only the first ad in the list is shown, while an empty list or any other
                // state is reported instead.
                if (info.getState() == AdInfo.STATE_READY) {
                    if (bannerAds != null && bannerAds.size() > 0) {
                        AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 177), HexDecryptUtils.decrypt(new byte[]{}, 227));
                        showBannerAd(info, bannerAds.get(0));
                    } else {
                        AppLog.debugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 17), Base64DecryptUtils.decrypt(new byte[]{}, 189));
                        info.report(HexDecryptUtils.decrypt(new byte[]{}, 132), HexDecryptUtils.decrypt(new byte[]{}, 69), "", "");
                    }
                } else {
                    info.report(HexDecryptUtils.decrypt(new byte[]{}, 18), HexDecryptUtils.decrypt(new byte[]{}, 5), "", "");
                }
            }
        };
        adBanner.load(adConfig, listener);
        // Stored after load is requested, keyed by the ad id, so removeAd and removeAllAds can
        // later find both the banner and its container.
        banners.put(info.getId(), adBanner);
        containers.put(info.getId(), container);
    }

    /**
     * Drops all loaded banners and records the given ad as pending.
     *
     * @param info the ad to keep pending, may be null
     */
    public void queueAd(AdInfo info) {
        // Every loaded banner and its container are detached before the ad is recorded as pending,
        // and the ad is released at the end.
        removeAllAds();
        if (info == null) {
            return;
        }
        MMAdBanner adBanner = banners.get(info.getId());
        if (adBanner != null) {
            banners.remove(info.getId());
        }
        pendingEntries.put(info.getId(), info);
        info.release();
    }

    /**
     * The listener forwards clicks, releases the ad on dismissal, and reports and then releases it
     * on a render failure.
     */
    public final void showBannerAd(final AdInfo info, MMBannerAd banner) {
        banner.show(new MMBannerAd.AdBannerActionListener() {
            @Override
            public void onAdClicked() {
                AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 155), HexDecryptUtils.decrypt(new byte[]{}, 220));
                info.onAdClicked();
            }

            @Override
            public void onAdDismissed() {
                AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 118), HexDecryptUtils.decrypt(new byte[]{}, 237));
                info.release();
            }

            @Override
            public void onAdRenderFail(int errorCode, String errorMesssage) {
                AppLog.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 155),
                        Base64DecryptUtils.decrypt(new byte[]{}, 4));
                info.report(HexDecryptUtils.decrypt(new byte[]{}, 88), "", errorCode + "", errorMesssage);
                info.release();
            }

            @Override
            public void onAdShow() {
                // After marking the ad shown and reporting it, any pending entry with the same id
                // triggers queueAd, which removes all banners and containers; the pending map is
                // then cleared and the show finished.
                info.onShown();
                AdReporter.reportAdInfo(info);
                AdInfo adInfo;
                for (int i = 0; i < pendingEntries.size(); ++i) {
                    int key = pendingEntries.keyAt(i);
                    adInfo = pendingEntries.get(key);
                    if (adInfo.getId() == info.getId()) {
                        String message = HexDecryptUtils.decrypt(new byte[]{}, 4) + key;
                        AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 117), message);
                        queueAd(adInfo);
                    }
                }
                pendingEntries.clear();
                info.finishShow();
            }
        });
    }

    /**
     * Static forwarders that expose the pending map and showBannerAd to callers that hold an
     * instance.
     */
    public static SparseArray getPendingEntries(AdGlobalConfig self) {
        return self.pendingEntries;
    }

    public static void showAdOn(AdGlobalConfig self, AdInfo info, MMBannerAd banner) {
        self.showBannerAd(info, banner);
    }

    /**
     * Only containers whose key still has a banner entry are detached here; a container without a
     * matching banner stays attached.
     */
    public void removeAllAds() {
        // Walk backwards so removals do not shift the entries still to visit
        for (int i = banners.size() - 1; i >= 0; --i) {
            int key = banners.keyAt(i);
            banners.remove(key);
            FrameLayout oldContainer = containers.get(key);
            if (oldContainer != null) {
                ScreenStateUtils.removeView(oldContainer);
                containers.remove(key);
            }
        }
    }

    /**
     * Clears one id from all three maps and detaches its container; any exception, such as the one
     * from a null info, is swallowed.
     */
    public void removeAd(AdInfo info) {
        try {
            int key = info.getId();
            banners.remove(key);
            FrameLayout oldContainer = containers.get(key);
            if (oldContainer != null) {
                ScreenStateUtils.removeView(oldContainer);
                containers.remove(key);
            }
            pendingEntries.remove(key);
        } catch (Exception exception) {
            //Do Nothing
        }
    }

    /**
     * Runs loadAd later through HandlerUtils after loadDelay, with the same info and host captured
     * by the runnable.
     */
    public void scheduleLoad(final AdInfo info, final AdHost host) {
        AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 138), HexDecryptUtils.decrypt(new byte[]{}, 85));
        HandlerUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAd(info, host);
            }
        }, loadDelay);
    }
}
