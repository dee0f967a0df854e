/*
 * Loads, shows and tears down full-screen interstitial ads through the mediation SDK, keyed by
 * each AdInfo's ad id. loadAd builds a config for the current screen orientation, and on success
 * stores the returned ad in loadedAds before signalling loaded and ready. showAd later looks up
 * the same id, attaches an interaction listener and displays the ad after a short delay. The
 * adShown flag is shared by the listener callbacks of the current show, so a close only counts as
 * completed when a show was reported first. Entries leave the map on close, render failure,
 * removeAd or clear.
 */
package ad.template.container;

import android.app.Activity;
import android.util.SparseArray;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import ad.adapter.base.AdHost;
import ad.adapter.base.AdInfo;
import ad.adapter.base.AdManager;
import ad.report.AdReporter;
import app.config3.SplashConfig;
import app.startup2.AdSdkHost;
import app.util.AppLog;
import app.util.HandlerUtils;

public class FullScreenAdManager {

    /**
     * Reset to false at the start of each showAd and set true in onAdShown; as a single field it
     * reflects only the most recent show, whichever ad that was.
     */
    public boolean adShown;

    /**
     * Holds ads that finished loading, keyed by ad id; put overwrites any earlier entry for the
     * same id.
     */
    public SparseArray<MMFullScreenInterstitialAd> loadedAds = new SparseArray<>();

