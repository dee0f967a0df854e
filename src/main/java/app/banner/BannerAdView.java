/*
 * A FrameLayout that renders one banner ad. setAdInfo stores the ad data, picks a layout from its
 * template type and inflates it into this view, and initViews then finds the child views and
 * attaches click listeners that forward to a BannerAdListener. The ad image is decoded from a
 * local file on a background pool and bound on the main thread, either into a single picture view
 * or into a two-page flipper with summary, ad mark and button styling; show() then makes the view
 * visible and notifies the listener. onInterceptTouchEvent records each gesture into the
 * ClickPosition that banner clicks pass along. The listener should be set before setAdInfo, since
 * dismiss can be called inside it.
 */
package app.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bumptech.glide.Glide;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.ads.core.AdSdk;
import app.ads.core.DisplayMetricsHelper;
import app.ads.core.Logger2;
import app.ads.core.ResourceIds;
import app.ads.core.ThreadPools;
import app.util.MainThreadRunner;
import app.ads.core.ViewHelper;
import network.info.BitmapHelper;
import app.device.info.DeviceInfo;
import ad.report2.ClickPosition;

/**
 * banner广告view
 */

public final class BannerAdView extends FrameLayout {
    
    /**
     * Receives the show, close, close-button and banner-click callbacks; every call site checks it
     * for null, so with no listener the events are simply dropped.
     */
    public BannerAdListener viewListener;
    /**
     * Set by setAdInfo and read by the image binding and isCustomTemplate, which assume it is
     * non-null.
     */
    public BaseAdInfo adInfo;
    
    /**
     * Time of the latest ACTION_DOWN, compared with the tap timeout when ACTION_UP arrives.
     */
    public long startTime;
    /**
     * -1 means the value has not been fetched yet; onInterceptTouchEvent loads the scaled touch
     * slop on the first touch event.
     */
    public int touchSlop = -1;
    /**
     * Replaced by a fresh object on each ACTION_DOWN, so a click reports the values of the gesture
     * that produced it.
     */
    public ClickPosition touchInfo = new ClickPosition(); // 触摸屏幕时的状态
    
    public ViewFlipper flipper; // 轮播
    public ViewGroup containerView; // banner容器
    public ViewGroup bannerRoot;// banner根view
    public ImageView pictureView; // 单张图片
    public TextView admarkView; // adMark view的控件
    public TextView summaryView;
    public TextView buttonView; // 按钮
    public ImageView logoView; // logo
    public ImageView closeView; // 广告关闭按钮
    public ImageView forwardView;
    /**
     * Layout resource id resolved from the ad's template type; it is 0 until setAdInfo runs, and
     * the is...Template checks compare it with layout ids.
     */
    public int templateType = 0;
    
    public Context context;
    
    public BannerAdView(Context context) {
        this(context, null);
    }
    
