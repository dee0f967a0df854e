/*
 * Builds a native ad view that inflates one of two layouts based on the controller's layout type,
 * fills the title, description and action text from the native ad, and puts either an image or a
 * video into a ratio frame. The image or video sits above a background layer and mask, with a logo
 * row on top. initViews must run before bindAd and the media setters, because it assigns rootView,
 * closeButton, mediaContainer and logoLayout, which they use. The background bitmap is shared by
 * the image path, the async image load and close, which recycles it.
 */
package ad.ui.nativead;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.jh.kxts.mi.R;
import com.priledor.RatioFrameLayout;

import ad.adapter.base.AdHost;
import ui.layout.builder.AdConfig2;
import ad.overlay.view.NativeAdView;
import ui.layout.builder.ViewIdBinder;
import image.cache.ImageCache;
import app.util.AppLog;

public class NativeAdView2 extends NativeAdView {
    public View rootView;
    public TextView actionText;
    public TextView titleText;
    public TextView descText;
    public RatioFrameLayout mediaContainer;
    public LinearLayout logoLayout;
    public ImageView closeButton;
    public int layoutRes;
    /**
     * Set by initLayout to 16 or 17, since any other controller value is forced to 16. formatText
     * reads it, so it is only meaningful after initLayout.
     */
    public int layoutType;
    /**
     * Bitmap held by this view: either the copy made in setImageViewParams or a bitmap delivered
     * by the async load in applyBackground. close recycles it and clears the field.
     */
    public Bitmap backgroundBitmap;


    public NativeAdView2(@NonNull Context context, @NonNull AdConfig2 config) {
        super(context, config);
    }

    /**
     * Sets a no-op click listener on this view and an empty click listener on the native ad. Also
     * adds a layout listener that stretches the inner child to the root's size, and wires the
     * close button. It runs at the end of initViews, after rootView and closeButton have been
     * found.
     */
    private void setViewListener(TextView view) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        nativeAd.setClickListener(new AdConfig2.AdClickListener() {
        });

