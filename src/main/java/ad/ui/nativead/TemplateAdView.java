/*
 * Renders a template-based native ad inside this frame. initViews picks and inflates a layout by
 * the controller's template type, fills its title, description and button from the ad data, wires
 * the clicks, sizes the close button, adapts to the screen orientation, adds the layout and starts
 * an animation. Media arrives later through setImageViewParams or setMediaViewParams, which both
 * go through applyMediaBackground to stack a background image and a fixed foreground drawable,
 * then attach the logo container. templateType, orientation and the screen size are fields written
 * during initViews and read by every later method, so initViews must run before bindAd, the media
 * setters or onClick.
 */
package ad.ui.nativead;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.widget.AdButtonView;
import com.jh.kxts.mi.R;
import com.priledor.RatioFrameLayout;

import app.device.info.DeviceInfo;
import image.cache.ImageCache;
import app.util.AppLog;
import app.util.DimensionUtils;
import ad.adapter.base.AdHost;
import ad.adapter.base.AdInfo;
import ui.layout.builder.AdConfig2;
import ad.overlay.view.NativeAdView;
import ui.layout.builder.ViewIdBinder;

import java.util.List;

public class TemplateAdView extends NativeAdView {
    /**
     * Set by chooseLayout from the controller, and forced to 3 for any value without a layout. The
     * range 9 to 17 selects extra side margins and a different image handling in several methods.
     */
    public int templateType;
    /**
     * Layout resource picked by chooseLayout for the current templateType.
     */
    public int layoutResId;
    /**
     * Root of the inflated template layout. Every findViewById lookup in this class goes through
     * it, so it must exist before getBuilder, setDialog15TopLayoutParams or the pre-draw listener
     * run.
     */
    public View layoutView;
    /**
     * Resized by adjustCloseButton and onClick; its click is routed through closeListener in
     * bindClickListeners.
     */
    public View closeButton;
    /**
     * May be null when the layout lacks it. adjustCloseButton hides it, and initViews and bindAd
     * show it again, either at once or after the retry delay.
     */
    public FrameLayout overlayLayout;
    /**
     * Frame that receives the ad image or media view, the background layers and the logo
     * container. Its ratio is rewritten by the media setters and by the landscape pre-draw
     * listener.
     */
    public RatioFrameLayout mediaLayout;
    /**
     * Created in code rather than inflated, then added to the bottom-right corner of mediaLayout
     * by both media setters.
     */
    public LinearLayout logoContainer;
    public TextView titleView;
    public TextView descView;
    public TextView buttonView;
    /**
     * Optional; when null, the close button closes the view directly.
     */
    public CloseListener closeListener;
    /**
     * The h35 view of the layout. The landscape pre-draw listener sets its width, and it is also
     * registered as a click target.
     */
    public View animatedView;
    /**
     * Parsed from the controller config in isReady. A value above zero becomes the top margin of a
     * single child.
     */
    public int configTopMargin;
    /**
     * 0 when the display is wider than tall, 1 otherwise; written by configureOrientation.
     */
    public int orientation;
    /**
     * Display size in pixels captured by configureOrientation. The template 15 slide-in animation
     * starts at screenHeight.
     */
    public int screenWidth;
    public int screenHeight;
    /**
     * Pre-draw passes seen since the last configureOrientation call. The listener uses it to
     * remove itself after its third run.
     */
    public int drawCount;

    /**
     * Stores the context and controller through NativeAdView; no child views exist until initViews
     * runs.
     */
    public TemplateAdView(@NonNull Context context, @NonNull AdConfig2 adController) {
        super(context, adController);
    }

    /**
     * Used only for template 15 by setMediaViewParams. It adds the dpToPx value of 44 to the media
     * frame's existing top margin, so each call pushes it further down. It also turns the jig
     * container from a weighted to a wrap-content height and makes y31 fill its parent. The casts
     * require mediaLayout to sit in a RelativeLayout and jig and y31 to sit in LinearLayouts;
     * otherwise they throw ClassCastException.
     */
    private void setDialog15TopLayoutParams(RatioFrameLayout mediaLayout) {
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mediaLayout.getLayoutParams();
        layoutParams1.topMargin = layoutParams1.topMargin + DeviceInfo.dpToPx(getContext(), 44);
        mediaLayout.setLayoutParams(layoutParams1);

        RelativeLayout relativeLayout1 = layoutView.findViewById(R.id.jig);
        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) relativeLayout1.getLayoutParams();
        layoutParams2.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams2.weight = 0;
        relativeLayout1.setLayoutParams(layoutParams2);

