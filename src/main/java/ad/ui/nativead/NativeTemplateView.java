/*
 * Builds a native ad template view and sizes it before display. initViews either creates a plain
 * white FrameLayout holding a RatioFrameLayout or inflates a layout whose content, media and
 * button views it keeps, then binds clicks and adds the root centered. isReady, which needs
 * initViews to have run, reads size and margin values from the ad controller and picks layout
 * params by template type, mode and placement. It returns false when the top margin lies below the
 * screen or any step throws. setImageViewParams and setMediaViewParams then place the creative
 * into mediaLayout.
 */
package ad.ui.nativead;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.jh.kxts.mi.R;
import com.priledor.RatioFrameLayout;

import app.config3.SplashConfig;
import app.startup2.AdSdkHost;
import app.util.AppLog;
import app.util.DeviceInfoUtils;
import app.util.IntPair;
import app.device.info.DeviceInfo;
import app.messaging.ui.ScreenStateUtils;
import ad.adapter.base.AdManager2;
import ui.layout.builder.AdConfig2;
import ui.layout.builder.ViewIdBinder;
import ad.overlay.view.NativeAdView;
import ad.sdk.ui.track.AdTracker;

public class NativeTemplateView extends NativeAdView {

    /**
     * Used as the tag for every debug log line written by this view.
     */
    public String logTag = Base64DecryptUtils.decrypt(new byte[]{}, 48);
    /**
     * The five button views below are only looked up in the inflated branch of initViews and stay
     * null in the FrameLayout branch.
     */
    public ImageView backView;
    public ImageView skipView;
    public ImageView touchView;
    public ImageView hintView;
    public ImageView closeView;
    /**
     * Set only by the inflated branch of initViews; isReady pads it, resizes it and sets its
     * background.
     */
    public RelativeLayout contentLayout;
    public ViewGroup rootView;
    /**
     * Set from the controller in initViews and overwritten with a fixed value in isReady's
     * fallback branch, which onClick then compares against.
     */
    public String templateType;
    public RatioFrameLayout mediaLayout;

    public NativeTemplateView(@NonNull Context context, AdConfig2 options) {
        super(context, options);
    }