        // Runs on each layout pass until the inner child covers the root in both dimensions, then
        // removes itself. Example: root 1080x600 and child 1000x600 gives width 1000 < 1080, so
        // 1080x600 is applied to the child. The next pass finds both sizes met and unregisters.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // The cast throws unless rootView's parent produces FrameLayout params. The root's
                // own params object is then resized and set on the child.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootView.getLayoutParams();
                int rootWidth = rootView.getWidth();
                int rootHeight = rootView.getHeight();
                View rootChildView = rootView.findViewById(R.id.qm_);
                int width = rootChildView.getWidth();
                int height = rootChildView.getHeight();
                if (width >= rootWidth && height >= rootHeight) {
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    return;
                }
                params.width = rootWidth;
                params.height = rootHeight;
                rootChildView.setLayoutParams(params);
            }
        });

        // Closing from this button also recycles the background bitmap through the overridden
        // close.
        closeButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                close();
            }
        });
    }


    /**
     * Adds layers to the container before the main image or video, so those added later draw above
     * them. With a bitmap, it adds the bitmap plus a full-size mask. With no bitmap but an image
     * URL, it adds an empty image view plus the mask now and fills the image when loading
     * finishes. With neither, it only sets a solid color and adds no mask.
     */
    public final void applyBackground(final RatioFrameLayout container, Bitmap bitmap) {
        if (bitmap != null) {
            ImageView background = createImageView(getContext(), bitmap);
            container.addView(background, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            ImageView maskView = new ImageView(getContext());
            maskView.setScaleType(ImageView.ScaleType.FIT_XY);
            maskView.setImageResource(R.drawable.fwr);
            container.addView(maskView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                final ImageView imageView = createImageView(getContext(), null);
                container.addView(imageView, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

                ImageView maskView = new ImageView(getContext());
                maskView.setScaleType(ImageView.ScaleType.FIT_XY);
                maskView.setImageResource(R.drawable.fwr);
                container.addView(maskView, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

                // Both callbacks return without touching views when adController is null. A loaded
                // bitmap is kept in backgroundBitmap so close can recycle it. A null bitmap or a
                // load error falls back to a solid color.
                loadImage(imageUrl, new ImageCache.LoadCallback() {
                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        if (adController == null) {
                            AppLog.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 214), HexDecryptUtils.decrypt(new byte[]{}, 94));
                            return;
                        }
                        if (bitmap != null) {
                            AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 116), HexDecryptUtils.decrypt(new byte[]{}, 40));
                            backgroundBitmap = bitmap;
                            imageView.setImageBitmap(bitmap);
                        } else {
                            AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 158), Base64DecryptUtils.decrypt(new byte[]{}, 155));
                            container.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 123)));
                        }
                    }

                    @Override
                    public void onError(String url, String error) {
                        if (adController == null) {
                            AppLog.debugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 159), HexDecryptUtils.decrypt(new byte[]{}, 8));
                            return;
                        }
                        AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 174), HexDecryptUtils.decrypt(new byte[]{}, 137) + error);
                        container.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 201)));
                    }
                });
            } else {
                container.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 117)));
            }
        }
        AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 193), HexDecryptUtils.decrypt(new byte[]{}, 177));
    }


    /**
     * The base close runs first, then the bitmap is recycled. Nulling the field stops a second
     * close from recycling it again, and the isRecycled check skips a bitmap that is already
     * recycled.
     */
    @Override
    public void close() {
        super.close();
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
    }

    /**
     * The close button was made invisible at the end of initViews. A positive delay from
     * getRetryDelay posts the reveal on the Handler of the calling thread's looper, while zero or
     * a negative value shows it at once.
     */
    @Override
    public void bindAd(AdHost adHost, String pid) {
        super.bindAd(adHost, pid);
        int closeDelay = getRetryDelay(adController);
        if (closeDelay > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeButton.setVisibility(View.VISIBLE);
                }
            }, closeDelay);
        } else {
            closeButton.setVisibility(View.VISIBLE);
        }

        View longBtn = rootView.findViewById(R.id.btn_layout);
        // Scales the button layout 1 to 0.8 to 1 on two properties together over 1000 ms,
        // repeating without end. The set is kept in the inherited animator field.
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(longBtn, HexDecryptUtils.decrypt(new byte[]{}, 236), 1F, 0.8f, 1F);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(longBtn, Base64DecryptUtils.decrypt(new byte[]{}, 105), 1F, 0.8f, 1F);
        scaleX.setRepeatCount(Animation.INFINITE);
        scaleY.setRepeatCount(Animation.INFINITE);
        set.setDuration(1000);
        set.play(scaleX).with(scaleY);
        this.animator = set;
        set.start();

    }


    /**
     * 布局类型为 16 时在四字标题中间插入字符串
     */
    public final String formatText(String text) {
        if (!TextUtils.isEmpty(text) && text.length() == 4) {
            if (layoutType == 16) {
                text = text.substring(0, 2)
                        + HexDecryptUtils.decrypt(new byte[]{}, 211)
                        + text.substring(2);
            }
        }
        return text;
    }

    /**
     * Always reports ready. As a side effect it resets this view's own layout params to match the
     * parent, centered.
     */
    @Override
    public boolean isReady() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        this.setLayoutParams(params);
        return true;
    }


    /**
     * 初始化布局
     */
    public final void initLayout() {
        layoutType = adController.getLayoutType();
        switch (layoutType) {
            case 16:
                layoutRes = R.layout.f7p;
                break;
            case 17:
                layoutRes = R.layout.m00;
                break;
            default:
                // 16、17 以外的类型按 16 处理
                layoutType = 16;
                adController.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 149), Base64DecryptUtils.decrypt(new byte[]{}, 116));
                layoutRes = R.layout.f7p;
                break;
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        View child = LayoutInflater.from(getContext()).inflate(layoutRes, null);
        this.addView(child, params);

        setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 185)));
    }


    @Override
    public void initViews() {

        // initLayout must come first, because every findViewById below searches the layout it
        // inflates.
        initLayout();
        // Registers the ids of the title, media container, logo row, action text and description
        // with a binder that becomes adConfig.
        ViewIdBinder bean = new ViewIdBinder(this);
        bean.setGravity(R.id.smx);//Title
        bean.setPaddingEnd(R.id.d9p);
        bean.setTopMargin(R.id.apc);
        bean.setWidth(R.id.azq);
        bean.setLeftMargin(R.id.ik6);//Desc
        adConfig = bean;


        rootView = findViewById(R.id.h35);
        closeButton = (ImageView) findViewById(R.id.jot);

        // The logo row is built in code rather than found in the layout. It gets the same id the
        // binder was given above.
        logoLayout = new LinearLayout(getContext());
        actionText = (TextView) findViewById(R.id.azq);
        mediaContainer = (RatioFrameLayout) findViewById(R.id.d9p);
        descText = (TextView) findViewById(R.id.ik6);
        titleText = (TextView) findViewById(R.id.smx);
        logoLayout.setOrientation(LinearLayout.HORIZONTAL);
        logoLayout.setId(R.id.apc);

        // Root, media container and title go into childViews, and the action text is added below
        // when present. The description is never added.
        childViews.add(rootView);
        childViews.add(mediaContainer);
        childViews.add(titleText);

        // An empty description hides its view with INVISIBLE, so the view keeps its space in the
        // layout.
        String desc = !TextUtils.isEmpty(nativeAd.getDesc()) ? nativeAd.getDesc() : "";
        if (!TextUtils.isEmpty(desc)) {
            descText.setText(desc);
        } else {
            descText.setVisibility(View.INVISIBLE);
        }

        // A missing title is replaced by a fixed default, which also passes through formatText.
        String title = nativeAd.getTitle();
        if (!TextUtils.isEmpty(title)) {
            title = formatText(title);
        } else {
            title = formatText(HexDecryptUtils.decrypt(new byte[]{}, 161));
        }
        titleText.setText(title);


        // Empty action text from the ad falls back to a fixed default label.
        if (actionText != null) {
            String actionState = nativeAd.getActionText();
            if (TextUtils.isEmpty(actionState)) {
                actionState = Base64DecryptUtils.decrypt(new byte[]{}, 29);
            }
            actionText.setText(actionState);
            childViews.add(actionText);
        }

        setViewListener(titleText);
        // Kept hidden until bindAd reveals it.
        closeButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public String getAdType() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 38);
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.u6k);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;

        Bitmap backgroundSource = bitmap.copy(Bitmap.Config.RGB_565, true);
        backgroundBitmap = backgroundSource;
        applyBackground(mediaContainer, backgroundSource);
        mediaContainer.addView(imageView, params);

        params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        mediaContainer.addView(logoLayout, params);
        setGGLogo(logoLayout);


    }

    @Override
    public void setMediaViewParams(View videoView) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        float ratio = 1.6f;
        mediaContainer.setRatio(ratio);


        AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 192), HexDecryptUtils.decrypt(new byte[]{}, 182) + ratio);
        applyBackground(mediaContainer, nativeAd.getCoverBitmap());
        // A ConstraintLayout video view is added without new params, so it keeps its existing
        // layout params or gets the container's defaults. Other video views are stretched to fill
        // and centered.
        if (videoView instanceof ConstraintLayout) {
            mediaContainer.addView(videoView);
        } else {
            mediaContainer.addView(videoView, params);
        }

        // The logo row is added last, so it draws above the video at bottom-right.
        params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        mediaContainer.addView(logoLayout, params);
        setGGLogo(logoLayout);
    }
}
