/*
 * Chooses and loads small images for ad views, and reads per-position settings, through
 * PluginContext's config manager and the shared ImageLoader. buildAdTag picks a config key and
 * default by ad type and the needPrepare flag. Its string result is the URL that loadAdTypeImage
 * and loadNativeUnifiedImage hand to ImageLoader. loadImageByMode instead chooses an image by a
 * mode number. The size helpers turn fixed dp values into pixels.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;
import android.widget.ImageView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.ad.AdType;
import com.qq.e.comm.plugin.core.PluginContext;
import com.qq.e.comm.plugin.image.ImageLoader;
import com.qq.e.comm.plugin.model.AdItem;

public class AdImageUtils {

    /**
     * Converts 15 dp to pixels with the plugin's context, so the result scales with screen
     * density.
     */
    public static int getSmallSize() {
        return BitOps.dpToPx(PluginContext.getInstance().getContext(), 15);
    }

    // Reads the config value for the ad type, with a per-type default.
    public static String buildAdTag(AdType adType, boolean needPrepare) {
        String defaultValue;
        String keyPrefix;
        // The four full-screen and reward-video types share one key prefix, and every other type,
        // NATIVEUNIFIEDAD included, takes the default branch. Both branches use the same default
        // when needPrepare is set, but a different one when it is not.
        switch (adType) {
            case INTERSTITIAL3_FULL:
            case REWARDVIDEOAD2:
            case UNIFIED_INTERSTITIAL_FULLSCREEN:
            case REWARDVIDEOAD:
                keyPrefix = Base64DecryptUtils.decrypt(new byte[]{}, 218);
                if (!needPrepare) {
                    defaultValue = HexDecryptUtils.decrypt(new byte[]{}, 244);
                    break;
                }
                defaultValue = Base64DecryptUtils.decrypt(new byte[]{}, 101);
                break;
            default:
                keyPrefix = Base64DecryptUtils.decrypt(new byte[]{}, 44);
                if (!needPrepare) {
                    defaultValue = Base64DecryptUtils.decrypt(new byte[]{}, 179);
                    break;
                }
                defaultValue = Base64DecryptUtils.decrypt(new byte[]{}, 101);
                break;
        }
        // With needPrepare true the key is the prefix, the first suffix and then the second
        // suffix; with false, only the first suffix is appended.
        String key = keyPrefix + HexDecryptUtils.decrypt(new byte[]{}, 104);
        if (needPrepare) {
            key = key + HexDecryptUtils.decrypt(new byte[]{}, 75);
        }
        return PluginContext.getInstance().getConfigManager().getString(key, defaultValue);
    }

    public static void loadDefaultImage(ImageView imageView) {
        loadNativeUnifiedImage(imageView, false);
    }

    /**
     * A null imageView does nothing. Mode 1 loads one of two URLs chosen by z. Mode 2 sets a
     * bitmap decoded from a Base64 string and returns without ImageLoader. Any other mode loads a
     * third URL.
     */
    public static void loadImageByMode(ImageView imageView, int mode, boolean z) {
        String url;
        if (imageView != null) {
            switch (mode) {
                case 1:
                    if (!z) {
                        url = HexDecryptUtils.decrypt(new byte[]{}, 48);
                        break;
                    } else {
                        url = HexDecryptUtils.decrypt(new byte[]{}, 12);
                        break;
                    }
                case 2:
                    imageView.setImageBitmap(BitmapUtils.decodeBase64Bitmap(Base64DecryptUtils.decrypt(new byte[]{}, 109)));
                    return;
                default:
                    url = HexDecryptUtils.decrypt(new byte[]{}, 91);
                    break;
            }
            ImageLoader.getInstance().load(url, imageView);
        }
    }

    public static void loadAdTypeImage(ImageView imageView, AdType adType) {
        loadAdTypeImage(imageView, adType, false);
    }

    public static void loadAdTypeImage(ImageView imageView, AdType adType, boolean isFilterAeraOneOpen) {
        String buildAdTag = buildAdTag(adType, isFilterAeraOneOpen);
        // A null view or an empty config result means nothing is loaded.
        if (imageView != null && !TextUtils.isEmpty(buildAdTag)) {
            ImageLoader.getInstance().load(buildAdTag, imageView);
        }
    }

    public static void loadNativeUnifiedImage(ImageView imageView, boolean isFilterAeraOneOpen) {
        // The type is fixed to NATIVEUNIFIEDAD, so this always reads the default-branch key of
        // buildAdTag.
        String buildAdTag = buildAdTag(AdType.NATIVEUNIFIEDAD, isFilterAeraOneOpen);
        ImageLoader.getInstance().load(buildAdTag, imageView);
    }

    public static boolean isValidAdItem(AdItem adItem) {
        // True only for a non-null item with a non-empty id whose position-keyed config int is
        // exactly 1. An unset value falls back to 0, giving false.
        return adItem != null && !TextUtils.isEmpty(adItem.getId()) && 1 == PluginContext.getInstance().getConfigManager().getInt(HexDecryptUtils.decrypt(new byte[]{}, 180), adItem.getPosId(), 0);
    }

    public static int getLargeSize() {
        // Converts 44 dp to pixels, the larger counterpart of getSmallSize.
        return BitOps.dpToPx(PluginContext.getInstance().getContext(), 44);
    }
}
