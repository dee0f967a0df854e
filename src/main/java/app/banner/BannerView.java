/*
 * Shows one ad banner inside this FrameLayout. bind inflates a layout chosen by the ad's template
 * type, finds its subviews, fills them with ad text and wires their clicks, then loads the ad
 * image and makes the banner visible. Each click on a clickable part goes to the ViewListener
 * along with touch data that onInterceptTouchEvent records on every down and up. TEMPLATE_2 fills
 * a ViewFlipper with two copies of the image and bounces the download button, while other
 * templates load the image into a single ImageView. Set the listener before bind, because the
 * failure and shown callbacks fire during or soon after it, and call release to stop the flipping
 * and the animation.
 */
package app.banner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.miui.zeus.mimo.sdk.ad.banner.BannerAdTemplateType;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import app.animation.BounceAnimation;
import app.lifecycle.AdInfoCache;
import ad.report2.ClickPosition;
import app.ads.core.ActivityUtils;
import app.device.info.DeviceInfo;
import app.ads.core.Logger2;
import app.ads.core.ResourceIds;
import app.ads.core.RoundOutlineProvider;
import app.ads.core.ThreadPools;
import app.util.MainThreadRunner;
import app.ads.core.ViewHelper;

public final class BannerView extends FrameLayout {

    /**
     * Callbacks for clicks, failure, display and close. Every call site skips them while no
     * listener is set.
     */
    public interface ViewListener {
        void onAdClick(View v, ClickPosition pos);

        void onFailed();

        void onShown(BannerView bannerView);

        void onClose();
    }
    /**
     * root view of banner, contains the whole banner view, apply click area
     */
    public ViewGroup bannerRoot;
    /**
     * the close button
     */
    public ImageView closeView;

    /**
     * Found with click area TYPE_FORWARD; its clicks are reported as ad clicks.
     */
    public ImageView forwardView;

    public TextView downloadView;

    public TextView adMarkView;

    public Activity activity;

    public BaseAdInfo adInfo;

    public ImageView pictureView;

    public ViewFlipper pictureFlipper;

    public TextView summaryView;

    public MimoTemplateFiveElementsView fiveElementsView;

    /**
     * -1 means not read yet; onInterceptTouchEvent fills it from ViewConfiguration on the first
     * touch and keeps it.
     */
    public int touchSlop = -1;

    /**
     * Wall-clock time of the last ACTION_DOWN, used to tell a tap from a long press.
     */
    public long lastTouchTime;

    /**
     * Replaced by a fresh object on each ACTION_DOWN, so a click listener passes whatever gesture
     * data is current when onClick runs.
     */
    public ClickPosition touchInfo = new ClickPosition();

    public ViewListener viewListener;

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors end here. The context is kept in its own field, which bind and
     * bindViews use for inflating and id lookups.
     */
    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * bind data and show banner view
     */
    public void bind(final Activity activity, final BaseAdInfo adInfo) {
        // adInfo must be set before bindViews runs, because bindViews reads its texts and app
        // details.
        this.adInfo = adInfo;
        this.activity = activity;
        this.templateType = BannerAdTemplateType.typeOf(adInfo);
        // The inflated layout is attached to this view, and the returned root is the search scope
        // for every lookup in bindViews.
        templateRoot = (ViewGroup) ViewHelper.inflateInto(context,
                templateType.getLayoutId(adInfo.isUseAppElements()), this);

        bindViews();
        String adImgUrl = adInfo.getImgLocalPath();
        // With no local image path the banner reports failure and returns before setImage, so show
        // and onShown never happen for this bind.
        if (TextUtils.isEmpty(adImgUrl)) {
            notifyAdFailed();
            return;
        }
        setImage(adImgUrl);
    }

