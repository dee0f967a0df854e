/*
 * Full-screen native ad. initViews inflates a layout chosen by screen orientation, fills in the
 * texts, the button and the host app's name, version and icon, and builds a countdown that closes
 * the ad. Binding starts the countdown. The media area gets either the ad's bitmap, sized by its
 * dimensions, or the ad's media view in a fixed 4:3 frame over a masked background image. Closing
 * cancels the countdown before the base close runs.
 */
package ad.ui.nativead;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.jh.kxts.mi.R;
import com.priledor.RatioFrameLayout;
import com.widget.AdButtonView;

import app.config3.SplashConfig;
import image.cache.ImageCache;
import app.util.AppLog;
import ad.adapter.base.AdHost;
import ad.adapter.base.AdInfo;
import ui.layout.builder.AdConfig2;
import ui.layout.builder.BuiltView;
import ui.layout.builder.ViewIdBinder;
import ad.overlay.view.NativeAdView;

public class BannerAdView extends NativeAdView {

    /**
     * These fields are assigned in initViews, which runs inside the super constructor; a field
     * initializer here would run afterwards and overwrite them.
     */
    public ViewGroup rootView;
    public RatioFrameLayout mediaContainer;
    public LinearLayout logoLayout;
    public CountDownTimer countDownTimer;
    public TextView skipText;

    public BannerAdView(Context context, AdConfig2 buildConfig) {
        super(context, buildConfig);
    }

    @Override
    public void close() {
        // Cancelling first keeps a pending onFinish from calling close a second time later.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.close();
    }

    @Override
    public void bindAd(AdHost ad, String placementID) {
        super.bindAd(ad, placementID);
        // The countdown starts only after super.bindAd has added the view and told the controller,
        // so it counts from the moment the view is added.
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    @Override
    public boolean isReady() {
        // As a side effect the view is set to fill its parent, centred; it always answers true, so
        // renderAd always calls setAdResources.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
        return true;
    }

    /**
     * 设置背景图
     */
    public final void setupBackground(RatioFrameLayout container, Bitmap bitmap) {

        // With a bitmap, the image is shown at once; otherwise it is loaded from getImageUrl, and
        // with no URL nothing is added. In both cases the mask is added after the image, so it
        // draws above it.
        if (bitmap != null) {
            // 直接显示传入的bitmap
            ImageView imageView = createImageView(getContext(), bitmap);
            // 设置LayoutParams，让图片填满整个容器
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            );
            container.addView(imageView, params);

            // 添加蒙版
            ImageView maskView = new ImageView(getContext());
            maskView.setScaleType(ImageView.ScaleType.FIT_XY);
            maskView.setImageResource(R.drawable.fwr);
            FrameLayout.LayoutParams maskParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            );
            container.addView(maskView, maskParams);
        } else {
            // bitmap为null时，使用getImageUrl()获取URL并加载
            String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                // 创建ImageView
                ImageView imageView = createImageView(getContext(), null);
                
                // 设置LayoutParams，让图片填满整个容器
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                );
                // The image view and its mask go in before the load starts, so the stacking order
                // is fixed and the loaded bitmap only fills the view already in place.
                container.addView(imageView, params);

