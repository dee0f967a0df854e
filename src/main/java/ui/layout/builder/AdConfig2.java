/*
 * Wraps one AdInfo for native views. Texts and image and video addresses are read from the item's
 * params on every call, keyed by constants made once at class load. Bitmaps, the ad view and the
 * click listener are plain fields filled in by other code, and close clears them. Many getters are
 * aliases that return the same value.
 */
package ui.layout.builder;

import android.graphics.Bitmap;
import android.view.View;

import com.android.lib.string.decrypt.HexDecryptUtils;

import ad.adapter.base.AdInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A native ad's data as the native views show it: texts and image addresses from the item's params, the bitmaps and
 * ad view the loader or image cache puts in, and the click listener.
 */
public class AdConfig2 {
    /**
     * Worked out once when the class loads; every params getter below reads through these keys, so
     * a change here changes what each getter returns.
     */
    public static final String KEY_TITLE = HexDecryptUtils.decrypt(new byte[]{}, 43);
    public static final String KEY_DESC = HexDecryptUtils.decrypt(new byte[]{}, 45);
    public static final String KEY_BUTTON = HexDecryptUtils.decrypt(new byte[]{}, 47);
    public static final String KEY_ICON = HexDecryptUtils.decrypt(new byte[]{}, 49);
    public static final String KEY_IMAGE = HexDecryptUtils.decrypt(new byte[]{}, 51);
    public static final String KEY_VIDEO = HexDecryptUtils.decrypt(new byte[]{}, 53);

    /** What a click on the ad tells; every method has a default. */
    public interface AdClickListener {
        /**
         * Does nothing by default, so an implementation may leave it out.
         */
        default void onAdClick(AdConfig2 data) {
        }
    }

    /**
     * Public and never cleared by close, so getInfo keeps working after close.
     */
    public AdInfo adInfo;
    /**
     * iconBitmap and imageBitmap have no setters here; other code writes these public fields
     * directly.
     */
    public Bitmap iconBitmap;
    public Bitmap imageBitmap;
    public Bitmap backgroundBitmap;
    /**
     * A separate slot from the other bitmaps, reached only through getBitmap and setBitmap.
     */
    public Bitmap bitmap;
    public View adView;
    public AdClickListener clickListener;

    public AdConfig2(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    /**
     * getAdInfo, getInfo and getAd return the same field.
     */
    public AdInfo getInfo() {
        return adInfo;
    }

    public AdInfo getAd() {
        return adInfo;
    }

    public String getTitle() {
        // Read on each call, so a change to the item's params shows here at once.
        return adInfo.getParam(KEY_TITLE);
    }

    public String getDescription() {
        return adInfo.getParam(KEY_DESC);
    }

    public String getDesc() {
        return getDescription();
    }

    public String getSubtitle() {
        // getDesc and getSubtitle both return getDescription's value.
        return getDescription();
    }

    public String getButtonText() {
        return adInfo.getParam(KEY_BUTTON);
    }

    public String getActionText() {
        return getButtonText();
    }

    public String getCallToAction() {
        // getActionText and getCallToAction both return getButtonText's value.
        return getButtonText();
    }

    public String getIconUrl() {
        return adInfo.getParam(KEY_ICON);
    }

    public Bitmap getIconBitmap() {
        return iconBitmap;
    }

    public Bitmap getImageBitmap() {
        return imageBitmap;
    }

    public Bitmap getMediaBitmap() {
        return imageBitmap;
    }

    public Bitmap getCoverBitmap() {
        return imageBitmap;
    }

    public Bitmap getMainImage() {
        // getImageBitmap, getMediaBitmap, getCoverBitmap and getMainImage all return the same
        // imageBitmap field.
        return imageBitmap;
    }

    public Bitmap getBackgroundBitmap() {
        return backgroundBitmap;
    }

    public void setBackgroundBitmap(Bitmap bitmap) {
        backgroundBitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public View getAdView() {
        return adView;
    }

    public String getImageUrl() {
        return adInfo.getParam(KEY_IMAGE);
    }

    public List<String> getImageUrls() {
        // A new list on every call, holding at most one entry: an image address "u" gives ["u"],
        // and "" gives an empty list.
        List<String> urls = new ArrayList<>();
        if (!getImageUrl().isEmpty()) {
            urls.add(getImageUrl());
        }
        return urls;
    }

    public String getVideoUrl() {
        return adInfo.getParam(KEY_VIDEO);
    }

    public String getType() {
        // Comes from AdInfo, not from the params keys above.
        return adInfo.getType();
    }

    public void setAdClickListener(AdClickListener listener) {
        clickListener = listener;
    }

    public void setClickListener(AdClickListener listener) {
        // Same as setAdClickListener.
        setAdClickListener(listener);
    }

    /** Drops the bitmaps and the ad view. */
    public void close() {
        iconBitmap = null;
        imageBitmap = null;
        backgroundBitmap = null;
        bitmap = null;
        adView = null;
        // The listener is cleared too, so a click after close reaches no one; adInfo stays.
        clickListener = null;
    }
}
