/*
 * Builds a banner-style native ad view. isReady fixes its height, and initViews inflates the
 * layout, adds a logo container, registers view ids with a ViewIdBinder and fills in the title,
 * description and action text from adData. Media then arrives through setImageViewParams or
 * setMediaViewParams, which both draw through showImage and place the logo in actionBar. bindAd
 * starts an endless title animation, and close, which is also wired to the icon, recycles the
 * bitmap held in cachedBitmap. mediaView and actionBar are created in initViews, so it must run
 * before the media and bind methods.
 */
package ad.ui.nativead;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.jh.kxts.mi.R;
import com.priledor.RatioFrameLayout;

import ad.adapter.base.AdHost;
import ad.overlay.view.NativeAdView;
import ui.layout.builder.AdConfig2;
import ui.layout.builder.BuiltView;
import ui.layout.builder.ViewIdBinder;
import app.util.AppLog;
import image.cache.ImageCache;
import app.device.info.DeviceInfo;

/**
 * Banner 样式的原生广告视图
 */
public class BannerAdView2 extends NativeAdView {

    /**
     * Holds the most recently stored bitmap, either the RGB_565 copy from setImageViewParams or
     * one loaded in showImage; close recycles whichever it holds.
     */
    public Bitmap cachedBitmap;  // 保存 bitmap 引用
    /**
     * Logo container built in initViews and given id apc so the ViewIdBinder can resolve it.
     */
    public LinearLayout actionBar;
    public RatioFrameLayout mediaView;
    public TextView titleView;
    public RelativeLayout rootLayout;
    public ViewGroup contentView;

    /**
     * Despite the name, this is a height in dp. isReady uses it for the view height, and initViews
     * derives the media width from it. Being static, it applies to every instance.
     */
    public static int defaultWidth = 100;

    static {
        // Runs once at class load; the returned value is discarded.
        HexDecryptUtils.decrypt(new byte[]{}, 124);
    }

    public BannerAdView2(@NonNull Context context, AdConfig2 config) {
        super(context, config);
    }

    @Override
    public boolean isReady() {
        // Sets the view to full parent width and defaultWidth dp tall (100 dp by default), then
        // reports ready unconditionally.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceInfo.dpToPx(getContext(), defaultWidth));
        setLayoutParams(params);
        return true;
    }

    @Override
    public void initViews() {

        // The layout is inflated with no parent, so explicit params follow that pin it to the
        // bottom of this FrameLayout.
        contentView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.dym, null);
        FrameLayout.LayoutParams rootContentParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rootContentParams.gravity = Gravity.BOTTOM;
        addView(contentView, rootContentParams);

        // findViewById searches this view's tree, so these lookups only work after contentView has
        // been added above.
        rootLayout = (RelativeLayout) findViewById(R.id.h35);
        titleView = (TextView) findViewById(R.id.smx);
        TextView actionView = (TextView) findViewById(R.id.azq);
        TextView descView = (TextView) findViewById(R.id.ik6);
        mediaView = (RatioFrameLayout) findViewById(R.id.d9p);
        ImageView iconView = (ImageView) findViewById(R.id.jot);

        // 动态创建 GG logo 的容器 LinearLayout
        actionBar = new LinearLayout(getContext());
        actionBar.setOrientation(LinearLayout.HORIZONTAL);
        actionBar.setId(R.id.apc); // 使用固定的 ID
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        logoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        logoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The container is added to rootLayout so that its RelativeLayout rules anchor it to the
        // bottom right.
        rootLayout.addView(actionBar, logoParams);

        // Maps each ad slot to an id inside contentView; the logo id matches the one set on
        // actionBar. The binder replaces the inherited adConfig.
        ViewIdBinder config = new ViewIdBinder(contentView);

        config.setTitleId(R.id.smx);
        config.setMediaViewId(R.id.d9p);
        config.setLogoContainerId(R.id.apc);
        config.setActionId(R.id.azq);
        config.setDescId(R.id.ik6);
        this.adConfig = config;

        // 设置比例和宽度
        ViewGroup.LayoutParams layoutParams = mediaView.getLayoutParams();
        // Media width is the banner height scaled to 16:9. For example, if dpToPx returns 300 px,
        // the width is 300 * 16 / 9 = 533 px, because the multiplication happens before the
        // integer division.
        layoutParams.width = DeviceInfo.dpToPx(getContext(), defaultWidth) * 16 / 9;
        mediaView.setLayoutParams(layoutParams);

        // Only these four views go into the inherited childViews list; descView and iconView are
        // left out.
        childViews.add(rootLayout);
        childViews.add(mediaView);
        childViews.add(titleView);
        childViews.add(actionView);

        String desc = "";
        if (!TextUtils.isEmpty(adData.getDescription())) {
            desc = adData.getDescription();
        }

        if (!TextUtils.isEmpty(desc)) {
            descView.setText(desc);
        } else {
            // INVISIBLE keeps the description's space in the layout, unlike GONE.
            descView.setVisibility(INVISIBLE);
        }