    /**
     * Skips null views, so bindViews can pass each lookup result without checking it.
     */
    public final void bindClick(View view, OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public final void openWebView(final String webView) {
        try {
            // An empty url or a destroyed activity returns quietly, with no failure callback and
            // no log.
            if (TextUtils.isEmpty(webView) || ActivityUtils.isActivityDestroyed(activity)) {
                return;
            }

            // The ad is stored in AdInfoCache under its id, and the same id goes into the intent
            // extras below.
            AdInfoCache.put(adInfo.getId(), adInfo);
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 127), adInfo.getId());
            intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 249), webView);
            intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 41), Base64DecryptUtils.decrypt(new byte[]{}, 32));
            activity.startActivity(intent);
            Logger2.infoMessage(Base64DecryptUtils.decrypt(new byte[]{}, 196), Base64DecryptUtils.decrypt(new byte[]{}, 31));
        } catch (Exception e) {
            Logger2.errorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 32), Base64DecryptUtils.decrypt(new byte[]{}, 42), e);
        }
    }

    /**
     * release resource
     */
    public void release() {
        Logger2.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 224), HexDecryptUtils.decrypt(new byte[]{}, 182));
        // Stops the flipper and clears the download button's animation. flipHelper is cancelled
        // and nulled, so a later startImageFlip builds a new one. The listener and views stay in
        // place.
        if (pictureFlipper != null) {
            pictureFlipper.stopFlipping();
        }
        if (downloadView != null) {
            downloadView.clearAnimation();
        }
        if (flipHelper != null) {
            flipHelper.cancel();
            flipHelper = null;
        }

    }

    /**
     * deal with subviews(all kinds)
     */
    public final void bindViews() {

        // Each lookup passes a ClickAreaType along with the view id. closeView alone uses
        // findChildView with no click area.
        summaryView = (TextView) ViewHelper.findViewWithClickArea(templateRoot, ResourceIds.getViewId(
                HexDecryptUtils.decrypt(new byte[]{}, 124)), ClickAreaType.TYPE_SUMMARY);

        pictureFlipper = (ViewFlipper) ViewHelper.findViewWithClickArea(templateRoot, ResourceIds.getViewId(
                Base64DecryptUtils.decrypt(new byte[]{}, 140)), ClickAreaType.TYPE_PICTURE);

        downloadView = (TextView) ViewHelper.findViewWithClickArea(templateRoot, ResourceIds.getViewId(
                HexDecryptUtils.decrypt(new byte[]{}, 114)), ClickAreaType.TYPE_BUTTON);

        pictureView = (ImageView) ViewHelper.findViewWithClickArea(templateRoot, ResourceIds.getViewId(
                HexDecryptUtils.decrypt(new byte[]{}, 236)), ClickAreaType.TYPE_PICTURE);

        bannerRoot = (ViewGroup) ViewHelper.findViewWithClickArea(templateRoot, ResourceIds.getViewId(
                HexDecryptUtils.decrypt(new byte[]{}, 19)), ClickAreaType.TYPE_OTHER);

        adMarkView = (TextView) ViewHelper.findViewWithClickArea(templateRoot, ResourceIds.getViewId(
                Base64DecryptUtils.decrypt(new byte[]{}, 42)), ClickAreaType.TYPE_ADMARK);
        closeView = (ImageView) ViewHelper.findChildView(templateRoot, ResourceIds.getViewId(
                HexDecryptUtils.decrypt(new byte[]{}, 248)));
        forwardView = (ImageView) ViewHelper.findViewWithClickArea(templateRoot, ResourceIds.getViewId(
                Base64DecryptUtils.decrypt(new byte[]{}, 199)), ClickAreaType.TYPE_FORWARD);
        fiveElementsView = (MimoTemplateFiveElementsView) ViewHelper.findViewWithClickArea(templateRoot, ResourceIds.getViewId(
                HexDecryptUtils.decrypt(new byte[]{}, 51)), ClickAreaType.TYPE_OTHER);

        // banner click listener
        bindClick(summaryView, getBannerViewClickListener());
        // Each view gets its own listener from getBannerViewClickListener, and all of them report
        // the same touchInfo.
        bindClick(downloadView, getBannerViewClickListener());
        bindClick(bannerRoot, getBannerViewClickListener());
        bindClick(adMarkView, getBannerViewClickListener());
        bindClick(forwardView, getBannerViewClickListener());

        // Close goes to onClose, not onAdClick, and carries no touch data.
        bindClick(closeView, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewListener != null) {
                    viewListener.onClose();
                }
            }
        });

        // Texts are set only on views the chosen layout provides.
        if (downloadView != null) {
            downloadView.setText(adInfo.getBannerText());
        }

        if (adMarkView != null) {
            adMarkView.setText(adInfo.getAdMarkSpannable());
        }

        if (summaryView != null) {
            summaryView.setText(adInfo.getSummary());
        }

        if (fiveElementsView != null) {
            fiveElementsView.setTextColor(templateType.getFiveElementsTextColor());
            // Passes the app name, developer, version, privacy and permission values, plus a
            // shadow flag from the template. The text color is set from the template first.
            fiveElementsView.a(adInfo.getAppName(),
                    adInfo.getAppDeveloper(), adInfo.getAppVersion(), adInfo.getAppPrivacy(),
                    adInfo.getAppPermission(), true, templateType.isFiveElementsHasShadowLayer());
            // Both callbacks forward their url to openWebView, which ignores empty urls.
            fiveElementsView.setOnItemClickListener(
                    new MimoTemplateFiveElementsView.g() {
                        @Override
                        public void a(View v, String url) {
                            openWebView(url);
                        }

                        @Override
                        public void b(View v, String url) {
                            openWebView(url);
                        }
                    });
        }

    }

    /**
     * notify listener that ad failed to show
     */
    public void notifyAdFailed() {
        // Logs, then calls onFailed. bind calls this when the ad has no local image path.
        Logger2.errorMessage(HexDecryptUtils.decrypt(new byte[]{}, 103),
                Base64DecryptUtils.decrypt(new byte[]{}, 84));
        if (viewListener != null) {
            viewListener.onFailed();
        }
    }

    /**
     * show banner view
     */
    public void show() {
        Logger2.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 22), Base64DecryptUtils.decrypt(new byte[]{}, 44));
        // setImage calls this on the main thread as soon as the image requests are issued, not
        // when they finish, since Glide loads asynchronously.
        setVisibility(View.VISIBLE);
        if (viewListener != null) {
            viewListener.onShown(this);
        }
    }

    public Context context;

    public BannerAdTemplateType templateType;

    public BounceAnimation flipHelper;

    public ViewGroup templateRoot;

    public ViewGroup getBannerRoot() {
        return bannerRoot;
    }

    public TextView getDownLoadView() {
        return downloadView;
    }

    public void setViewListener(ViewListener viewListener) {
        this.viewListener = viewListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The slop is read once and cached in the field for later touches.
        if (touchSlop < 0) {
            touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        }

        int action = ev.getAction();
        // On down, x is stored in downX and y in height, and the gesture's start time is taken.
        if (action == MotionEvent.ACTION_DOWN) {
            lastTouchTime = System.currentTimeMillis();
            touchInfo = new ClickPosition();
            touchInfo.downX = (int) ev.getX();
            touchInfo.height = (int) ev.getY();
        } else if (action == MotionEvent.ACTION_UP) {
            // On up, x goes to offsetY and y to upX, and the view's width and height go to downY
            // and width.
            touchInfo.offsetY = (int) ev.getX();
            touchInfo.upX = (int) ev.getY();
            touchInfo.downY = getWidth();
            touchInfo.width = getHeight();

            // Example: with a slop of 24 px and an assumed tap timeout of 100 ms, a down at
            // (100,50) and an up at (110,55) after 80 ms give offsets 10 and 5, both under 24.
            // That counts as a tap, so the screen location is stored in offsetX and upY. Otherwise
            // those fields keep the values of the ClickPosition created on down.
            float distance = Math.abs(touchInfo.offsetY - touchInfo.downX);
            float diff = Math.abs(touchInfo.upX - touchInfo.height);
            float timeDiff = Math.abs(System.currentTimeMillis() - lastTouchTime);
            if (distance < touchSlop && diff < touchSlop && timeDiff < ViewConfiguration.getTapTimeout()) {
                // is a click
                int[] location = new int[2];
                getLocationOnScreen(location);
                touchInfo.offsetX = location[0];
                touchInfo.upY = location[1];
            }
        }
        // Never intercepts by itself. It defers to FrameLayout's default, so child click listeners
        // still fire after the touch is recorded.
        return super.onInterceptTouchEvent(ev);
    }

    public final void startImageFlip() {
        // Does nothing if the layout has no download button.
        if (downloadView == null) {
            return;
        }
        // A running bounce is cancelled and the existing instance is reused, so repeated calls
        // restart one animation instead of stacking them.
        if (flipHelper != null && flipHelper.isRunning()) {
            flipHelper.cancel();
        }
        if (flipHelper == null) {
            flipHelper = new BounceAnimation(false);
        }
        flipHelper.playOn(downloadView);
        flipHelper.start();
    }

    private void setImage(String bitmap) {
        // The background pool is used only to hop back to the main thread, so all view and Glide
        // work below runs on the main thread after the bind call has returned.
        ThreadPools.scheduler.submit(new Runnable() {
            @Override
            public void run() {
                MainThreadRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // This branch needs pictureFlipper in the layout, and the other branch
                        // needs pictureView.
                        if (templateType == BannerAdTemplateType.TEMPLATE_2) {
                            pictureFlipper.setOnClickListener(getBannerViewClickListener());
                            pictureFlipper.removeAllViews();
                            // Two ImageViews load the same url with centerCrop, using error and
                            // placeholder drawables looked up by resource name.
                            for (int i = 0; i < 2; i++) {
                                ImageView img = new ImageView(getContext());
                                RequestBuilder<Drawable> builder = Glide.with(getContext()).load(bitmap).centerCrop();
                                (builder).error(ResourceIds.getResourceIdF(Base64DecryptUtils.decrypt(new byte[]{}, 22)))
                                        .placeholder(ResourceIds.getResourceIdF(HexDecryptUtils.decrypt(new byte[]{}, 41)))
                                        .into(img);
                                pictureFlipper.addView(img, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            }
                            // Rounded clipping with a 2.18 dp radius needs API 21 or later. Older
                            // devices show square corners.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                pictureFlipper.setOutlineProvider(new RoundOutlineProvider(DeviceInfo.dpToPx(getContext(), 2.18f)));
                                pictureFlipper.setClipToOutline(true);
                            }
                            // Switches between the two images every 3000 ms until release stops
                            // the flipper.
                            pictureFlipper.setFlipInterval(3000);
                            pictureFlipper.startFlipping();
                            startImageFlip();
                        } else {
                            Glide.with(getContext()).load(bitmap).into(pictureView);
                            pictureView.setOnClickListener(getBannerViewClickListener());
                        }
                        show();
                    }
                });
            }
        });
    }

    /**
     * A new listener on each call. It reads viewListener and touchInfo when the click happens, not
     * when the listener is created, so setViewListener after bind still works.
     */
    private View.OnClickListener getBannerViewClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewListener != null) {
                    viewListener.onAdClick(v, touchInfo);
                }
            }
        };
    }

}