    public void loadAd(final AdInfo adInfo) {
        AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 128), Base64DecryptUtils.decrypt(new byte[]{}, 214) + adInfo.getAdId());
        // The SDK config needs an activity; without one the load ends at once through onAdFailed
        // rather than onAdLoadFailed.
        final Activity activity = AdSdkHost.getInstance().getActivity();
        if (activity == null) {
            AppLog.debugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 184), HexDecryptUtils.decrypt(new byte[]{}, 183));
            adInfo.onAdFailed(HexDecryptUtils.decrypt(new byte[]{}, 232), HexDecryptUtils.decrypt(new byte[]{}, 3), "", "");
            return;
        }
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.setInsertActivity(activity);
        // a screen orientation of 0 selects the landscape layout
        boolean portrait = SplashConfig.getInstance().getScreenOrientation() != 0;
        // Width and height swap with orientation, so portrait uses 1080 by 1920 and landscape 1920
        // by 1080, for both the image and the view sizes.
        if (portrait) {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
            adConfig.imageHeight = 1920;
            adConfig.imageWidth = 1080;
            adConfig.viewWidth = 1080;
            adConfig.viewHeight = 1920;
        } else {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
            adConfig.imageHeight = 1080;
            adConfig.imageWidth = 1920;
            adConfig.viewWidth = 1920;
            adConfig.viewHeight = 1080;
        }
        // The SDK object is built with the application context, while the activity reaches it
        // through the config; onCreate runs before load.
        final MMAdFullScreenInterstitial adFullScreenInterstitial = new MMAdFullScreenInterstitial(AdSdkHost.getInstance().getApplication(), adInfo.getPlacementId());
        adFullScreenInterstitial.onCreate();
        adFullScreenInterstitial.load(adConfig, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
            @Override
            public void onFullScreenInterstitialAdLoadError(MMAdError error) {
                AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 81), Base64DecryptUtils.decrypt(new byte[]{}, 197) + error.errorCode + Base64DecryptUtils.decrypt(new byte[]{}, 22) + error.toString() + Base64DecryptUtils.decrypt(new byte[]{}, 43) + error.errorMessage);
                // The error code is passed as a string, and externalErrorCode and errorMessage are
                // joined into the last argument.
                adInfo.onAdLoadFailed(HexDecryptUtils.decrypt(new byte[]{}, 158), "", error.errorCode + "", Base64DecryptUtils.decrypt(new byte[]{}, 122) + error.externalErrorCode + Base64DecryptUtils.decrypt(new byte[]{}, 129) + error.errorMessage);

            }

            @Override
            public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd fullScreenInterstitialAd) {
                AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 198), Base64DecryptUtils.decrypt(new byte[]{}, 88) + adInfo.getAdId());
                // Storing the ad before onAdLoaded and onAdReady lets a show triggered from those
                // callbacks find it in the map.
                loadedAds.put(adInfo.getAdId(), fullScreenInterstitialAd);
                adInfo.onAdLoaded();
                adInfo.onAdReady();
            }
        });
    }

    /**
     * Reports closed even when no ad is stored for the id, destroys the SDK ad when one exists,
     * and releases the key through AdManager; the map entry itself is left in place.
     */
    public void destroyAd(AdInfo adInfo) {
        if (adInfo == null) {
            return;
        }
        adInfo.onAdClosed();
        MMFullScreenInterstitialAd ms = loadedAds.get(adInfo.getAdId());
        if (null != ms) {
            ms.onDestroy();
        }
        AdManager.getInstance().releaseAd(adInfo.getAdKey());
    }

    /**
     * Removes and destroys the stored ad; a null adInfo or a missing entry throws inside the try
     * and is ignored, so the call then does nothing.
     */
    public void removeAd(AdInfo adInfo) {
        try {
            int adId = adInfo.getAdId();
            MMFullScreenInterstitialAd ad = loadedAds.get(adId);
            loadedAds.remove(adId);
            ad.onDestroy();
        } catch (Exception ignore) {
        }
    }

    public void showAd(final AdInfo adInfo, final AdHost adHost) {
        AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 136), HexDecryptUtils.decrypt(new byte[]{}, 119) + adInfo.getAdId());
        final MMFullScreenInterstitialAd ad = loadedAds.get(adInfo.getAdId());
        // Checked before the lookup result, so a missing activity fails the show even when an ad
        // is stored.
        if (adHost.getActivity() == null) {
            AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 117), HexDecryptUtils.decrypt(new byte[]{}, 226));
            adInfo.onAdFailed(Base64DecryptUtils.decrypt(new byte[]{}, 185), HexDecryptUtils.decrypt(new byte[]{}, 244), "", "");
            return;
        }

        if (ad != null && adHost.getActivity() != null) {
            // Cleared here so that a close with no onAdShown for this show is not reported as
            // completed.
            adShown = false;
            ad.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
                @Override
                public void onAdClicked(MMFullScreenInterstitialAd fullScreenInterstitialAd) {
                    AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 69), Base64DecryptUtils.decrypt(new byte[]{}, 246));
                    adInfo.onAdClicked();
                }

                @Override
                public void onAdClosed(MMFullScreenInterstitialAd fullScreenInterstitialAd) {
                    AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 73), Base64DecryptUtils.decrypt(new byte[]{}, 136) );
                    // Shown then closed gives onAdCompleted followed by onAdClosed; closed without
                    // being shown gives only onAdClosed.
                    if (adShown) {
                        adInfo.onAdCompleted();
                    }
                    adInfo.onAdClosed();
                    // Removing and destroying on close means each loaded ad is shown at most once;
                    // showing again needs a new load.
                    loadedAds.remove(adInfo.getAdId());
                    fullScreenInterstitialAd.onDestroy();
                }

                @Override
                public void onAdRenderFail(MMFullScreenInterstitialAd fullScreenInterstitialAd, int errorCode, String errorMessage) {
                    AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 8), HexDecryptUtils.decrypt(new byte[]{}, 127) + errorCode + Base64DecryptUtils.decrypt(new byte[]{}, 199) + errorMessage);
                    // Render failures reach onAdFailed with the code as a string, and the ad is
                    // dropped just as on close.
                    adInfo.onAdFailed(HexDecryptUtils.decrypt(new byte[]{}, 151), "", errorCode + "", errorMessage);
                    loadedAds.remove(adInfo.getAdId());
                    fullScreenInterstitialAd.onDestroy();
                }

                @Override
                public void onAdShown(MMFullScreenInterstitialAd fullScreenInterstitialAd) {
                    AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 236), Base64DecryptUtils.decrypt(new byte[]{}, 205) + adInfo.getAdId());
                    adShown = true;
                    adInfo.onAdShown();
                    // The report is sent only once the SDK confirms the ad is on screen.
                    AdReporter.reportAdInfo(adInfo);
                }

                @Override
                public void onAdVideoComplete(MMFullScreenInterstitialAd fullScreenInterstitialAd) {
                    AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 71), HexDecryptUtils.decrypt(new byte[]{}, 15));
                }

                @Override
                public void onAdVideoSkipped(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 152), HexDecryptUtils.decrypt(new byte[]{}, 147));
                }
            });
            // The show runs 500 ms later and calls adHost.getActivity() again at that point, so it
            // uses whatever activity the host returns then.
            HandlerUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ad.showAd(adHost.getActivity());
                }
            }, 500L);
        } else {
            AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 203), HexDecryptUtils.decrypt(new byte[]{}, 228));
            adInfo.onAdFailed(HexDecryptUtils.decrypt(new byte[]{}, 158), Base64DecryptUtils.decrypt(new byte[]{}, 243), "", "");
        }
    }

    /**
     * Returns true for any arguments, including none.
     */
    public boolean isAllowed(String... placements) {
        return true;
    }

    /**
     * Empties the map without calling onDestroy on the stored ads.
     */
    public void clear() {
        loadedAds.clear();
    }
}