        String title = adData.getTitle();
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            // An empty or null title falls back to text from Base64DecryptUtils.decrypt.
            titleView.setText(Base64DecryptUtils.decrypt(new byte[]{}, 150));
        }

        // The label starts from a decrypted default and is replaced only by non-empty action text
        // from adData.
        String actionName = HexDecryptUtils.decrypt(new byte[]{}, 69);
        if (!TextUtils.isEmpty(adData.getActionText())) {
            actionName = adData.getActionText();
        }
        actionView.setText(actionName);

        // 拦截整个视图的点击，不做处理
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        setDownloadListener(titleView);

        // The icon serves as the close button.
        iconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    @Override
    public String getAdType() {
        return HexDecryptUtils.decrypt(new byte[]{}, 229);
    }

    @Override
    public void setDownloadListener(TextView view) {
        // The listener overrides nothing, so clicks get AdConfig2.AdClickListener's defaults; the
        // view parameter is not used.
        adData.setAdClickListener(new AdConfig2.AdClickListener() {
        });
    }

    @Override
    public void close() {
        // The parent closes first. Clearing the field afterwards makes the bitmap step a no-op on
        // a second close.
        super.close();
        // 回收 bitmap
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.u6k);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // Only small squares keep their own pixel size. A 100x100 bitmap shows at 100x100 px,
        // centred, while a 150x150 or any non-square bitmap fills the media view.
        if (width == height && (width < 150 || height < 150)) {
            params.width = width;
            params.height = height;
        }

        // 创建 RGB_565 格式的 bitmap 副本
        Bitmap displayBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        cachedBitmap = displayBitmap;

        showImage(mediaView, displayBitmap);
        // Added after showImage, so it sits above the copy and the overlay drawable.
        mediaView.addView(imageView, params);
        setGGLogo(actionBar);
    }

    @Override
    public void setMediaViewParams(View mMediaView) {
        FrameLayout.LayoutParams mediaViewParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Draws adData's media bitmap (or loads it from the URL when that is null), then stacks
        // the supplied media view on top at full size.
        showImage(mediaView, adData.getMediaBitmap());
        mediaView.addView(mMediaView, mediaViewParams);
        setGGLogo(actionBar);
    }

    @Override
    public void bindAd(AdHost adHost, String adPosId) {
        // The animation starts only after the parent has bound the ad, and it is stored in the
        // inherited animator field.
        super.bindAd(adHost, adPosId);

        AnimatorSet bounceAnim = new AnimatorSet();
        ObjectAnimator titleAnimator = ObjectAnimator.
                ofFloat(titleView,
                        HexDecryptUtils.decrypt(new byte[]{}, 168),
                        0, 15, 0, -15, 0, 15, 0, -15, 0, 15, 0, -15, 0);
        titleAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // The set's duration overrides the child's, so each pass through the 13 values takes 1000
        // ms, about 83 ms per step. The child's INFINITE repeat keeps it running.
        bounceAnim.setDuration(1000);
        bounceAnim.play(titleAnimator);
        animator = bounceAnim;
        bounceAnim.start();
    }

    /**
     * With a bitmap, this adds the image plus a full-size fwr overlay. Without one, a URL gets a
     * placeholder with the overlay and an async load, and no URL gets a plain background colour.
     */
    public final void showImage(final FrameLayout container, Bitmap iconBitmap) {

        if (iconBitmap != null) {
            ImageView imageView = createImageView(getContext(), iconBitmap);
            container.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ImageView imageViewWt = new ImageView(getContext());
            imageViewWt.setScaleType(ImageView.ScaleType.FIT_XY);
            imageViewWt.setImageResource(R.drawable.fwr);
            container.addView(imageViewWt, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageView imageView = createImageView(getContext(), null);
                container.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                ImageView imageViewWt = new ImageView(getContext());
                imageViewWt.setScaleType(ImageView.ScaleType.FIT_XY);
                imageViewWt.setImageResource(R.drawable.fwr);
                container.addView(imageViewWt, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                loadImage(imageUrl, new ImageCache.LoadCallback() {

                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        // The callback checks adCore before touching any view; when adCore is
                        // null, the result is only logged.
                        if (adCore == null) {
                            AppLog.debugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 247), HexDecryptUtils.decrypt(new byte[]{}, 119));
                            return;
                        }

                        if (bitmap == null) {
                            AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 213), HexDecryptUtils.decrypt(new byte[]{}, 182));
                            // A null result leaves the placeholder empty and colours the container
                            // instead.
                            container.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 167)));
                        } else {
                            AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 26), Base64DecryptUtils.decrypt(new byte[]{}, 183));
                            // Storing the loaded bitmap here means close will recycle it.
                            cachedBitmap = bitmap;  // 保存 bitmap 引用
                            imageView.setImageBitmap(cachedBitmap);
                        }
                    }

                    @Override
                    public void onError(String url, String error) {
                        if (adCore == null) {
                            AppLog.debugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 202), HexDecryptUtils.decrypt(new byte[]{}, 124));
                            return;
                        }
                        AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 140), Base64DecryptUtils.decrypt(new byte[]{}, 181) + error);
                        // On failure, the container gets a colour parsed by Color.parseColor.
                        container.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 39)));
                    }
                });
            } else {
                // With neither a bitmap nor a URL, only a background colour is shown.
                container.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 1)));
            }
        }
        // Logged on every path straight away, before any async callback returns.
        AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 209), HexDecryptUtils.decrypt(new byte[]{}, 207));
    }
}