                // 添加蒙版
                ImageView maskView = new ImageView(getContext());
                maskView.setScaleType(ImageView.ScaleType.FIT_XY);
                maskView.setImageResource(R.drawable.fwr);
                FrameLayout.LayoutParams maskParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                );
                container.addView(maskView, maskParams);
                
                // 加载图片
                loadImage(imageUrl, new ImageCache.LoadCallback() {
                    @Override
                    public void onSuccess(String url, Bitmap loadedBitmap) {
                        // A missing controller or a null bitmap leaves the image view empty; only
                        // a successful load while a controller exists sets the bitmap.
                        if (adController == null) {
                            AppLog.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 183), Base64DecryptUtils.decrypt(new byte[]{}, 135));
                            return;
                        } else if (loadedBitmap == null) {
                            AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 12), Base64DecryptUtils.decrypt(new byte[]{}, 47));
                            return;
                        }
                        AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 6), HexDecryptUtils.decrypt(new byte[]{}, 149));
                        imageView.setImageBitmap(loadedBitmap);
                    }

                    @Override
                    public void onError(String url, String error) {
                        // A load error is only logged; the empty image view and the mask stay in
                        // place.
                        AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 76), HexDecryptUtils.decrypt(new byte[]{}, 105) + error);
                    }
                });
            }
        }

        AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 139), Base64DecryptUtils.decrypt(new byte[]{}, 70));
    }

    @Override
    public void initViews() {
        TextView adTitle, adSubtitle;
        AdButtonView adButton;
        // Orientation 0 selects the j8u layout; any other value selects rrx.
        int orientation = SplashConfig.getInstance().getScreenOrientation();
        if (orientation == 0) {
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.j8u, null);
        } else {
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.rrx, null);
        }
        adTitle = rootView.findViewById(R.id.azq);
        skipText = rootView.findViewById(R.id.jot);
        mediaContainer = rootView.findViewById(R.id.d9p);
        adSubtitle = rootView.findViewById(R.id.ik6);
        adButton = rootView.findViewById(R.id.nyo);
        // The inner button view gets id smx so the binder below can refer to it.
        adButton.getButtonView().setId(R.id.smx);
        // logoLayout is created here rather than inflated; setImageViewParams and
        // setMediaViewParams later add it to the media container.
        logoLayout = new LinearLayout(getContext());
        logoLayout.setOrientation(LinearLayout.HORIZONTAL);
        logoLayout.setId(R.id.apc);
        ViewIdBinder binder = new ViewIdBinder(rootView);
        binder.setGravity(R.id.smx); // 按钮
        binder.setWidth(R.id.azq); // 标题
        binder.setLeftMargin(R.id.ik6); // 摘要
        binder.setPaddingEnd(R.id.d9p); // 图片
        binder.setTopMargin(R.id.apc); // LOGO
        // The binder is stored in adConfig; viewBinder stays unset here, so renderAd's
        // registerViews step is skipped for this view.
        adConfig = binder;

        // Any orientation other than 0 is passed to the container as 1.
        if (orientation == 0) {
            mediaContainer.setScreenOrientation(0);
        } else {
            mediaContainer.setScreenOrientation(1);
        }

        // Runs 5 * 800 = 4000 ms and ticks every 100 ms. The skip text shows whole seconds rounded
        // up: 3999 ms gives 3 + 1 = 4, 2500 ms gives 3 and 500 ms gives 1. The seconds < 4 check
        // keeps it hidden only while 4000 ms or more remain, and onFinish closes the ad.
        countDownTimer = new CountDownTimer(5 * 800, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                long seconds = millisUntilFinished / 1000;
                if (skipText != null && seconds < 4) {
                    skipText.setVisibility(View.VISIBLE);
                    skipText.setText(Base64DecryptUtils.decrypt(new byte[]{}, 36) + (seconds + 1) + Base64DecryptUtils.decrypt(new byte[]{}, 197));
                }
            }

            @Override
            public void onFinish() {
                close();
            }
        };

        // The h35 wrapper is made white with no padding and no margins; its layout params must be
        // FrameLayout params, or the cast fails.
        View adWrapLayout = rootView.findViewById(R.id.h35);
        
        // 设置包装布局背景为白色
        adWrapLayout.setBackgroundColor(Color.WHITE);
        
        // 设置包装布局的padding为0
        adWrapLayout.setPadding(0, 0, 0, 0);
        // 设置包装布局的margin为0
        FrameLayout.LayoutParams wrapLayoutParams = (FrameLayout.LayoutParams) adWrapLayout.getLayoutParams();
        wrapLayoutParams.setMargins(0, 0, 0, 0);
        adWrapLayout.setLayoutParams(wrapLayoutParams);
        // The wrapper goes into childViews even without ad data; the media container and the
        // button are added below only when ad data exists.
        childViews.add(adWrapLayout);
        // Without ad data nothing below runs: rootView is never added to this view, and neither
        // the skip text nor the button gets a listener.
        if (adData == null) {
            return;
        }

        if (adButton != null) {
            adButton.setButtonColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 118)));
            adButton.setRipplesColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 87)));
        }

        // 获取KP素材
        String adTitles = !TextUtils.isEmpty(adData.getTitle()) ? adData.getTitle() : "";
        // An empty description or button text falls back to a built-in default; an empty title
        // stays empty.
        String adDescriptions = !TextUtils.isEmpty(adData.getDescription()) ? adData.getDescription() : Base64DecryptUtils.decrypt(new byte[]{}, 108);
        String adButtons = !TextUtils.isEmpty(adData.getButtonText()) ? adData.getButtonText() : Base64DecryptUtils.decrypt(new byte[]{}, 154);

        // 填充文字
        if (adTitle != null && !TextUtils.isEmpty(adDescriptions)) {
            // 设置描述为标题
            adTitle.setText(adDescriptions);
        }
        
        // 设置摘要
        if (!TextUtils.isEmpty(adTitles) || !TextUtils.isEmpty(adDescriptions)) {
            // 如果标题为空，使用描述作为摘要
            String summaryText = TextUtils.isEmpty(adTitles) ? adDescriptions : adTitles;
            // The title view carries the description, and the subtitle carries the ad title or,
            // when that is empty, the description: title A with description B puts B in azq and A
            // in ik6.
            adSubtitle.setVisibility(View.VISIBLE);
            adSubtitle.setText(summaryText);
        }
        
        // 添加到childViews
        childViews.add(mediaContainer);
        childViews.add(adButton);

        adButton.getButtonView().setText(adButtons);

        // Fills dze, x84 and fxr with this app's own label, version name and icon.
        setAppInfo();
        setListener(adButton);
        AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 244), Base64DecryptUtils.decrypt(new byte[]{}, 247));
        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        );
        // The inflated root is added last and fills this view.
        addView(rootView, rootParams);
    }

    @Override
    public String getAdType() {
        // renderAd uses this as the key under which the host adds the view.
        return Base64DecryptUtils.decrypt(new byte[]{}, 78);
    }

    /**
     * 设置应用信息
     */
    public final void setAppInfo() {
        TextView appTitle = rootView.findViewById(R.id.dze);
        TextView appDescription = rootView.findViewById(R.id.x84);
        ImageView appIcon = rootView.findViewById(R.id.fxr);
        String versionName;
        try {
            // Looks up this app's own installed package; if it cannot be found, the three views
            // keep what the layout gave them.
            PackageManager manager = getContext().getPackageManager();
            PackageInfo info = manager.getPackageInfo(getContext().getPackageName(), 0);
            int labelId = info.applicationInfo.labelRes;
            appTitle.setText(getContext().getResources().getString(labelId));
            versionName = info.versionName;
            appDescription.setText(versionName);
            appIcon.setImageDrawable(info.applicationInfo.loadIcon(manager));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        // A null bitmap fails the ad: a controller with a slot index reports an error, while one
        // with slot -1 logs a failed event instead.
        if (bitmap == null) {
            AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 164), Base64DecryptUtils.decrypt(new byte[]{}, 206));
            if (adController.getSlotIndex() != -1) {
                adController.notifyError(HexDecryptUtils.decrypt(new byte[]{}, 164), "");
            } else {
                AdInfo.logEvent(adController.createEvent(Base64DecryptUtils.decrypt(new byte[]{}, 30)), AdInfo.AdLogger.FAILED, adController.getReportData());
            }
            shown = false;
            return;
        }

        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.u6k);
        int imageWidth = bitmap.getWidth();
        int imageHeight = bitmap.getHeight();
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        imageParams.gravity = Gravity.CENTER;
        // Images at least 150 px on both sides fill the container; smaller ones keep their pixel
        // size and are centred, so 120 x 90 stays 120 x 90.
        if (imageWidth >= 150 && imageHeight >= 150) {
            imageParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            imageParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        } else {
            imageParams.width = imageWidth;
            imageParams.height = imageHeight;
        }
        // Only landscape images change the ratio: 1280 x 720 gives 1.0f * 1280 / 720 ≈ 1.78. The
        // float factor keeps integer division from giving 1. Square and portrait images keep the
        // current ratio.
        if (imageWidth > imageHeight) {
            mediaContainer.setRatio(1.0f * imageWidth / imageHeight); // 动态设置宽高比宽/高
        }
        mediaContainer.addView(imageView, imageParams);
        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        logoParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        // The logo is added after the image, so it draws on top, in the bottom right corner.
        mediaContainer.addView(logoLayout, logoParams);
        setGGLogo(logoLayout);
    }

    @Override
    public void setMediaViewParams(View mediaView) {
        FrameLayout.LayoutParams mediaParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        mediaParams.gravity = Gravity.CENTER;
        // 设置固定比例4:3
        float finalRatio = 4f / 3f; // 固定比例4:3
        // The container is fixed at 4:3 (about 1.33), whatever size the media view has.
        mediaContainer.setRatio(finalRatio);
        AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 169), Base64DecryptUtils.decrypt(new byte[]{}, 129) + finalRatio);
        // 设置背景图
        setupBackground(mediaContainer, null);

        // Children stack in the order they are added: the background image, its mask, the media
        // view, and finally the logo on top.
        mediaContainer.addView(mediaView, mediaParams);
        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        logoParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        mediaContainer.addView(logoLayout, logoParams);
        setGGLogo(logoLayout);
    }

    /**
     * The empty listener on the whole view consumes taps so they don't fall through to views
     * beneath; only the skip text and the button act. skipText must exist in the inflated layout.
     */
    private void setListener(AdButtonView adButton) {
        // 拦截点击，不向下层传递
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        skipText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        setDownloadListener(adButton.getButtonView());
    }

}
