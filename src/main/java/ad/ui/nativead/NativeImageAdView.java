/*
 * Shows a native image ad: initViews inflates the main layout and a bottom bar whose title,
 * description, button and icon come from adData. setImageViewParams puts the ad bitmap into the
 * layout's image view and into mediaView, on top of a background that loadBackground builds from a
 * mutable copy of that bitmap. setMediaViewParams adds a supplied media view and loads the icon
 * from its URL with Glide. Without a bitmap, loadBackground fetches one by URL or falls back to a
 * solid color, and close recycles whatever backgroundBitmap then holds.
 */
package ad.ui.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bumptech.glide.Glide;
import com.jh.kxts.mi.R;
import com.priledor.RatioFrameLayout;

import image.cache.ImageCache;
import app.util.AppLog;
import ad.adapter.base.AdInfo;
import ui.layout.builder.AdConfig2;
import ad.overlay.view.NativeAdView;
import ui.layout.builder.ViewIdBinder;

public class NativeImageAdView extends NativeAdView {
    private static final String TAG = NativeImageAdView.class.getSimpleName();
    private View.OnClickListener clickListener;
    /**
     * Root of the inflated native_image_ad layout; mediaView and imageView are looked up inside
     * it.
     */
    private View rootView;
    private RatioFrameLayout mediaView;
    private ImageView iconView;
    private ImageView imageView;
    private RelativeLayout bottomView;
    /**
     * Background bitmap, set from the copy in setImageViewParams or from the URL load, and
     * recycled in close.
     */
    private Bitmap backgroundBitmap;

    public NativeImageAdView(@NonNull Context context, AdConfig2 adConfig) {
        super(context, adConfig);
    }

    @Override
    public void initViews() {
        // Inflated with no parent, so it has no layout params until addView below supplies them.
        rootView = View.inflate(getContext(), R.layout.native_image_ad, null);
        ViewIdBinder binder = new ViewIdBinder(rootView);
        binder.setPaddingEnd(R.id.media_view);
        viewBinder = binder;
        mediaView = rootView.findViewById(R.id.media_view);
        imageView = rootView.findViewById(R.id.iv_image);
        bottomView = (RelativeLayout) View.inflate(getContext(), R.layout.native_ad_bottom, null);
        TextView title = bottomView.findViewById(R.id.tv_tittle);
        iconView = bottomView.findViewById(R.id.iv_icon);
        viewBinder.setWidth(R.id.tv_tittle);
        TextView desc = bottomView.findViewById(R.id.tv_desc);
        viewBinder.setLeftMargin(R.id.tv_desc);
        TextView btn = bottomView.findViewById(R.id.tv_btn);
        viewBinder.setGravity(R.id.tv_btn);
        viewBinder.setPaddingEnd(R.id.media_view);

        // adData is read here, so it has to be filled in before initViews runs.
        title.setText(adData.getTitle());// title
        desc.setText(adData.getDescription());// desc
        btn.setText(adData.getButtonText());// button
        childViews.add(title);
        childViews.add(desc);
        childViews.add(btn);

        // The icon bitmap is optional; without it the icon keeps what the layout defines until
        // setMediaViewParams may load it from its URL.
        if (adData.getIconBitmap() != null) {
            iconView.setImageBitmap(adData.getIconBitmap());
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(rootView, layoutParams);
        // The bottom bar is added after rootView, so it draws over the lower edge of the main
        // layout.
        addView(bottomView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }


    @Override
    public String getAdType() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 197);
    }

    /**
     * Returns null until initViews has run.
     */
    public RelativeLayout getBottomView() {
        return bottomView;
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.iv_media_image);
        // The same bitmap is shown twice: in the layout's own image view and in the new image view
        // added to mediaView below.
        this.imageView.setImageBitmap(bitmap);
        // 获取图片的宽和高
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        //布局中适配
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;

        // 小图按原尺寸显示
        if (width < 150 || height < 150) {
            layoutParams.width = width;
            layoutParams.height = height;
        }