        RelativeLayout relativeLayout2 = layoutView.findViewById(R.id.y31);
        LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) relativeLayout2.getLayoutParams();
        layoutParams3.height = ViewGroup.LayoutParams.MATCH_PARENT;
        relativeLayout2.setLayoutParams(layoutParams3);
    }

    /**
     * Delegates to NativeAdView. It is reached from the close button when no listener is set or
     * the listener returns anything but 1.
     */
    @Override
    public void close() {
        super.close();
    }

    /**
     * Returns the cached binder when present. Otherwise it builds one over layoutView with the
     * same five view ids initViews registers and caches it for later calls.
     */
    public ViewIdBinder getBuilder() {
        if (this.builder != null) {
            return this.builder;
        }
        ViewIdBinder binder = new ViewIdBinder(this.layoutView);
        binder.setPaddingEnd(R.id.d9p);
        binder.setTopMargin(R.id.apc);
        binder.setGravity(R.id.smx);
        binder.setWidth(R.id.azq);
        binder.setLeftMargin(R.id.ik6);
        this.builder = binder;
        return binder;
    }

    public TextView getButtonView() {
        return this.buttonView;
    }

    /**
     * Returns the inherited childViews list itself, which initViews fills with the animated view,
     * media frame, optional extra view and button, so changes made by a caller alter the click
     * targets.
     */
    public List<View> getClickViewList() {
        return this.childViews;
    }

    public RatioFrameLayout getMediaLayout() {
        return this.mediaLayout;
    }

    /**
     * Picks a square close-button size by template: 19 gives dpToPx(11), 20 and 23 give
     * dpToPx(15), 21 gives dpToPx(20), 22 gives dpToPx(10), and any other type gives 0, which
     * leaves the layout's own size. After resizing, it hides overlayLayout for every template, so
     * a caller must make it visible again, as initViews and bindAd do.
     */
    public final void adjustCloseButton() {
        String tempName;
        int size;
        if (this.templateType == 19) {
            size = DeviceInfo.dpToPx(this.getContext(), 11);
            tempName = HexDecryptUtils.decrypt(new byte[]{}, 105);
            AppLog.debugMessage(tempName, Base64DecryptUtils.decrypt(new byte[]{}, 187));
        } else if (this.templateType != 20 && this.templateType != 23) {
            if (this.templateType == 21) {
                size = DeviceInfo.dpToPx(this.getContext(), 20);
                tempName = Base64DecryptUtils.decrypt(new byte[]{}, 127);
                AppLog.debugMessage(tempName, Base64DecryptUtils.decrypt(new byte[]{}, 228));
            } else if (this.templateType == 22) {
                size = DeviceInfo.dpToPx(this.getContext(), 10);
                tempName = HexDecryptUtils.decrypt(new byte[]{}, 196);
                AppLog.debugMessage(tempName, HexDecryptUtils.decrypt(new byte[]{}, 132));
            } else {
                size = 0;
                tempName = HexDecryptUtils.decrypt(new byte[]{}, 90);
                AppLog.debugMessage(tempName, Base64DecryptUtils.decrypt(new byte[]{}, 237));
            }
        } else {
            size = DeviceInfo.dpToPx(this.getContext(), 15);
            tempName = HexDecryptUtils.decrypt(new byte[]{}, 13);
            AppLog.debugMessage(tempName, HexDecryptUtils.decrypt(new byte[]{}, 177));
        }

        // A size of 0 skips the resize, so the layout's dimensions stay in place.
        if (size > 0) {
            try {
                ViewGroup.LayoutParams closeParams = this.closeButton.getLayoutParams();
                closeParams.width = size;
                closeParams.height = size;
                this.closeButton.setLayoutParams(closeParams);
                // A null device model makes toLowerCase throw. The catch below absorbs it, and the
                // resize already applied stays.
                String deviceModel = this.adController.getDeviceModel().toLowerCase();
                if (!TextUtils.isEmpty(deviceModel) && Base64DecryptUtils.decrypt(new byte[]{}, 244).equals(deviceModel) && this.overlayLayout != null) {
                    // The cast requires overlayLayout to sit in a LinearLayout; a different parent
                    // throws ClassCastException, which is caught and printed.
                    LinearLayout.LayoutParams overlayParams = (LinearLayout.LayoutParams) this.overlayLayout.getLayoutParams();
                    overlayParams.gravity = Gravity.RIGHT;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Runs whether or not a size was chosen, so the overlay always ends hidden here.
        if (this.overlayLayout != null) {
            this.overlayLayout.setVisibility(INVISIBLE);
        }

    }

    /**
     * After the base binding, it repeats the final steps of initViews: it shows the overlay now or
     * after the retry delay, then starts the entrance or pulse animation and stores it in the
     * inherited animator field, replacing whatever it held.
     */
    @Override
    public void bindAd(AdHost adHost, String adBidId) {
        super.bindAd(adHost, adBidId);
        // A delay of 0 or less shows the overlay at once; a positive one posts the reveal to a
        // Handler on the calling thread's looper.
        int delayMillis = this.getRetryDelay(this.adController);
        if (delayMillis > 0) {
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The overlay is checked again here because the layout may lack it.
                    if (TemplateAdView.this.overlayLayout != null) {
                        TemplateAdView.this.overlayLayout.setVisibility(VISIBLE);
                    }

                }
            }, (long) delayMillis);
        } else if (this.overlayLayout != null) {
            this.overlayLayout.setVisibility(VISIBLE);
        }

        // Template 15 animates the h35 view from screenHeight down to 0 over 500 ms. If
        // configureOrientation has not run, screenHeight is still 0 and nothing visibly moves.
        if (this.templateType == 15) {
            this.animator = ObjectAnimator.ofFloat(this.layoutView.findViewById(R.id.h35), HexDecryptUtils.decrypt(new byte[]{}, 128), new float[]{(float) this.screenHeight, 0.0F});
            this.animator.setDuration(500);
            this.animator.start();
        } else {
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator firstPulse = ObjectAnimator.ofFloat(this.buttonView, Base64DecryptUtils.decrypt(new byte[]{}, 253), new float[]{1.0F, 0.8F, 1.0F});
            ObjectAnimator secondPulse = ObjectAnimator.ofFloat(this.buttonView, HexDecryptUtils.decrypt(new byte[]{}, 171), new float[]{1.0F, 0.8F, 1.0F});
            firstPulse.setRepeatCount(ValueAnimator.INFINITE);
            secondPulse.setRepeatCount(ValueAnimator.INFINITE);
            // AnimatorSet.setDuration applies to both children, so each pulse from 1.0 to 0.8 and
            // back lasts 1000 ms and repeats without end, with both pulses running together.
            animatorSet.setDuration(1000);
            animatorSet.play(firstPulse).with(secondPulse);
            this.animator = animatorSet;
            animatorSet.start();
        }

    }


    /**
     * Fills the container with background layers before the real media is added on top. Each layer
     * is a full-size image plus the fwr drawable stretched over it with FIT_XY. With a bitmap,
     * landscape screens and portrait templates 9 to 17 always get both layers. Other portrait
     * templates get them only when the image is narrow or small. Without a bitmap, it loads
     * getImageUrl asynchronously into an empty background view, or falls back to a solid color
     * when there is no URL.
     */
    public final void applyMediaBackground(final RatioFrameLayout container, Bitmap bitmap) {
        float ratio;
        if (bitmap != null) {
            float width = (float) bitmap.getWidth();
            float height = (float) bitmap.getHeight();
            if (this.orientation == 1) {
                if (this.templateType >= 9 && this.templateType <= 17) {
                    ImageView imageView = this.createImageView(this.getContext(), bitmap);
                    FrameLayout.LayoutParams mediaParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    container.addView(imageView, mediaParams);
                    ImageView imageViewFG = new ImageView(this.getContext());
                    imageViewFG.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageViewFG.setImageResource(R.drawable.fwr);
                    FrameLayout.LayoutParams mediaParams2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    container.addView(imageViewFG, mediaParams2);
                } else {
                    // Example: a 300x300 bitmap gives a ratio of 1.0, below 1.6666666, so it is
                    // center-cropped into a 5:3 frame. An 800x400 bitmap gives 2.0 with both sides
                    // at least 150, so no layer is added and the container keeps its ratio.
                    ratio = width / height;
                    // Narrow or small images are cropped into a fixed-ratio frame
                    if (ratio < 1.6666666F || width < 150.0F || height < 150.0F) {
                        String tempName = Base64DecryptUtils.decrypt(new byte[]{}, 91);
                        String minReason = Base64DecryptUtils.decrypt(new byte[]{}, 189) + 1.6666666F;
                        AppLog.debugMessage(tempName, minReason);
                        container.setRatio(1.6666666F);
                        ImageView imageView = this.createImageView(this.getContext(), bitmap);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        FrameLayout.LayoutParams mediaParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        container.addView(imageView, mediaParams);
                        ImageView imageViewFG = new ImageView(this.getContext());
                        imageViewFG.setScaleType(ImageView.ScaleType.FIT_XY);
                        imageViewFG.setImageResource(R.drawable.fwr);
                        FrameLayout.LayoutParams mediaParams2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        container.addView(imageViewFG, mediaParams2);
                    }
                }
            } else {
                // Landscape keeps the container's ratio and stretches the background to the full
                // frame.
                ImageView imageView = this.createImageView(this.getContext(), bitmap);
                FrameLayout.LayoutParams mediaParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                container.addView(imageView, mediaParams);
                ImageView imageViewFG = new ImageView(this.getContext());
                imageViewFG.setScaleType(ImageView.ScaleType.FIT_XY);
                imageViewFG.setImageResource(R.drawable.fwr);
                FrameLayout.LayoutParams mediaParams2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                container.addView(imageViewFG, mediaParams2);
            }
        } else {
            // No bitmap was given, so the ad's image URL decides between an asynchronous load and
            // a flat color.
            String backgroundImageUrl = this.getImageUrl();
            if (!TextUtils.isEmpty(backgroundImageUrl)) {
                // The background view is added empty first so it stays below the foreground layer;
                // the load callback fills it later.
                final ImageView imageViewBG = this.createImageView(this.getContext(), null);
                FrameLayout.LayoutParams backgroundParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                container.addView(imageViewBG, backgroundParams);
                ImageView imageViewFG = new ImageView(this.getContext());
                imageViewFG.setScaleType(ImageView.ScaleType.FIT_XY);
                imageViewFG.setImageResource(R.drawable.fwr);
                FrameLayout.LayoutParams mediaParams2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                container.addView(imageViewFG, mediaParams2);
                this.loadImage(backgroundImageUrl, new ImageCache.LoadCallback() {
                    @Override
                    public void onError(String imgUrl, String msg) {
                        // With no controller left, the error is only logged and the container is
                        // not touched.
                        if (TemplateAdView.this.adController == null) {
                            String tempName = HexDecryptUtils.decrypt(new byte[]{}, 239);
                            String minReason = Base64DecryptUtils.decrypt(new byte[]{}, 217);
                            AppLog.debugTagged(tempName, minReason);
                        } else {
                            String tempName = HexDecryptUtils.decrypt(new byte[]{}, 32);
                            String minReason = Base64DecryptUtils.decrypt(new byte[]{}, 129);
                            AppLog.debugMessage(tempName, minReason + msg);
                            // A failed load leaves the empty background view in place, with a
                            // solid color behind it.
                            container.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 169)));
                        }

                    }

                    @Override
                    public void onSuccess(String imgUrl, Bitmap bmp) {
                        if (TemplateAdView.this.adController == null) {
                            String tempName = Base64DecryptUtils.decrypt(new byte[]{}, 171);
                            String minReason = HexDecryptUtils.decrypt(new byte[]{}, 169);
                            AppLog.debugTagged(tempName, minReason);
                        } else if (bmp == null) {
                            String tempName = HexDecryptUtils.decrypt(new byte[]{}, 44);
                            String minReason = Base64DecryptUtils.decrypt(new byte[]{}, 231);
                            AppLog.debugMessage(tempName, minReason);
                            container.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 8)));
                        } else {
                            String tempName = Base64DecryptUtils.decrypt(new byte[]{}, 41);
                            AppLog.debugMessage(tempName, Base64DecryptUtils.decrypt(new byte[]{}, 10));
                            // Stores the loaded bitmap in adData as well, so a later
                            // setMediaViewParams call passes it straight back into this method.
                            TemplateAdView.this.adData.setBackgroundBitmap(bmp);
                            imageViewBG.setImageBitmap(bmp);
                        }

                    }
                });
            } else {
                container.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 90)));
            }
        }

        AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 240), HexDecryptUtils.decrypt(new byte[]{}, 100));
    }

    /**
     * Routes close taps through closeListener. A return of 1 releases the view with type 0, and
     * any other value, or a missing listener, calls close. The action button gets the inherited
     * download handling.
     */
    public final void bindClickListeners() {
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TemplateAdView.this.closeListener != null) {
                    if (TemplateAdView.this.closeListener.onClose(TemplateAdView.this.adController) == 1) {
                        TemplateAdView.this.release(0);
                    } else {
                        TemplateAdView.this.close();
                    }
                } else {
                    TemplateAdView.this.close();
                }

            }
        });
        // setDownloadListener comes from NativeAdView and takes the button that initViews
        // resolved.
        this.setDownloadListener(this.buttonView);
        // Swallows clicks on the container itself
        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public boolean isReady() {
        // The config value is parsed with Integer.parseInt without a catch, so a non-numeric value
        // throws out of isReady.
        if (!TextUtils.isEmpty(this.adController.getConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 69)))) {
            this.configTopMargin = Integer.parseInt(this.adController.getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 234)));
        }

        FrameLayout.LayoutParams layoutParams;
        // The two listed device types get a wrap-content frame; every other type fills its parent.
        // Both are centered.
        if (!this.adController.getDeviceType().equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 52)) && !this.adController.getDeviceType().equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 218))) {
            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        layoutParams.gravity = Gravity.CENTER;
        // Only when the frame holds exactly one child is that child moved to horizontal center
        // with the configured top margin. Its params object is changed in place before
        // setLayoutParams below requests a new layout.
        if (this.getChildCount() == 1 && this.configTopMargin > 0) {
            View child = this.getChildAt(0);
            FrameLayout.LayoutParams childParams = (FrameLayout.LayoutParams) child.getLayoutParams();
            childParams.gravity = Gravity.CENTER_HORIZONTAL;
            childParams.topMargin = this.configTopMargin;
        }

        this.setLayoutParams(layoutParams);
        // Returns true in every case that does not throw.
        return true;
    }

    /**
     * Reads the display size and decides orientation. In landscape it reshapes the root params the
     * caller will use with addView and installs a pre-draw listener. That listener widens or
     * narrows the media frame until the outer view is about 90 percent of the layout height. In
     * portrait only the orientation is recorded.
     */
    public final void configureOrientation(final RatioFrameLayout mediaFrame, FrameLayout.LayoutParams rootParams) {
        WindowManager wm = (WindowManager) this.getContext().getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 148));
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        this.screenWidth = dm.widthPixels;
        this.screenHeight = dm.heightPixels;
        String tempName;
        // A square display counts as portrait (orientation 1).
        if (this.screenWidth > this.screenHeight) {
            tempName = Base64DecryptUtils.decrypt(new byte[]{}, 88);
            AppLog.debugMessage(tempName, HexDecryptUtils.decrypt(new byte[]{}, 165));
            this.orientation = 0;
            // In landscape the media frame fills the available height, and its width is set later
            // by the pre-draw listener.
            ViewGroup.LayoutParams layoutParams = mediaFrame.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mediaFrame.setLayoutParams(layoutParams);
        } else {
            tempName = HexDecryptUtils.decrypt(new byte[]{}, 96);
            AppLog.debugMessage(tempName, Base64DecryptUtils.decrypt(new byte[]{}, 89));
            this.orientation = 1;
        }

        // The RatioFrameLayout receives the orientation so it can apply its ratio against the
        // right dimension.
        mediaFrame.setScreenOrientation(this.orientation);
        if (this.orientation == 0) {
            // rootParams is the object initViews passes to addView, so these values decide how the
            // layout is attached.
            rootParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            rootParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            tempName = HexDecryptUtils.decrypt(new byte[]{}, 229);
            AppLog.debugMessage(tempName, HexDecryptUtils.decrypt(new byte[]{}, 99));
            // Reset so the listener added below gets its own three passes, even when this method
            // runs again.
            this.drawCount = 0;
            if (this.templateType == 2 || this.templateType == 5) {
                // Templates 2 and 5 let the m3s view shrink to its content in landscape; layouts
                // without it are skipped.
                View v = this.layoutView.findViewById(R.id.m3s);
                if (v != null) {
                    ViewGroup.LayoutParams va = v.getLayoutParams();
                    va.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    v.setLayoutParams(va);
                }
            }

            // In landscape, fit the media width to the laid-out height over the first draw passes
            mediaFrame.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The removal is requested once the count is above 1, yet the body still runs
                    // on that pass. The sizing code therefore runs on passes 0, 1 and 2, and
                    // returning false cancels each of those draws.
                    if (TemplateAdView.this.drawCount > 1) {
                        mediaFrame.getViewTreeObserver().removeOnPreDrawListener(this);
                    }

                    ViewGroup.LayoutParams animatorSetLayoutParams = TemplateAdView.this.animatedView.getLayoutParams();
                    // Without layout params, the view is not resized, but the pass is still
                    // counted.
                    if (animatorSetLayoutParams != null) {
                        int leftPadding = TemplateAdView.this.animatedView.getPaddingLeft();
                        int rightPadding = TemplateAdView.this.animatedView.getPaddingRight();
                        int targetWidth;
                        // Templates 9 to 17 add two dpToPx(10) margins. Example: media width 600,
                        // paddings 8 and 8, margins 20 each gives 600 + 16 + 40 = 656.
                        if (TemplateAdView.this.templateType >= 9 && TemplateAdView.this.templateType <= 17) {
                            targetWidth = mediaFrame.getWidth() + leftPadding + rightPadding + DeviceInfo.dpToPx(TemplateAdView.this.getContext(), 10) * 2;
                        } else {
                            targetWidth = mediaFrame.getWidth() + leftPadding + rightPadding;
                        }

                        // Integer math caps the outer width at 90 percent of the layout height,
                        // for example 1000 px gives 900.
                        int maxWidth = TemplateAdView.this.layoutView.getHeight() * 9 / 10;
                        ViewGroup.LayoutParams mediaParams = mediaFrame.getLayoutParams();
                        String viewStatus = HexDecryptUtils.decrypt(new byte[]{}, 227);
                        String width = HexDecryptUtils.decrypt(new byte[]{}, 33) + targetWidth + HexDecryptUtils.decrypt(new byte[]{}, 231) + mediaFrame.getHeight() + HexDecryptUtils.decrypt(new byte[]{}, 208) + mediaFrame.getRatio();
                        AppLog.debugMessage(viewStatus, width);
                        String outerWidth = Base64DecryptUtils.decrypt(new byte[]{}, 32) + targetWidth + HexDecryptUtils.decrypt(new byte[]{}, 255) + maxWidth;
                        AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 25), outerWidth);
                        // When the outer view would be narrower than the cap, the media grows so
                        // the outer width equals the cap. Example: cap 900, padding 16, template 9
                        // margins 40 gives a media width of 844; with a frame height of 500 the
                        // new ratio is 1.688.
                        if (targetWidth < maxWidth) {
                            if (TemplateAdView.this.templateType >= 9 && TemplateAdView.this.templateType <= 17) {
                                mediaParams.width = maxWidth - leftPadding - rightPadding - DeviceInfo.dpToPx(TemplateAdView.this.getContext(), 10) * 2;
                            } else {
                                mediaParams.width = maxWidth - leftPadding - rightPadding;
                            }

                            AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 0), Base64DecryptUtils.decrypt(new byte[]{}, 116) + mediaParams.width);
                            mediaFrame.setRatio((float) mediaParams.width / (float) mediaFrame.getHeight());
                            mediaFrame.setLayoutParams(mediaParams);
                            targetWidth = maxWidth;
                        } else {
                            // At or above the cap, the frame's current shape is compared with its
                            // stored ratio, allowing a tolerance of 1 either way.
                            float currentRatio = (float) mediaFrame.getWidth() / (float) mediaFrame.getHeight();
                            // Example: stored 1.6 and a 1500x500 frame gives 3.0, above 2.6, so
                            // the width is reset to 500 x 1.6 = 800. The ratio is then cleared to
                            // 0, and the next pass takes the 1.6 branch below.
                            if (mediaFrame.getRatio() != 0.0F && (currentRatio > mediaFrame.getRatio() + 1.0F || currentRatio < mediaFrame.getRatio() - 1.0F)) {
                                Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 100), Base64DecryptUtils.decrypt(new byte[]{}, 40) + mediaFrame.getRatio());
                                mediaParams.width = (int) ((float) mediaFrame.getHeight() * mediaFrame.getRatio());
                                mediaFrame.setRatio(0.0F);
                                mediaFrame.setLayoutParams(mediaParams);
                                if (TemplateAdView.this.templateType >= 9 && TemplateAdView.this.templateType <= 17) {
                                    targetWidth = mediaParams.width + leftPadding + rightPadding + DeviceInfo.dpToPx(TemplateAdView.this.getContext(), 10) * 2;
                                } else {
                                    targetWidth = mediaParams.width + leftPadding + rightPadding;
                                }
                            } else if (mediaFrame.getRatio() == 0.0) {
                                Log.d(HexDecryptUtils.decrypt(new byte[]{}, 57), HexDecryptUtils.decrypt(new byte[]{}, 118) + mediaFrame.getRatio());
                                mediaParams.width = (int) ((double) mediaFrame.getHeight() * 1.6D);
                                mediaFrame.setRatio(1.6F);
                                mediaFrame.setLayoutParams(mediaParams);
                                Log.d(HexDecryptUtils.decrypt(new byte[]{}, 229), Base64DecryptUtils.decrypt(new byte[]{}, 198) + mediaParams.width + Base64DecryptUtils.decrypt(new byte[]{}, 163) + mediaParams.height);
                                if (TemplateAdView.this.templateType >= 9 && TemplateAdView.this.templateType <= 17) {
                                    targetWidth = mediaParams.width + leftPadding + rightPadding + DeviceInfo.dpToPx(TemplateAdView.this.getContext(), 10) * 2;
                                } else {
                                    targetWidth = mediaParams.width + leftPadding + rightPadding;
                                }
                            } else if (mediaFrame.getRatio() == 0.0) {
                                AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 114), HexDecryptUtils.decrypt(new byte[]{}, 192) + mediaFrame.getRatio());
                                mediaParams.width = (int) ((double) mediaFrame.getHeight() * 1.6D);
                                mediaFrame.setRatio(1.6F);
                                mediaFrame.setLayoutParams(mediaParams);
                                AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 224), Base64DecryptUtils.decrypt(new byte[]{}, 16) + mediaParams.width + Base64DecryptUtils.decrypt(new byte[]{}, 149) + mediaParams.height);
                                if (TemplateAdView.this.templateType >= 9 && TemplateAdView.this.templateType <= 17) {
                                    targetWidth = mediaParams.width + leftPadding + rightPadding + DeviceInfo.dpToPx(TemplateAdView.this.getContext(), 10) * 2;
                                } else {
                                    targetWidth = mediaParams.width + leftPadding + rightPadding;
                                }
                            } else if (mediaFrame.getRatio() == 0.0) {
                                AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 0), HexDecryptUtils.decrypt(new byte[]{}, 162) + mediaFrame.getRatio());
                                mediaParams.width = (int) ((double) mediaFrame.getHeight() * 1.6D);
                                mediaFrame.setRatio(1.6F);
                                mediaFrame.setLayoutParams(mediaParams);
                                AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 113), Base64DecryptUtils.decrypt(new byte[]{}, 119) + mediaParams.width + Base64DecryptUtils.decrypt(new byte[]{}, 126) + mediaParams.height);
                                if (TemplateAdView.this.templateType >= 9 && TemplateAdView.this.templateType <= 17) {
                                    targetWidth = mediaParams.width + leftPadding + rightPadding + DeviceInfo.dpToPx(TemplateAdView.this.getContext(), 10) * 2;
                                } else {
                                    targetWidth = mediaParams.width + leftPadding + rightPadding;
                                }
                            }
                        }

                        // The outer view takes the computed width and the full height. When no
                        // branch above changed targetWidth, the width measured from the current
                        // frame is kept.
                        animatorSetLayoutParams.width = targetWidth;
                        animatorSetLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        TemplateAdView.this.animatedView.setLayoutParams(animatorSetLayoutParams);
                    }

                    ++TemplateAdView.this.drawCount;
                    return false;
                }
            });
        }

    }

    /**
     * Delegates to NativeAdView; the close button calls it with 0 when the listener returns 1.
     */
    @Override
    public void release(int adType) {
        super.release(adType);
    }

    /**
     * Maps the template type to a layout, with several types sharing one: 9 and 10, 11 and 12, 13
     * and 14, 19 to 23 with type 3, and 24 to 26 with 11 and 12. Any unlisted type, including 16,
     * 17 and 18, is logged through the controller and rewritten to 3. The later checks for the
     * range 9 to 17 therefore never see 16 or 17 from this path.
     */
    public final void chooseLayout() {
        this.templateType = this.adController.getTemplateType();
        switch (this.templateType) {
            case 1:
                this.layoutResId = R.layout.l2v;
                break;
            case 2:
                this.layoutResId = R.layout.ezk;
                break;
            case 3:
                this.layoutResId = R.layout.kym;
                break;
            case 4:
                this.layoutResId = R.layout.q8w;
                break;
            case 5:
                this.layoutResId = R.layout.gx;
                break;
            case 6:
                this.layoutResId = R.layout.g4j;
                break;
            case 7:
                this.layoutResId = R.layout.mg0;
                break;
            case 8:
                this.layoutResId = R.layout.xi2;
                break;
            case 9:
            case 10:
                this.layoutResId = R.layout.p7m;
                break;
            case 11:
            case 12:
                this.layoutResId = R.layout.bmn;
                break;
            case 13:
            case 14:
                this.layoutResId = R.layout.zv9;
                break;
            case 15:
                this.layoutResId = R.layout.qpx;
                break;
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
                this.layoutResId = R.layout.kym;
                break;
            case 24:
            case 25:
            case 26:
                this.layoutResId = R.layout.bmn;
                break;
            default:
                this.adController.logError(HexDecryptUtils.decrypt(new byte[]{}, 13), Base64DecryptUtils.decrypt(new byte[]{}, 187));
                // Rewriting the type keeps later template checks consistent with the fallback
                // layout.
                this.templateType = 3;
                this.layoutResId = R.layout.kym;
                break;
        }

        // Inflating with a null root drops the layout's own root layout attributes; initViews
        // supplies params when it adds the view.
        this.layoutView = LayoutInflater.from(this.getContext()).inflate(this.layoutResId, (ViewGroup) null);
        // The two listed device types keep the frame's existing background; every other type gets
        // a solid color behind the ad.
        if (!this.adController.getDeviceType().equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 94)) && !this.adController.getDeviceType().equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 4))) {
            this.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 53)));
        }

    }

    @Override
    public void initViews() {
        // Must come first: the lookups below need layoutView, and the branches need templateType.
        this.chooseLayout();
        ViewIdBinder binder = new ViewIdBinder(this.layoutView);
        binder.setPaddingEnd(R.id.d9p);
        binder.setTopMargin(R.id.apc);
        binder.setGravity(R.id.smx);
        binder.setWidth(R.id.azq);
        binder.setLeftMargin(R.id.ik6);
        this.builder = binder;
        this.titleView = (TextView) this.layoutView.findViewById(R.id.azq);
        this.closeButton = this.layoutView.findViewById(R.id.jot);
        this.overlayLayout = (FrameLayout) this.layoutView.findViewById(R.id.ss6);
        this.mediaLayout = (RatioFrameLayout) this.layoutView.findViewById(R.id.d9p);
        this.descView = (TextView) this.layoutView.findViewById(R.id.ik6);
        this.buttonView = (TextView) this.layoutView.findViewById(R.id.smx);
        // Layouts without the smx button must contain the nyo AdButtonView. Its inner button is
        // given the smx id so id-based code such as builder.setGravity finds it either way.
        if (this.buttonView == null) {
            AdButtonView adButtonView = (AdButtonView) this.layoutView.findViewById(R.id.nyo);
            this.buttonView = adButtonView.getButtonView();
            this.buttonView.setId(R.id.smx);
            adButtonView.setButtonColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 2)));
            adButtonView.setRipplesColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 151)));
        }

        this.logoContainer = new LinearLayout(this.getContext());
        this.logoContainer.setOrientation(LinearLayout.HORIZONTAL);
        // The apc id matches the id the binder registers with setTopMargin.
        this.logoContainer.setId(R.id.apc);
        View extraClickView = this.layoutView.findViewById(R.id.mxi);
        this.animatedView = this.layoutView.findViewById(R.id.h35);
        // These views become click targets exposed by getClickViewList.
        this.childViews.add(this.animatedView);
        this.childViews.add(this.mediaLayout);
        if (extraClickView != null) {
            // Templates 10, 12 and 14 hide the extra view and remove the animated view's top
            // margin, which requires RelativeLayout params. Other templates make the extra view
            // clickable.
            if (this.templateType != 10 && this.templateType != 12 && this.templateType != 14) {
                this.childViews.add(extraClickView);
            } else {
                extraClickView.setVisibility(GONE);
                RelativeLayout.LayoutParams animatedParams = (RelativeLayout.LayoutParams) this.animatedView.getLayoutParams();
                animatedParams.topMargin = 0;
                this.animatedView.setLayoutParams(animatedParams);
            }
        }

        // Only template 15 shows the j1_ icon, loaded asynchronously. A failed load leaves it
        // visible but empty.
        if (this.templateType == 15) {
            String iconUrl = this.adData.getIconUrl();
            if (!TextUtils.isEmpty(iconUrl)) {
                final ImageView iv = (ImageView) this.layoutView.findViewById(R.id.j1_);
                iv.setVisibility(VISIBLE);
                this.builder.setBottomMargin(R.id.j1_);
                ImageCache.getImageCache().loadImage(this.getContext(), iconUrl, new ImageCache.LoadCallback() {
                    @Override
                    public void onSuccess(String url, Bitmap bmp) {
                        if (iv != null) {
                            // The loaded icon is kept in the inherited bitmap field as well as
                            // shown.
                            TemplateAdView.this.bitmap = bmp;
                            iv.setImageBitmap(TemplateAdView.this.bitmap);
                        }

                    }

                    @Override
                    public void onError(String url, String error) {
                    }
                });
            }
        }

        String buttonText = "";
        String title = "";
        String desc = "";
        // The description stays empty when the ad has no subtitle. Title and button text fall back
        // to fixed strings instead.
        if (!TextUtils.isEmpty(this.adData.getSubtitle())) {
            desc = this.adData.getSubtitle();
        }

        if (!TextUtils.isEmpty(this.adData.getTitle())) {
            title = this.adData.getTitle();
        } else {
            title = Base64DecryptUtils.decrypt(new byte[]{}, 193);
        }

        if (!TextUtils.isEmpty(this.adData.getButtonText())) {
            buttonText = this.adData.getButtonText();
        } else {
            buttonText = Base64DecryptUtils.decrypt(new byte[]{}, 248);
        }

        if (this.titleView != null) {
            if (!TextUtils.isEmpty(title)) {
                this.titleView.setText(title);
            }

            this.builder.setWidth(R.id.azq);
        }

        if (!TextUtils.isEmpty(desc) || !TextUtils.isEmpty(title)) {
            // Templates 3 and 6 join the title, a separator and the description into one text.
            // Other templates use the title only when the description is empty.
            if (this.templateType == 3 || this.templateType == 6) {
                desc = title + HexDecryptUtils.decrypt(new byte[]{}, 32) + desc;
            } else if (TextUtils.isEmpty(desc)) {
                desc = title;
            }

            if (this.descView != null) {
                this.descView.setVisibility(VISIBLE);
                this.descView.setText(desc);
                this.builder.setLeftMargin(R.id.ik6);
            }
        }

        // The button is registered as a click target after the views added above, and the binder
        // gets its id for gravity.
        if (this.buttonView != null) {
            this.childViews.add(this.buttonView);
            this.buttonView.setText(buttonText);
            this.builder.setGravity(this.buttonView.getId());
        }

        // Order matters: adjustCloseButton hides the overlay, which the code below reveals, and
        // configureOrientation must fill rootParams before addView.
        this.bindClickListeners();
        this.adjustCloseButton();
        // Starts as full width and wrap height; configureOrientation turns it into wrap width and
        // full height in landscape.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.configureOrientation(this.mediaLayout, layoutParams);
        if (this.templateType == 15) {
            // Template 15 fills the height below the status bar, using
            // DimensionUtils.getStatusBarHeight as the top margin.
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.topMargin = DimensionUtils.getStatusBarHeight(this.getContext());
        } else {
            layoutParams.gravity = Gravity.CENTER;
            String tempName;
            if (this.orientation == 1) {
                try {
                    tempName = this.adController.getDeviceModel().toLowerCase();
                    // In portrait, the four listed device models get dpToPx(10) side margins. A
                    // null model throws inside the try and is ignored.
                    if (TextUtils.equals(tempName, Base64DecryptUtils.decrypt(new byte[]{}, 131)) || TextUtils.equals(tempName, Base64DecryptUtils.decrypt(new byte[]{}, 115)) || TextUtils.equals(tempName, HexDecryptUtils.decrypt(new byte[]{}, 140)) || TextUtils.equals(tempName, HexDecryptUtils.decrypt(new byte[]{}, 177))) {
                        layoutParams.rightMargin = layoutParams.leftMargin = DeviceInfo.dpToPx(this.getContext(), 10);
                    }
                } catch (Exception ignored) {
                }
            }
        }

        // Attaches the layout, then performs the same overlay reveal and animation start as
        // bindAd.
        this.addView(this.layoutView, layoutParams);
        int delayMillis = this.getRetryDelay(this.adController);
        if (delayMillis > 0) {
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (TemplateAdView.this.overlayLayout != null) {
                        TemplateAdView.this.overlayLayout.setVisibility(VISIBLE);
                    }

                }
            }, (long) delayMillis);
        } else if (this.overlayLayout != null) {
            this.overlayLayout.setVisibility(VISIBLE);
        }

        if (this.templateType == 15) {
            this.animator = ObjectAnimator.ofFloat(this.layoutView.findViewById(R.id.h35), Base64DecryptUtils.decrypt(new byte[]{}, 176), new float[]{(float) this.screenHeight, 0.0F});
            this.animator.setDuration(500);
            this.animator.start();
        } else {
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator firstPulse = ObjectAnimator.ofFloat(this.buttonView, HexDecryptUtils.decrypt(new byte[]{}, 250), new float[]{1.0F, 0.8F, 1.0F});
            ObjectAnimator secondPulse = ObjectAnimator.ofFloat(this.buttonView, HexDecryptUtils.decrypt(new byte[]{}, 63), new float[]{1.0F, 0.8F, 1.0F});
            firstPulse.setRepeatCount(ValueAnimator.INFINITE);
            secondPulse.setRepeatCount(ValueAnimator.INFINITE);
            animatorSet.setDuration(1000);
            animatorSet.play(firstPulse).with(secondPulse);
            this.animator = animatorSet;
            animatorSet.start();
        }

    }

    @Override
    public String getAdType() {
        // A fixed type string that identifies this view to callers of getAdType.
        return HexDecryptUtils.decrypt(new byte[]{}, 117);
    }

    @Override
    public void onClick() {
        // After the base click handling, templates 19 to 21 enlarge the close button to a
        // dpToPx(25) square. Any exception, such as a missing close button, is ignored.
        super.onClick();

        try {
            if (this.templateType == 19 || this.templateType == 20 || this.templateType == 21) {
                int closeBtnSize = DeviceInfo.dpToPx(this.getContext(), 25);
                ViewGroup.LayoutParams closeBtnParams = this.closeButton.getLayoutParams();
                closeBtnParams.width = closeBtnSize;
                closeBtnParams.height = closeBtnSize;
                this.closeButton.setLayoutParams(closeBtnParams);
                AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 105), Base64DecryptUtils.decrypt(new byte[]{}, 93));
            }
        } catch (Exception ignored) {
        }

    }

    public void setChildViewCloseListener(CloseListener closeListener) {
        // The listener's onClose result decides between release(0), for 1, and close, for anything
        // else.
        this.closeListener = closeListener;
    }


    @Override
    public void setImageViewParams(Bitmap bitmap) {
        // Builds the main image with the u6k id and FIT_CENTER scaling; by default it fills the
        // media frame.
        ImageView imageView = new ImageView(this.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.u6k);
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // Small square images keep their own size
        if (bitmapWidth == bitmapHeight && bitmapWidth < 150.0F && bitmapHeight < 150.0F) {
            // Example: a 100x100 bitmap is shown at 100x100 pixels and centered, while a 100x120
            // or a 200x200 bitmap fills the frame.
            params.width = bitmapWidth;
            params.height = bitmapHeight;
        }

        // Templates 9 to 17 keep the frame's ratio; only 15 gets inner padding and the f80
        // background.
        if (this.templateType >= 9 && this.templateType <= 17) {
            if (this.templateType == 15) {
                int verticalPadding = DeviceInfo.dpToPx(this.getContext(), 4);
                int horizontalPadding = DeviceInfo.dpToPx(this.getContext(), 2);
                imageView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                imageView.setBackgroundResource(R.drawable.f80);
            }
        } else {
            // Other templates take the ratio from the bitmap. A zero-width bitmap gives 0, which
            // falls back to 1.6.
            float ratio = (float) bitmapWidth / (float) bitmapHeight;
            if (ratio == 0.0F) {
                this.mediaLayout.setRatio(1.6F);
            } else {
                this.mediaLayout.setRatio(ratio);
            }
        }

        String tempName = Base64DecryptUtils.decrypt(new byte[]{}, 233) + this.templateType + Base64DecryptUtils.decrypt(new byte[]{}, 87) + this.mediaLayout.getRatio();
        AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 216), tempName);
        // For all templates except 15, a mutable RGB_565 copy is stored in adData and used for the
        // background layers. Those layers are added before the image so the image draws on top of
        // them.
        if (this.templateType != 15) {
            Bitmap bitmapCopy = bitmap.copy(Bitmap.Config.RGB_565, true);
            this.adData.setBackgroundBitmap(bitmapCopy);
            this.applyMediaBackground(this.mediaLayout, bitmapCopy);
        }

        this.mediaLayout.addView(imageView, params);
        FrameLayout.LayoutParams gpLogolayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Gravity 85 is Gravity.BOTTOM (80) combined with Gravity.RIGHT (5), pinning the logo to
        // the bottom-right corner above the image.
        gpLogolayoutParams.gravity = 85;
        this.mediaLayout.addView(this.logoContainer, gpLogolayoutParams);
        this.setGGLogo(this.logoContainer);
    }

    @Override
    public void setMediaViewParams(View mediaView) {
        // Media views always use a 1.6 ratio. The background comes from the bitmap stored in
        // adData, or from the URL path of applyMediaBackground when that bitmap is null.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        this.mediaLayout.setRatio(1.6F);
        String tempName = HexDecryptUtils.decrypt(new byte[]{}, 215) + 1.6F;
        AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 186), tempName);
        this.applyMediaBackground(this.mediaLayout, this.adData.getBackgroundBitmap());
        this.mediaLayout.addView(mediaView, params);
        FrameLayout.LayoutParams gpLogolp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        gpLogolp.gravity = 85;
        this.mediaLayout.addView(this.logoContainer, gpLogolp);
        this.setGGLogo(this.logoContainer);
        // Template 15 also shifts the media frame down and rebalances its containers; each call
        // adds the shift again.
        if (this.templateType == 15) {
            this.setDialog15TopLayoutParams(this.mediaLayout);
        }

    }

    /**
     * Implemented by whoever manages the ad. onClose receives the controller, and a return value
     * of 1 makes the close button release the view instead of closing it.
     */
    public interface CloseListener {
        int onClose(AdInfo adInfo);
    }
}