    public BannerAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public BannerAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }
    
    
    /**
     * Searches inside containerView, so setAdInfo must inflate the layout before this runs.
     * Picture templates bind only pictureView, while other templates bind the summary, flipper,
     * button and logo and load the logo drawable with Glide. The views shared by every template
     * (root, ad mark, close, forward) are bound afterwards, and setClickListener skips any of them
     * that the layout lacks.
     */
    public final void initViews() {
        if (!isPictureTemplate()) {
            summaryView = (TextView) ViewHelper.findViewWithClickArea(containerView,
                    ResourceIds.getIdRes(HexDecryptUtils.decrypt(new byte[]{}, 152)),
                    ClickAreaType.TYPE_SUMMARY);
            flipper =
                    (ViewFlipper) ViewHelper.findChildView(containerView, ResourceIds.getIdRes(Base64DecryptUtils.decrypt(new byte[]{}, 122)));
            buttonView = (TextView) ViewHelper.findViewWithClickArea(containerView,
                    ResourceIds.getIdRes(HexDecryptUtils.decrypt(new byte[]{}, 80)),
                    ClickAreaType.TYPE_BUTTON);
            
            logoView = (ImageView) ViewHelper.findChildView(containerView,
                    ResourceIds.getIdRes(Base64DecryptUtils.decrypt(new byte[]{}, 109)));
            Glide.with(context)
                    .load(ResourceIds.getDrawableRes(Base64DecryptUtils.decrypt(new byte[]{}, 136)))
                    .into(logoView);
            
            setClickListener(summaryView, getBannerClickListener());
            setClickListener(buttonView, getBannerClickListener());
        } else {
            pictureView = (ImageView) ViewHelper.findViewWithClickArea(containerView,
                    ResourceIds.getIdRes(HexDecryptUtils.decrypt(new byte[]{}, 39)),
                    ClickAreaType.TYPE_PICTURE);
            setClickListener(pictureView, getBannerClickListener());
        }
        
        bannerRoot = (ViewGroup) ViewHelper.findViewWithClickArea(containerView,
                ResourceIds.getIdRes(Base64DecryptUtils.decrypt(new byte[]{}, 77)),
                ClickAreaType.TYPE_OTHER);
        admarkView = (TextView) ViewHelper.findViewWithClickArea(containerView,
                ResourceIds.getIdRes(HexDecryptUtils.decrypt(new byte[]{}, 87)),
                ClickAreaType.TYPE_ADMARK);
        closeView = (ImageView) ViewHelper.findChildView(containerView,
                ResourceIds.getIdRes(Base64DecryptUtils.decrypt(new byte[]{}, 187)));
        forwardView = (ImageView) ViewHelper.findViewWithClickArea(containerView,
                ResourceIds.getIdRes(Base64DecryptUtils.decrypt(new byte[]{}, 250)),
                ClickAreaType.TYPE_FORWARD);
        
        
        // Each banner part gets its own listener from getBannerClickListener, and all of them
        // report onBannerClick with the current touchInfo.
        setClickListener(bannerRoot, getBannerClickListener());
        setClickListener(admarkView, getBannerClickListener());
        setClickListener(forwardView, getBannerClickListener());
        // The close view is routed to onButtonClick instead of onBannerClick, so it carries no
        // touch position.
        setClickListener(closeView, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewListener != null) {
                    viewListener.onButtonClick();
                }
            }
        });
    }
    
    
    /**
     * A new listener is made on each call; it reads the touchInfo field when the click happens,
     * not when it is created, so it always sees the latest gesture.
     */
    private OnClickListener getBannerClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewListener != null) {
                    viewListener.onBannerClick(view, touchInfo);
                }
            }
        };
    }
    
    
    public ViewGroup getBannerRoot() {
        return bannerRoot;
    }
    
    /**
     * Tolerates null so that layouts without an optional child do not crash.
     */
    public final void setClickListener(View view, OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }
    
    
    /**
     * Decodes the file on ThreadPools.scheduler and then moves to the main thread, because views
     * may only be changed there. show() runs at the end of both branches, so visibility and onShow
     * wait until the bitmap is bound.
     */
    private void setImage(final String imagePath) {
        ThreadPools.scheduler.submit(new Runnable() {
            @Override
            public void run() {
                // BitmapFactory returns null when the file cannot be decoded, and that null is
                // passed to setImageBitmap as is.
                final Bitmap target = BitmapFactory.decodeFile(imagePath,
                        BitmapHelper.getOptions());
                MainThreadRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isPictureTemplate()) {
                            Logger2.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 114),
                                    Base64DecryptUtils.decrypt(new byte[]{}, 58));
                            // Clears earlier pages so that binding again does not stack more
                            // children.
                            flipper.removeAllViews();
                            // Adds two pages showing the same bitmap; with the 3000 ms interval
                            // below, the flipper switches between them every three seconds.
                            for (int i = 0; i < 2; i++) {
                                ImageView pic = (ImageView) ViewHelper.inflateClickArea(context,
                                        ResourceIds.getLayoutRes(HexDecryptUtils.decrypt(new byte[]{}, 234)),
                                        ClickAreaType.TYPE_PICTURE);
                                pic.setImageBitmap(target); // 设置图片
                                pic.setOnClickListener(getBannerClickListener());
                                flipper.addView(pic);
                            }
                            flipper.setFlipInterval(3000);
                            flipper.startFlipping();
                            admarkView.setText(adInfo.getAdMark());
                            // The colour resource is chosen by night mode when the image is bound,
                            // so the summary follows the theme in effect at that moment.
                            summaryView.setTextColor(getResources().getColor(ResourceIds.getColorRes((DeviceInfo.isNightMode(getContext()) ? HexDecryptUtils.decrypt(new byte[]{}, 157) : Base64DecryptUtils.decrypt(new byte[]{}, 115)))));
                            summaryView.setText(adInfo.getSummary());
                            // Each of these three checks its own template condition and does
                            // nothing for other templates.
                            bindSummaryStyle();
                            resetButtonColor();
                            animateButtonIn();
                        } else {
                            Logger2.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 216),
                                    HexDecryptUtils.decrypt(new byte[]{}, 117));
                            pictureView.setImageBitmap(target);
                            admarkView.setText(adInfo.getAdMark());
                        }
                        show();
                    }
                });
            }
        });
    }
    
    /**
     * 摘要文本的处理
     */
    public final void bindSummaryStyle() {
        // Only the summary template fills the button text here; the button template does the same
        // through resetButtonColor.
        if (isSummaryTemplate()) {
            bindButtonText();
        }
    }
    
    /**
     * 颜色变化
     */
    public final void resetButtonColor() {
        // After the text is bound, a runnable posted to the main handler changes the button one
        // second later: text colour -1 is opaque white (0xFFFFFFFF), and the background is
        // swapped.
        if (isButtonTemplate()) {
            bindButtonText();
            AdSdk.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    buttonView.setTextColor(-1);
                    buttonView.setBackgroundResource(ResourceIds.getDrawableRes(HexDecryptUtils.decrypt(new byte[]{}, 116)));
                }
            }, 1000);
        }
    }
    
    /**
     * 特定模板：隐藏logo并播放按钮动画
     */
    public final void animateButtonIn() {
        // Compares the ad's raw template type string instead of the templateType id, so adInfo
        // must be set; GONE also frees the logo's space for the button.
        if (isCustomTemplate()) {
            logoView.setVisibility(View.GONE);
            
            // 动画
            Animation anim = AnimationUtils.loadAnimation(getContext(), ResourceIds.getAnimRes(HexDecryptUtils.decrypt(new byte[]{}, 194)));
            buttonView.startAnimation(anim);
        }
    }
    
    /**
     * Both views are null-checked because picture templates never assign flipper or buttonView.
     */
    public void pauseAds() {
        Logger2.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 239),
                HexDecryptUtils.decrypt(new byte[]{}, 250));
        if (flipper != null) {
            flipper.stopFlipping();
        }
        
        if (buttonView != null) {
            buttonView.clearAnimation();
        }
    }
    /**
     * These layout checks depend on setAdInfo having set templateType; before that it is 0.
     */
    public final boolean isPictureTemplate() {
        return templateType == ResourceIds.getLayoutRes(HexDecryptUtils.decrypt(new byte[]{}, 68));
    }
    
    public final boolean isSummaryTemplate() {
        return templateType == ResourceIds.getLayoutRes(Base64DecryptUtils.decrypt(new byte[]{}, 199));
    }
    
    public final boolean isButtonTemplate() {
        return templateType == ResourceIds.getLayoutRes(HexDecryptUtils.decrypt(new byte[]{}, 44));
    }
    
    public final boolean isCustomTemplate() {
        // Throws if getTemplateType returns null, since equals is called on it.
        return adInfo.getTemplateType().equals(Base64DecryptUtils.decrypt(new byte[]{}, 90));
    }
    
    /**
     * Only notifies onClose; it neither hides nor detaches the view, leaving that to the listener.
     */
    public void dismiss() {
        Logger2.errorMessage(Base64DecryptUtils.decrypt(new byte[]{}, 81),
                Base64DecryptUtils.decrypt(new byte[]{}, 46));
        if (viewListener != null) {
            viewListener.onClose();
        }
    }
    
    public void show() {
        Logger2.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 139),
                Base64DecryptUtils.decrypt(new byte[]{}, 100));
        // Visibility is set before onShow, so the listener sees the view already visible.
        setVisibility(VISIBLE);
        if (viewListener != null) {
            viewListener.onShow(this);
        }
    }
    
    public void setViewListener(BannerAdListener viewListener) {
        this.viewListener = viewListener;
    }
    
    /**
     * Finds the button again instead of using buttonView, sets the banner text, attaches a banner
     * click listener and lets ViewHelper truncate the text once it is laid out; if the layout has
     * no such view, nothing happens.
     */
    public final void bindButtonText() {
        TextView textView = (TextView) ViewHelper.findViewWithClickArea(containerView,
                ResourceIds.getIdRes(HexDecryptUtils.decrypt(new byte[]{}, 227)),
                ClickAreaType.TYPE_BUTTON);
        if (textView != null) {
            textView.setText(adInfo.getBannerText());
            textView.setOnClickListener(getBannerClickListener());
            ViewHelper.truncateTextOnLayout(textView);
        }
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The slop is read once and cached, since ViewConfiguration values do not change for this
        // context.
        if (touchSlop < 0) {
            ViewConfiguration conf = ViewConfiguration.get(getContext());
            touchSlop = conf.getScaledTouchSlop();
        }
        // On down, a new ClickPosition takes the view-local x in downX and y in height.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            startTime = System.currentTimeMillis();
            touchInfo = new ClickPosition();
            touchInfo.downX = (int) ev.getX();
            touchInfo.height = (int) ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            touchInfo.offsetY = (int) ev.getX();
            touchInfo.upX = (int) ev.getY();
            touchInfo.downY = getWidth();
            touchInfo.width = getHeight();
            
            // Example: with a touch slop of 8 px, a down at x 100 and an up at x 105 give dx 5,
            // below the slop; if dy is also under 8 and the press is shorter than the tap timeout,
            // it counts as a tap.
            float dx = Math.abs(touchInfo.offsetY - touchInfo.downX);
            float dy = Math.abs(touchInfo.upX - touchInfo.height);
            float time = Math.abs(System.currentTimeMillis() - startTime);
            // 仅在点击（不滑动、不长按）时记录控件在屏幕上的位置
            if (dx < touchSlop && dy < touchSlop && time < ViewConfiguration.getTapTimeout()) {
                // The screen position is written only for taps; after a drag or long press,
                // offsetX and upY keep whatever the new ClickPosition held.
                int[] location = new int[2];
                getLocationOnScreen(location);
                touchInfo.offsetX = location[0];
                touchInfo.upY = location[1];
            }
        }
        // Only observes the events and never intercepts, so children still get them; because
        // ACTION_UP passes here before a child performs its click, touchInfo is complete when
        // onBannerClick reads it.
        return super.onInterceptTouchEvent(ev);
    }
    
    /**
     * Order matters: the template id comes before inflation, inflation before initViews, and bound
     * views before setImage. A null or empty image path calls dismiss instead of ever showing the
     * banner.
     */
    public void setAdInfo(BaseAdInfo adInfo) {
        this.adInfo = adInfo;
        templateType = DisplayMetricsHelper.resolveWidthValue(adInfo.getTemplateType());
        containerView = (ViewGroup) ViewHelper.inflateInto(context, templateType, this);
        initViews();
        
        String imagePath = adInfo.getImgLocalPath();
        if (TextUtils.isEmpty(imagePath)) {
            dismiss();
            return;
        }
        setImage(imagePath);
    }
    
    /**
     * Implemented by the view's owner; every callback is invoked on the main thread or from the
     * thread that calls setAdInfo or dismiss.
     */
    public interface BannerAdListener {
        void onShow(BannerAdView adView);
        
        void onButtonClick();
        
        void onClose();
        
        void onBannerClick(View view, ClickPosition position);
    }
}