        // close later recycles this RGB_565 mutable copy, so the caller's bitmap is left
        // untouched. If copy returns null, loadBackground takes its URL path. The background is
        // added before the foreground image so the image draws on top.
        backgroundBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        loadBackground(mediaView, backgroundBitmap);
        mediaView.addView(imageView, layoutParams);
    }

    @Override
    public void setMediaViewParams(View view) {
        mediaView.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        String iconUrl = adData.getIconUrl();
        // The Glide load is skipped when the icon URL is null or empty.
        if (!TextUtils.isEmpty(iconUrl)) {
            Glide.with(view.getContext()).load(adData.getIconUrl()).into(iconView);
        }
    }

    /**
     * 加载背景布局
     */
    private void loadBackground(RatioFrameLayout mediaView, Bitmap bitmap) {
        // With a bitmap, a CENTER_CROP copy fills mediaView and the native_shadow drawable is
        // stretched over it, both added at once.
        if (bitmap != null) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            ImageView blurView = createImageView(getContext(), bitmap);
            blurView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mediaView.addView(blurView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            ImageView shadowView = new ImageView(getContext());
            shadowView.setScaleType(ImageView.ScaleType.FIT_XY);
            shadowView.setImageResource(R.drawable.native_shadow);
            mediaView.addView(shadowView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            // Without a bitmap, the placeholder and shadow views are added right away and only the
            // placeholder's image arrives later through loadImage, so the stacking order matches
            // the bitmap branch.
            String bgUrl = getImageUrl();
            if (!TextUtils.isEmpty(bgUrl)) {
                final ImageView blurView = createImageView(getContext(), null);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER;
                mediaView.addView(blurView, layoutParams);

                final ImageView shadowView = new ImageView(getContext());
                shadowView.setScaleType(ImageView.ScaleType.FIT_XY);
                shadowView.setImageResource(R.drawable.native_shadow);
                mediaView.addView(shadowView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

                loadImage(bgUrl, new ImageCache.LoadCallback() {
                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        // If adController is null when the callback runs, it only logs and returns
                        // without touching any view.
                        if (adController == null) {
                            AppLog.debugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 245), Base64DecryptUtils.decrypt(new byte[]{}, 59));
                            return;
                        }
                        if (bitmap == null) {
                            AppLog.debugMessage(TAG, HexDecryptUtils.decrypt(new byte[]{}, 245));
                            mediaView.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 66)));
                        } else {
                            AppLog.debugMessage(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 69));
                            // Storing the loaded bitmap lets close recycle it just like the copied
                            // one.
                            backgroundBitmap = bitmap;
                            blurView.setImageBitmap(backgroundBitmap);
                        }
                    }
                    @Override
                    public void onError(String url, String message) {
                        if (adController == null) {
                            AppLog.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 7), HexDecryptUtils.decrypt(new byte[]{}, 115));
                            return;
                        }
                        AppLog.debugMessage(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 219) + message);
                        mediaView.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 157)));
                    }
                });
            } else {
                // An empty URL gives only a solid color and no image views.
                mediaView.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 213)));
            }
        }
        // This log runs on every branch and, on the URL path, before the load has finished.
        AppLog.debugMessage(TAG, HexDecryptUtils.decrypt(new byte[]{}, 122));
    }

    /**
     * These static accessors give code outside the class access to adController and
     * backgroundBitmap.
     */
    public static AdInfo getController(NativeImageAdView nativeImageAdView) {
        return nativeImageAdView.adController;
    }

    @Override
    public boolean isReady() {
        // Always reports ready, since the layout work is done in initViews and the setters.
        return true;
    }

    public static AdInfo getControllerRef(NativeImageAdView nativeImageAdView) {
        return nativeImageAdView.adController;
    }

    /**
     * Replaces backgroundBitmap without recycling the bitmap it held, and returns the new value.
     */
    public static Bitmap setBackgroundBitmap(NativeImageAdView nativeImageAdView, Bitmap bitmap) {
        nativeImageAdView.backgroundBitmap = bitmap;
        return bitmap;
    }

    public static Bitmap getBackgroundBitmap(NativeImageAdView nativeImageAdView) {
        return nativeImageAdView.backgroundBitmap;
    }

    public static String getLogTag() {
        return TAG;
    }

    @Override
    public void close() {
        // super.close runs before the recycle, and setting the field to null makes a repeated
        // close skip the recycle.
        AppLog.debugTagged(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 152) + adController.getAdId());
        super.close();

        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
    }

}
