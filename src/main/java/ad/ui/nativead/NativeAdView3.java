/*
 * Builds a native ad card from one of seven inflated layout templates and places it inside its
 * parent at configured offsets. initViews must run first: it picks the layout through
 * chooseLayoutByTemplate, records the screen size, inflates the layout, finds the child views, and
 * fills in text, icon and click handlers. isReady then reads a width and two margins from the
 * controller's config, fits them to the screen, resizes children for the chosen template, and
 * publishes the final geometry as extras. bindAd reveals the close button later,
 * setImageViewParams or setMediaViewParams fill the media container, and close recycles the main
 * bitmap.
 */
package ad.ui.nativead;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bumptech.glide.Glide;
import com.jh.kxts.mi.R;
import com.priledor.RatioFrameLayout;

import app.device.info.DeviceInfo;
import app.messaging.ui.DensityUtils;
import image.cache.ImageCache;
import app.util.AppLog;
import ad.adapter.base.AdHost;
import ad.adapter.base.AdInfo;
import ui.layout.builder.AdConfig2;
import ad.overlay.view.NativeAdView;
import ui.layout.builder.ViewIdBinder;

/**
 * Ad view whose layout and child sizes depend on the template index that the controller returns.
 */
public class NativeAdView3 extends NativeAdView {

    public ImageView closeButton;
    public ImageView iconView;
    public TextView titleView;
    public TextView subtitleView;
    public TextView ctaView;
    /**
     * Ad geometry in pixels, computed by isReady and copied into the controller's extras as
     * strings.
     */
    public int adWidth;
    public int adHeight;
    public int leftMargin;
    public int topMargin;

    public LinearLayout logoContainer;

    /**
     * Layout resource chosen by chooseLayoutByTemplate and inflated by initViews.
     */
    public int layoutResId;
    /**
     * Main image shown in the media area; close recycles it and clears the field.
     */
    public Bitmap mainBitmap;

    public ViewGroup rootView;
    public RatioFrameLayout mediaContainer;

    /**
     * Display width in pixels, captured in initViews; isReady clamps against it, so it is still 0
     * if isReady runs before initViews.
     */
    public int screenWidth;

    public int screenHeight;

    /**
     * Template index from the controller, forced to 0 when out of range; isReady branches on it.
     */
    public int templateType;

    public NativeAdView3(@NonNull Context context, @NonNull AdConfig2 config) {
        super(context, config);
    }

    /**
     * Must run before the inflate in initViews, because that call uses layoutResId.
     */
    public final void chooseLayoutByTemplate() {// 0 ~ 6
        templateType = adController.getTemplateType();

        switch (templateType) {
            case 0:
                layoutResId = R.layout.uqk;
                break;
            case 1:
                layoutResId = R.layout.evb;
                break;
            case 2:
                layoutResId = R.layout.nud;
                break;
            case 3:
                layoutResId = R.layout.der;
                break;
            case 4:
                layoutResId = R.layout.cq7;
                break;
            case 5:
                layoutResId = R.layout.xr3;
                break;
            case 6:
                layoutResId = R.layout.mt7;
                break;
            default:
                // Resetting the index as well as the layout keeps isReady's branches consistent
                // with the inflated layout, so for example 9 falls into the template 0 sizing
                // path.
                templateType = 0;
                layoutResId = R.layout.uqk;
                break;
        }
    }

