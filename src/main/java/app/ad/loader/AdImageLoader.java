/*
 * Checks that an ad has a usable image and records the image's pixel size in the ad's parameter
 * map. It looks up the AdConfig2 for the given AdInfo and then follows one of three paths. It
 * downloads the first image URL through ImageCache, or reuses a bitmap already on the config, or
 * reports the ad invalid when it has no image URL, no video URL and a type other than one excluded
 * value. Failures are reported on the AdInfo passed in.
 */
package app.ad.loader;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import ui.layout.builder.AdConfig2;
import ad.adapter.base.AdInfo;
import ad.adapter.base.AdManager2;
import app.util.AppLog;
import image.cache.ImageCache;

import java.util.HashMap;

public class AdImageLoader {
    public static void loadImageAd(final AdInfo info) {
        // A null info returns silently, with no report.
        if (info == null) {
            return;
        }
        final AdConfig2 config = AdManager2.getInstance3().getAdPluginForItem(info);
        // Without a config there is nothing to inspect, so the failure is reported and loading
        // stops.
        if (config == null) {
            info.reportFailure(Base64DecryptUtils.decrypt(new byte[]{}, 21), Base64DecryptUtils.decrypt(new byte[]{}, 192), "", "");
            return;
        }
        // Only the first image URL is downloaded; any others are ignored.
        if (config.getImageUrls() != null && config.getImageUrls().size() > 0) {
            String imageUrl = config.getImageUrls().get(0);
            ImageCache.getImageCache().loadImage(AdManager2.getInstance3().getApplication(), imageUrl, new ImageCache.LoadCallback() {
                @Override
                public void onSuccess(String url, Bitmap bitmap) {
                    // The first bitmap stored on the config wins. If an earlier load already set
                    // one, this result is discarded and no size is recorded.
                    if (bitmap == null || config.getBitmap() != null) {
                        return;
                    }
                    config.setBitmap(bitmap);
                    // The size is written to the config's own AdInfo, which is looked up
                    // separately from the info passed in.
                    AdInfo adInfo = config.getAdInfo();
                    if (adInfo == null) {
                        return;
                    }
                    // Width and height are stored as decimal strings, so a 640x320 bitmap puts
                    // "640" and "320" under two keys.
                    HashMap<String, String> params = adInfo.getParams();
                    if (params == null) {
                        return;
                    }
                    String decrypt = HexDecryptUtils.decrypt(new byte[]{},255);
                    String valueOf = String.valueOf(bitmap.getWidth());
                    params.put(decrypt, valueOf);
                    String decrypt2 = HexDecryptUtils.decrypt(new byte[]{},15);
                    String valueOf2 = String.valueOf(bitmap.getHeight());
                    params.put(decrypt2, valueOf2);
                    // Both debug lines are built only on success. They record the unit id and
                    // slot, then the bitmap size.
                    StringBuilder sb = new StringBuilder();
                    sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 218));
                    sb.append(info.getAdUnitId());
                    sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 147));
                    sb.append(info.getAdSlot());
                    AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 83),sb.toString());
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append(HexDecryptUtils.decrypt(new byte[]{},101));
                    sb2.append(bitmap.getWidth());
                    sb2.append(Base64DecryptUtils.decrypt(new byte[]{},169));
                    sb2.append(bitmap.getHeight());
                    AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{},177),sb2.toString());
                }

                @Override
                public void onError(String url, String error) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(HexDecryptUtils.decrypt(new byte[]{},38));
                    sb.append(url);
                    sb.append(HexDecryptUtils.decrypt(new byte[]{},67));
                    sb.append(error);
                    info.reportInvalid(HexDecryptUtils.decrypt(new byte[]{},109), sb.toString(), "", "");
                }
            });
        } else if (config.getBitmap() != null) {
            AdInfo adInfo = config.getAdInfo();
            if (adInfo == null) {
                return;
            }
            HashMap<String, String> params = adInfo.getParams();
            if (params == null) {
                return;
            }
            String decrypt3 = Base64DecryptUtils.decrypt(new byte[]{},53);
            String valueOf3 = String.valueOf(config.getBitmap().getWidth());
            params.put(decrypt3, valueOf3);
            String decrypt4 = HexDecryptUtils.decrypt(new byte[]{},169);
            String valueOf4 = String.valueOf(config.getBitmap().getHeight());
            params.put(decrypt4, valueOf4);
        } else if (TextUtils.isEmpty(config.getImageUrl()) && !(config.getVideoUrl() != null) && !TextUtils.equals(config.getType(), Base64DecryptUtils.decrypt(new byte[]{},172))) {
            info.reportInvalid(HexDecryptUtils.decrypt(new byte[]{},18), HexDecryptUtils.decrypt(new byte[]{},167), "", "");
        }
    }

}