    @Override
    public boolean isReady() {
        // Any exception in here is caught below, including a NumberFormatException from a
        // non-numeric config value; the event is reported, logged and false is returned.
        try {
            // getFirst is used as the screen width and getSecond as the screen height throughout
            // this method.
            IntPair screenSize = DeviceInfoUtils.getScreenSize(AdManager2.getInstance3().getApplication());
            // These four parsed pixel values are only applied in the final else branch; the other
            // template branches ignore them.
            int nativeWidth = Integer.parseInt(adController.getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 66)));
            int nativeHeight = Integer.parseInt(adController.getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 254)));
            int leftMargin = Integer.parseInt(adController.getConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 138)));
            int topMargin = Integer.parseInt(adController.getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 176)));
            FrameLayout.LayoutParams params;
            // Two fixed modes get a wrap-content width and every other mode fills the parent
            // width; both start with a wrap-content height.
            if (adController.getMode().equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 105))
                    || adController.getMode().equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 209))) {
                params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            AppLog.debugMessage(logTag,HexDecryptUtils.decrypt(new byte[]{}, 12)+adController.getAdId());
            // A null or empty placement becomes the empty string, so the later TextUtils.equals
            // checks get a non-null value and match no placement.
            String placement = TextUtils.isEmpty(adController.getPlacement()) ? "" : adController.getPlacement().toLowerCase();
            if (templateType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 70))) {
                int padding = DeviceInfo.dpToPx(getContext(), 10f);
                AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{},187),HexDecryptUtils.decrypt(new byte[]{}, 24) + adController.getMode());
                // In this template, two modes keep a centered wrap-content height; any other mode
                // fills the height and paints a background color behind the ad.
                if (adController.getMode().equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 190)
                ) ||adController.getMode().equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 20)
                )) {
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    params.gravity = Gravity.CENTER;
                } else {
                    setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 169)));
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                // Makes the content area a square as wide as the screen, for example 1080 px wide
                // gives 1080 by 1080.
                if (TextUtils.equals(placement,HexDecryptUtils.decrypt(new byte[]{}, 135))) {
                    ViewGroup.LayoutParams adLayoutParams = contentLayout.getLayoutParams();
                    adLayoutParams.width = screenSize.getFirst();
                    adLayoutParams.height = adLayoutParams.width;
                    contentLayout.setLayoutParams(adLayoutParams);
                }

                String deviceModel = adController.getDeviceModel();
                int orientation = AdSdkHost.getHost().getActivity().getResources().getConfiguration().orientation;
                // In landscape, for this placement and a matching device model, the width is three
                // quarters of the screen width and the height three quarters of that, e.g. 2400
                // gives 1800 by 1350 with integer division.
                if (TextUtils.equals(placement, HexDecryptUtils.decrypt(new byte[]{}, 163)
                ) && deviceModel.contains(HexDecryptUtils.decrypt(new byte[]{}, 14))
                        && orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    ViewGroup.LayoutParams adLayoutParams = contentLayout.getLayoutParams();
                    adLayoutParams.width = screenSize.getFirst() * 3 / 4;
                    adLayoutParams.height = adLayoutParams.width * 3 / 4;
                    contentLayout.setLayoutParams(adLayoutParams);
                }

                // These placements get a 10 dp framed border; start mode 0 shows the skip button,
                // any other mode shows the back button and one more view.
                if (TextUtils.equals(placement, Base64DecryptUtils.decrypt(new byte[]{}, 106)
                ) ||TextUtils.equals(placement, Base64DecryptUtils.decrypt(new byte[]{}, 156)
                ) ||TextUtils.equals(placement, HexDecryptUtils.decrypt(new byte[]{}, 168)
                )) {
                    contentLayout.setPadding(padding, padding, padding, padding);
                    contentLayout.setBackgroundResource(R.drawable.m5q);
                    if (SplashConfig.getInstance().getStartMode() == 0) {
                        skipView.setVisibility(View.VISIBLE);
                    } else {
                        rootView.findViewById(R.id.c8y).setVisibility(View.VISIBLE);
                        backView.setVisibility(View.VISIBLE);
                    }
                }

                if (TextUtils.equals(placement, Base64DecryptUtils.decrypt(new byte[]{}, 246))) {
                    // The value is clamped to 10 to 20 and used as the close button size in dp: 25
                    // becomes 20, 5 becomes 10, 15 stays; zero or below leaves the three views
                    // hidden.
                    int percentage = adController.getIntParam(HexDecryptUtils.decrypt(new byte[]{}, 68));
                    AppLog.debug(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 187) + percentage);
                    if (percentage > 0) {
                        touchView.setVisibility(View.VISIBLE);
                        hintView.setVisibility(View.VISIBLE);
                        closeView.setVisibility(View.VISIBLE);

                        if (percentage >= 20) {
                            percentage = 20;
                        } else if (percentage < 10) {
                            percentage = 10;
                        }

                        setMiColseClick(percentage);
                    }
                }
            } else if (templateType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 108))) {
                // This template replaces the params chosen above with full width, wrap-content
                // height and centered gravity.
                params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
            } else {
                this.templateType = HexDecryptUtils.decrypt(new byte[]{},78);

                // When the box runs past the bottom but its top is on screen, it shrinks to a
                // square filling the remaining height and is centered horizontally; screen 1080 by
                // 2340, top 2000 and height 600 give 340 by 340 with left margin 370.
                if (nativeHeight + topMargin > screenSize.getSecond() && topMargin <= screenSize.getSecond()) {

                    nativeHeight = screenSize.getSecond() - topMargin;
                    nativeWidth = nativeHeight;
                    leftMargin = (screenSize.getFirst() - nativeWidth) / 2;
                } else if (topMargin > screenSize.getSecond()) {
                    adController.reportEvent(HexDecryptUtils.decrypt(new byte[]{},118),Base64DecryptUtils.decrypt(new byte[]{},233),"","");
                    return false;
                }
                // For this placement a width under 240 dp is raised to a 240 dp square, replacing
                // the height as well.
                if (TextUtils.equals(placement, HexDecryptUtils.decrypt(new byte[]{},137)) && nativeWidth < DeviceInfo.dpToPx(AdSdkHost.getHost().getContext(), 240f)) {
                    nativeHeight = DeviceInfo.dpToPx(AdSdkHost.getHost().getContext(), 240f);
                    nativeWidth = nativeHeight;
                }

                params.width = nativeWidth;
                params.height = nativeHeight;
                params.topMargin = topMargin;
                params.leftMargin = leftMargin;

                if (TextUtils.equals(placement, HexDecryptUtils.decrypt(new byte[]{},243))) {
                    // rootView was added with FrameLayout params in initViews, so this cast holds;
                    // both the ad and its root get a height of 90 percent of the width, e.g. 400
                    // gives 360.
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
                    params.height = (int) (nativeWidth * 0.9);
                    layoutParams.height = (int) (nativeWidth * 0.9);
                    rootView.setLayoutParams(layoutParams);
                }
                // The final size and margins, after the adjustments above, are stored as strings
                // in the controller's extras.
                adController.putExtra(HexDecryptUtils.decrypt(new byte[]{},42),nativeWidth+"");
                adController.putExtra(Base64DecryptUtils.decrypt(new byte[]{},13),nativeHeight+"");
                adController.putExtra(Base64DecryptUtils.decrypt(new byte[]{},202),leftMargin+"");
                adController.putExtra(Base64DecryptUtils.decrypt(new byte[]{},228),topMargin+"");
                // These placements get a 5 dp framed border and a visible skip button.
                if (TextUtils.equals(placement, Base64DecryptUtils.decrypt(new byte[]{},253))
                        || TextUtils.equals(placement, HexDecryptUtils.decrypt(new byte[]{},238))
                ) {
                    int padding1 = DeviceInfo.dpToPx(getContext(), 5f);
                    contentLayout.setPadding(padding1, padding1, padding1, padding1);
                    contentLayout.setBackgroundResource(R.drawable.m5q);
                    skipView.setVisibility(View.VISIBLE);
                }

                ViewGroup.LayoutParams layoutParams = mediaLayout.getLayoutParams();

                // With the screen off the media area is also forced to a 1:1 ratio and orientation
                // 0; both paths fill the width.
                if (!ScreenStateUtils.isScreenOn(AdSdkHost.getHost().getActivity())) {
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    mediaLayout.setRatio(1);
                    mediaLayout.setScreenOrientation(0);
                } else {
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }

                mediaLayout.setLayoutParams(layoutParams);
            }
            // Params are only applied on the paths that return true.
            setLayoutParams(params);
            return true;
        } catch (Exception e) {
            adController.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 170),
                    Base64DecryptUtils.decrypt(new byte[]{}, 153), "", "");
            AppLog.debugError(logTag, HexDecryptUtils.decrypt(new byte[]{},235) + adController.getAdId() + Base64DecryptUtils.decrypt(new byte[]{},57), e);
        }

        return false;
    }

    @Override
    public void initViews() {
        FrameLayout.LayoutParams rootParams;

        // Read before the branch so that isReady and onClick see the controller's template name.
        this.templateType = adController.getTemplateName();

        if (TextUtils.equals(templateType, HexDecryptUtils.decrypt(new byte[]{},129))) {
            // Use FrameLayout container
            FrameLayout frameLayout = new FrameLayout(getContext());
            rootView = frameLayout;
            frameLayout.setBackgroundColor(Color.WHITE);

            RatioFrameLayout ratioFrameLayout = new RatioFrameLayout(getContext());
            mediaLayout = ratioFrameLayout;
            frameLayout.addView(ratioFrameLayout);

            rootParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            // Inflate the RelativeLayout-based template
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.m30, null);
            contentLayout = rootView.findViewById(R.id.h35);

            // Initialize view references
            mediaLayout = rootView.findViewById(R.id.d9p);
            backView = rootView.findViewById(R.id.jot);
            skipView = rootView.findViewById(R.id.r9d);
            touchView = rootView.findViewById(R.id.qpl);
            hintView = rootView.findViewById(R.id.n42);
            closeView = rootView.findViewById(R.id.xq);

            rootParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // The binder wraps the chosen root and becomes the base class's adConfig, with the media
        // container's id passed to setPaddingEnd.
        ViewIdBinder binder = new ViewIdBinder(rootView);
        binder.setPaddingEnd(R.id.d9p);
        adConfig = binder;

        // Runs after the view lookups so the null checks see the final references.
        bindClickListeners();

        // Registers the content and media containers in the base class's childViews list.
        childViews.add(contentLayout);
        childViews.add(mediaLayout);

        // Centers the root inside this view whichever branch built it.
        rootParams.gravity = Gravity.CENTER;
        addView(rootView, rootParams);
    }

    /**
     * The size is in dp. At 10 or below, the params are replaced by a RelativeLayout copy with 22
     * px left and top margins; width and height are then set in place and requestLayout applies
     * them.
     */
    private void setMiColseClick(float size) {
        if (size <= 10f) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(closeView.getLayoutParams());
            layoutParams.setMargins(22, 22, 0, 0);
            closeView.setLayoutParams(layoutParams);
        }
        closeView.getLayoutParams().width = DeviceInfo.dpToPx(AdSdkHost.getHost().getApplication(), size);
        closeView.getLayoutParams().height = DeviceInfo.dpToPx(AdSdkHost.getHost().getApplication(), size);
        closeView.requestLayout();
    }

    /**
     * Returns the controller's template name, not the templateType field that isReady may have
     * overwritten.
     */
    @Override
    public String getAdType() {
        return adController.getTemplateName();
    }

    public final void bindClickListeners() {
        if (backView != null) {
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });
        }

        if (skipView != null) {
            skipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });
        }

        if (touchView != null) {
            // Returning true consumes every touch on this view, so the touches never reach the
            // views beneath it.
            touchView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    AppLog.debug(logTag, HexDecryptUtils.decrypt(new byte[]{},237));
                    return true;
                }
            });
        }

        if (closeView != null) {
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppLog.debug(logTag, Base64DecryptUtils.decrypt(new byte[]{},160));
                    close();
                }
            });
        }

        // An empty listener makes the container itself clickable, so taps on blank areas are
        // consumed here.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Intentionally empty: the container consumes clicks
            }
        });
    }

    @Override
    public void onClick() {
        // The same placement lowercasing as in isReady, so a null placement matches nothing.
        String placement = TextUtils.isEmpty(adController.getPlacement()) ? "" : adController.getPlacement().toLowerCase();
        // Calling equals on the fixed string avoids a NullPointerException when templateType is
        // null; on a match the close button grows to the 20 dp maximum.
        if (TextUtils.equals(placement, HexDecryptUtils.decrypt(new byte[]{},221))
                && HexDecryptUtils.decrypt(new byte[]{},110).equals(templateType)) {
            AppLog.debug(logTag, Base64DecryptUtils.decrypt(new byte[]{},81));
            setMiColseClick(20f);
        }
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        // A new ImageView is added on every call, so repeated calls stack images in mediaLayout;
        // FIT_CENTER keeps the bitmap's aspect ratio.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        mediaLayout.addView(imageView, params);
    }

    @Override
    public void setMediaViewParams(View mediaView) {
        // The media view keeps its own size and is centered, unlike images, which fill the width.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        mediaLayout.addView(mediaView, params);
        // Registers the added view with AdTracker once it is in the layout.
        AdTracker.trackView(mediaView);
    }

}