    /**
     * Fills the container's back layers in drawing order. Children added later draw on top, so the
     * caller's image added afterwards sits above both layers added here.
     */
    public final void addMediaBackground(final RatioFrameLayout container, Bitmap bitmap) {
        if (bitmap != null) {

            int w = bitmap.getWidth();
            int h = bitmap.getHeight();

            // A center-cropped copy fills the whole container, so there are no empty bands behind
            // the fitted foreground image.
            ImageView iv = createImageView(getContext(), bitmap);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(iv, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            // Stretched drawable added over the cropped image and below anything the caller adds
            // next.
            ImageView iv2 = new ImageView(getContext());
            iv2.setScaleType(ImageView.ScaleType.FIT_XY);
            iv2.setImageResource(R.drawable.fwr);

            container.addView(iv2, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            // Without a bitmap, the image comes from the ad's URL. An empty URL leaves only a
            // background color.
            String imgurl = getImageUrl();
            if (!TextUtils.isEmpty(imgurl)) {
                // The placeholder view and overlay are added at once, so layering is fixed before
                // the asynchronous load completes; the callback only sets the pixels.
                final ImageView imageView = createImageView(getContext(), null);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                lp.gravity = Gravity.CENTER;
                container.addView(imageView, lp);
                ImageView iv2 = new ImageView(getContext());
                iv2.setScaleType(ImageView.ScaleType.FIT_XY);
                iv2.setImageResource(R.drawable.fwr);
                container.addView(iv2, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                loadImage(imgurl, new ImageCache.LoadCallback() {
                    @Override
                    public void onSuccess(String imageUrl, Bitmap bp) {

                        // A null controller at callback time means the view no longer has a
                        // controller, so the result is dropped.
                        if (adController == null) {
                            AppLog.debugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 5),
                                    Base64DecryptUtils.decrypt(new byte[]{}, 43));
                            return;
                        }

                        // A successful load with no bitmap is treated like an error and falls back
                        // to a solid background color.
                        if (bp == null) {
                            AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 206),
                                    HexDecryptUtils.decrypt(new byte[]{}, 209));
                            container.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 61)));
                            return;
                        }
                        AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 198),
                                Base64DecryptUtils.decrypt(new byte[]{}, 38));
                        // Stored so close recycles the loaded bitmap as well.
                        mainBitmap = bp;
                        imageView.setImageBitmap(mainBitmap);
                    }

                    @Override
                    public void onError(String imageUrl, String error) {
                        if (adController == null) {
                            AppLog.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 50),
                                    HexDecryptUtils.decrypt(new byte[]{}, 183));
                            return;
                        }
                        AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 229),
                                Base64DecryptUtils.decrypt(new byte[]{}, 104) + error);
                        container.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 225)));
                    }
                });
            } else {
                container.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 83)));
            }
        }
        AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 58),
                Base64DecryptUtils.decrypt(new byte[]{}, 152));
    }


    @Override
    public void close() {
        AppLog.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 6),
                Base64DecryptUtils.decrypt(new byte[]{}, 33) + adController.getStatus());
        super.close();

        // The recycled check and nulling make a second close skip recycling.
        if (mainBitmap != null && !mainBitmap.isRecycled()) {
            mainBitmap.recycle();
            mainBitmap = null;
        }
    }

    public final void bindClickListeners() {
        // An empty listener still makes the view clickable, so taps on the card's background are
        // consumed here.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // closeButton has no null check, so every template layout must contain it.
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });
        // ctaView is optional per layout; when present it receives the download handling.
        if (ctaView != null) {
            setDownloadListener(ctaView);
        }
    }

    @Override
    public void bindAd(AdHost adInfo, String event) {
        super.bindAd(adInfo, event);

        // initViews hides the close button. Here it reappears after the delay in milliseconds, or
        // at once when the delay is 0 or negative.
        int closeDelay = getRetryDelay(adController);
        if (closeDelay > 0) {
            // Handler() binds to the calling thread's Looper, so bindAd must be called on a thread
            // that has one, normally the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeButton.setVisibility(VISIBLE);
                }
            }, closeDelay);
        } else {
            closeButton.setVisibility(VISIBLE);
        }
    }


    @Override
    public boolean isReady() {
        try {
            AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 224),
                    HexDecryptUtils.decrypt(new byte[]{}, 168) + adController.getStatus());
            // Three config values are parsed as ints. A missing or non-numeric value throws and
            // ends in the catch, which reports the failure and returns false.
            adWidth = Integer.parseInt(adController.getConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 47)));
            leftMargin = Integer.parseInt(adController.getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 125)));
            topMargin = Integer.parseInt(adController.getConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 214)));

            // The card is square, so its width also sets its height. If it would run past the
            // bottom edge, the width shrinks to the space left below the top margin and the card
            // is centred horizontally. Example: screen 1080x1920, width 1000, top 1200 gives 2200
            // > 1920, so the width becomes 720 and leftMargin becomes (1080 - 720) / 2 = 180.
            if (adWidth + topMargin > screenHeight) {
                adWidth = screenHeight - topMargin;
                leftMargin = (screenWidth - adWidth) / 2;


            } else if (topMargin > screenHeight) {
                adController.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 163),
                        Base64DecryptUtils.decrypt(new byte[]{}, 253), "", "");
                // Marks the ad as not shown and refuses to display it.
                shown = false;
                return false;
            }
            adHeight = adWidth;

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(adWidth, adHeight);
            lp.topMargin = topMargin;
            lp.leftMargin = leftMargin;


            // Templates 4 to 6 only size the call-to-action button and derive text sizes from its
            // height. Views used here without null checks must exist in those layouts, or the
            // catch returns false.
            if (templateType > 3 && templateType < 7) {
                ViewGroup.LayoutParams tlp = ctaView.getLayoutParams();
                int w = tlp.width, h = tlp.height;

                if (templateType == 4) {
                    // Button width is 3/7 of the card and its height is 4/9 of that width.
                    // Example: adWidth 700 gives 300 by 133.
                    w = adWidth * 3 / 7;
                    h = w * 4 / 9;
                } else if (templateType == 5) {
                    // Template 5 keeps the layout's own button width, which may be a MATCH_PARENT
                    // or WRAP_CONTENT constant, and only limits the height.
                    h = adHeight / 6;
                } else if (templateType == 6) {
                    try {// 调节mediaview的margin顶起空间
                        // The cast fails if the media container's parent is not a RelativeLayout;
                        // that is caught locally so sizing continues without the margin.
                        RelativeLayout.LayoutParams ml = (RelativeLayout.LayoutParams) mediaContainer.getLayoutParams();
                        ml.topMargin = adHeight / 20;
                        mediaContainer.setLayoutParams(ml);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    w = adWidth * 3 / 7;
                    h = w * 4 / 9;
                }
                // The height is only ever reduced. A negative layout constant such as MATCH_PARENT
                // is never greater than h, so it stays.
                if (tlp.height > h) {
                    tlp.height = h;
                }
                tlp.width = w;

                // Text size is 2/5 of the button height in pixels, with integer division,
                // converted to sp. The button text is capped at 18, the subtitle uses it uncapped,
                // and the view with id azq gets 5 more.
                float ts = DensityUtils.pxToSp(getContext(), tlp.height * 2 / 5);
                ctaView.setTextSize(ts > 18 ? 18 : ts);
                ctaView.setLayoutParams(tlp);
                subtitleView.setTextSize(ts);
                TextView ad = rootView.findViewById(R.id.azq);
                if (ad != null) {
                    ad.setTextSize((float) ts + 5);
                }


            } else if (templateType == 1) {// full screen
                // Full-screen template: the fields are overwritten too, so the extras published
                // below report the whole screen with zero margins.
                lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
                lp.height = FrameLayout.LayoutParams.MATCH_PARENT;

                lp.topMargin = 0;
                lp.leftMargin = 0;

                adWidth = screenWidth;
                adHeight = screenHeight;

                leftMargin = 0;
                topMargin = 0;

                mediaContainer.setRatio(16 / 9f);
            } else if (templateType == 2) {

            } else if (templateType == 3) {
                // Here lp.width equals adWidth, so the card becomes 4:3 landscape. Example:
                // adWidth 720 gives height 540, title 40 px, subtitle 33 px, button 360 by 132
                // (79200 / 598 rounded down).
                lp.height = adHeight = lp.width * 3 / 4;

                if (titleView != null) {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, adWidth * 40 / 720);
                }
                if (subtitleView != null) {
                    subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, adWidth * 33 / 720);
                }

                if (ctaView != null) {
                    final ViewGroup.LayoutParams vlp = ctaView.getLayoutParams();
                    vlp.width = adWidth / 2;
                    vlp.height = adWidth * 110 / 598;

                    float ts = DensityUtils.pxToSp(getContext(), adWidth * 110f / 598);
                    // Button text is 40% of the button height expressed in sp.
                    ctaView.setTextSize(ts * 4 / 10);
                    ctaView.setLayoutParams(vlp);
                }

                ImageView gifBroder = rootView.findViewById(R.id.e4y);
                // The border view must exist in this layout; otherwise the load throws, the catch
                // runs, and the method returns false.
                Glide.with(getContext()).load(R.drawable.native_msg_gif_border).into(gifBroder);
            } else {
                if (this.titleView != null) {
                    // Default sizing for template 0 and any reset index: text scales from a 720 px
                    // reference width. The icon side is 54/720 of the width, for example 54 px at
                    // 720.
                    this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, adWidth * 30 / 720);
                }
                if (this.subtitleView != null) {
                    this.subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, adWidth * 33 / 720);
                }

                if (iconView != null) {
                    ViewGroup.LayoutParams vl = iconView.getLayoutParams();
                    vl.width = vl.height = adWidth * 18 * 3 / 720;
                    iconView.setLayoutParams(vl);
                }

                if (ctaView != null) {
                    final ViewGroup.LayoutParams vlp = ctaView.getLayoutParams();
                    vlp.width = adWidth / 2;
                    vlp.height = adWidth * 110 / 598;

                    float ts = DensityUtils.pxToSp(getContext(), adWidth * 110f / 598);
                    ctaView.setTextSize(ts * 4 / 10);
                    ctaView.setLayoutParams(vlp);
                }

                ImageView gifBroder = rootView.findViewById(R.id.e4y);
                Glide.with(getContext()).load(R.drawable.native_msg_gif_border).into(gifBroder);

            }
            // Applied only after every template branch has adjusted lp.
            setLayoutParams(lp);

            // Publishes the final geometry for the controller, after any screen clamping and
            // template overrides.
            adController.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 227), adWidth + "");
            adController.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 220), adHeight + "");
            adController.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 120), leftMargin + "");
            adController.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 66), topMargin + "");

            return true;
        } catch (Exception e) {
            adController.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 48),
                    Base64DecryptUtils.decrypt(new byte[]{}, 172), "", "");
            AppLog.debugError(Base64DecryptUtils.decrypt(new byte[]{}, 235),
                    HexDecryptUtils.decrypt(new byte[]{}, 211)
                    + adController.getStatus()
                    + Base64DecryptUtils.decrypt(new byte[]{}, 127), e);
            return false;
        }
    }

    @Override
    public void initViews() {
        chooseLayoutByTemplate();

        // getMetrics fills the default display's size in pixels, which is stored for the clamping
        // in isReady.
        WindowManager wm = (WindowManager) getContext().getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 70));
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;


        // Inflated without a parent, so the root's layout attributes are replaced by the params
        // passed to addView at the end.
        rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(layoutResId, null);
        closeButton = rootView.findViewById(R.id.jot);

        mediaContainer = rootView.findViewById(R.id.d9p);
        subtitleView = rootView.findViewById(R.id.ik6);
        ctaView = rootView.findViewById(R.id.smx);
        iconView = rootView.findViewById(R.id.j1_);
        titleView = rootView.findViewById(R.id.azq);
        logoContainer = rootView.findViewById(R.id.apc);

        final View view = rootView.findViewById(R.id.h35);
        final ViewIdBinder viewIdBinder = new ViewIdBinder(rootView);
        viewIdBinder.setPaddingEnd(R.id.d9p);
        viewIdBinder.setTopMargin(R.id.apc);

        // The binder built over the inflated root replaces the inherited adConfig.
        adConfig = viewIdBinder;

        if (iconView != null) {
            viewIdBinder.setBottomMargin(iconView.getId());
        }
        // The media container is fixed to portrait handling whatever the device's current
        // orientation.
        mediaContainer.setScreenOrientation(Configuration.ORIENTATION_PORTRAIT);

        // childViews gathers the root area view, the media container and, when present, the
        // button.
        childViews.add(view);
        childViews.add(mediaContainer);

        if (iconView != null && !TextUtils.isEmpty(nativeAd.getIconUrl())) {
            // The icon loads asynchronously. An error leaves the view empty, and a null controller
            // at callback time drops the result.
            loadImage(nativeAd.getIconUrl(), new ImageCache.LoadCallback() {
                @Override
                public void onSuccess(String imageUrl, Bitmap bp) {
                    if (adController == null) {
                        AppLog.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 20),
                                Base64DecryptUtils.decrypt(new byte[]{}, 227));
                        return;
                    }
                    iconBitmap = bp;
                    iconView.setImageBitmap(iconBitmap);
                }

                @Override
                public void onError(String imageUrl, String error) {
                }
            });
        }

        // The title falls back to a fixed default text when the ad has none.
        String title = "";
        if (!TextUtils.isEmpty(nativeAd.getTitle())) {
            title = nativeAd.getTitle();
        } else {
            title = HexDecryptUtils.decrypt(new byte[]{}, 198);
        }

        String des = "";
        if (!TextUtils.isEmpty(nativeAd.getDescription())) {
            des = nativeAd.getDescription();
        }
        // A fixed default label is used unless the ad supplies its own call-to-action.
        String cta = Base64DecryptUtils.decrypt(new byte[]{}, 237);
        if (!TextUtils.isEmpty(nativeAd.getCallToAction())) {
            cta = nativeAd.getCallToAction();
        }

        if (titleView != null) {
            titleView.setText(title);
            viewIdBinder.setWidth(titleView.getId());
        }

        // The subtitle shows the description, or the title when the description is empty.
        if (!TextUtils.isEmpty(des) || !TextUtils.isEmpty(title)) {
            final String subtitleText = TextUtils.isEmpty(des) ? title : des;
            if (subtitleView != null) {
                subtitleView.setVisibility(VISIBLE);
                subtitleView.setText(subtitleText);
                viewIdBinder.setLeftMargin(subtitleView.getId());
            }
        }

        if (ctaView != null) {
            childViews.add(ctaView);
            ctaView.setText(cta);
            viewIdBinder.setGravity(R.id.smx);
        }

        // Hidden until bindAd's delay elapses.
        closeButton.setVisibility(INVISIBLE);

        bindClickListeners();

        // The inflated template fills this view and is centred.
        final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        addView(rootView, lp);
    }

    @Override
    public String getAdType() {
        return HexDecryptUtils.decrypt(new byte[]{}, 47);
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.u6k);

        final int w = bitmap.getWidth();
        final int h = bitmap.getHeight();

        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        imageParams.gravity = Gravity.CENTER;

        // small images keep their own size instead of being stretched
        if (w < 150 || h < 150) {
            imageParams.width = w;
            imageParams.height = h;
        }

        AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 211),
                Base64DecryptUtils.decrypt(new byte[]{}, 39) + templateType
                + Base64DecryptUtils.decrypt(new byte[]{}, 198) + mediaContainer.getRatio());

        // A mutable RGB_565 copy drops any alpha channel, and close recycles this copy rather than
        // the caller's bitmap.
        mainBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);

        // The background layers go in first, so the fit-center image added next draws above them.
        addMediaBackground(mediaContainer, mainBitmap);
        mediaContainer.addView(imageView, imageParams);
        // The logo is placed last, after the media content.
        setGGLogo(logoContainer);
    }


    @Override
    public void setMediaViewParams(View view) {
        final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;

        // The ad's main image may be null, in which case addMediaBackground loads from the image
        // URL or falls back to a color.
        addMediaBackground(mediaContainer, nativeAd.getMainImage());
        mediaContainer.addView(view, lp);
        setGGLogo(logoContainer);
    }

}
