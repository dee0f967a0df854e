/*
 * Base for a video or image ad layout sized to a chosen orientation, with its child views supplied
 * by subclass getters. After inflation it binds views, then rounds both the ad container and the
 * app icon. On each measure pass it reshapes the media container to 16:9, or 9:16 for vertical
 * video, from the container's measured width. setScreenOrientation stores the orientation, sets
 * the container width from the subclass's portrait or landscape value and fits the video
 * background. The media container holds a lazily created ImageView or VideoTemplateView, and
 * creating one clears whatever the container held before.
 */
package app.ad.template.video;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialSkipCountDownView;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import app.ad.template.view.TemplateViewHolder;
import app.ads.core.ResourceIds;
import app.ads.core.RoundOutlineProvider;
import app.device.info.DeviceInfo;

public abstract class BaseVideoTemplateView extends RelativeLayout implements TemplateViewHolder {

    /**
     * 1 for portrait and 2 for landscape, per getScreenOrientation; it is 0 until
     * setScreenOrientation is called.
     */
    public int screenOrientation;
    /**
     * Created on the first getImageView call and reused afterwards.
     */
    public ImageView imageView;
    /**
     * Created on the first getVideoView call and reused afterwards.
     */
    public VideoTemplateView videoView;

    public BaseVideoTemplateView(Context context) {
        super(context);
    }

    public BaseVideoTemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseVideoTemplateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Views are bound before rounding so the getters return the inflated children.
        initViews();
        // Outline clipping exists only from API 21, so older devices keep square corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            applyAdContainerRounding();
            applyAppIconRounding();
        }
    }

    public abstract void initViews();

    @Override
    public abstract MimoTemplateAppInfoView getAppInfoView();

    @Override
    public abstract MimoTemplateFiveElementsView getFiveElementsView();

    @Override
    public abstract InterstitialSkipCountDownView getSkipCountDownView();

    @Override
    public abstract MimoTemplateMarkView getMarkView();

    @Override
    public abstract ViewFlipper getAppIconView();

    @Override
    public abstract ImageView getCloseBtnView();

    @Override
    public abstract ViewGroup getBottomContentView();

    @Override
    public abstract EventRecordRelativeLayout getAdContainer();

    @Override
    public abstract ProgressBar getVideoProgressView();

    @Override
    public abstract TextView getBrandView();

    @Override
    public abstract TextView getDspView();

    @Override
    public abstract TextView getSummaryView();

    @Override
    public abstract TextView getDownloadView();

    @Override
    public abstract ImageView getVideoBackgroundView();

    @Override
    public abstract ImageView getVolumeBtnView();

    public abstract int getLandscapeAdContainerWidth();

    public abstract int getPortraitAdContainerWidth();

    @Override
    public abstract FrameLayout getImageVideoContainer();

    @Override
    public abstract MimoTemplateScoreView getScoreView();

    /**
     * Subclasses override this to switch adjustImageVideoSize to a tall 9:16 frame.
     */
    public boolean isVerticalVideo() {
        return false;
    }

    /**
     * Keeps the image/video area at 16:9, or 9:16 for vertical video.
     */
    public void adjustImageVideoSize() {
        ViewGroup imageVideoContainer = getImageVideoContainer();
        if (imageVideoContainer == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = imageVideoContainer.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // This runs from onMeasure after super.onMeasure, so it is the container's width from the
        // current pass.
        int imageViewWidth = imageVideoContainer.getMeasuredWidth();
        boolean vertical = isVerticalVideo();
        layoutParams.width = imageViewWidth;
        if (vertical) {
            // Multiplying before dividing keeps precision. A 900 px width gives 1600 px tall here.
            // Below it gives 900 × 9 / 16 = 506 px, where dividing first, 900 / 16 × 9, would give
            // 504.
            layoutParams.height = imageViewWidth * 16 / 9;
        } else {
            layoutParams.height = imageViewWidth * 9 / 16;
        }
        imageVideoContainer.setLayoutParams(layoutParams);
    }

    public void applyAppIconRounding() {
        ViewFlipper appIconView = getAppIconView();
        // Null when a subclass layout has no icon, in which case nothing is clipped.
        if (appIconView != null) {
            appIconView.setOutlineProvider(new RoundOutlineProvider(getAppIconRoundingRadius()));
            appIconView.setClipToOutline(true);
        }
    }

    public void applyAdContainerRounding() {
        ViewGroup adContainer = getAdContainer();
        if (adContainer != null) {
            adContainer.setOutlineProvider(new RoundOutlineProvider(
                    DeviceInfo.dpToPx(getContext(), 6.54f)));
            adContainer.setClipToOutline(true);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The parent measures first so the media container's width is known before its height is
        // derived from it.
        adjustImageVideoSize();
    }

    @Override
    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
        ViewGroup adContainer = getAdContainer();
        // Without a container the orientation is still recorded, but no sizes change, including
        // the background's.
        if (adContainer == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = adContainer.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Only the value 1 picks the portrait width; any other value, including 0 and 2, uses the
        // landscape width.
        layoutParams.width = this.screenOrientation == 1 ?
                getPortraitAdContainerWidth() : getLandscapeAdContainerWidth();
        adContainer.setLayoutParams(layoutParams);
        ImageView backgroundView = getVideoBackgroundView();
        if (backgroundView != null) {
            ViewGroup.LayoutParams backgroundLayoutParams = backgroundView.getLayoutParams();
            // Only 2 counts as landscape here: the background then fills the height, and otherwise
            // it fills the width, with the other side wrapping the image.
            if (screenOrientation == 2) {
                backgroundLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                backgroundLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                backgroundLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                backgroundLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            backgroundView.setLayoutParams(backgroundLayoutParams);
        }
    }

    @Override
    public int getAppIconRoundingRadius() {
        // 13.1 dp converted for the current density.
        return DeviceInfo.dpToPx(getContext(), 13.1f);
    }

    @Override
    public VideoTemplateView getVideoView() {
        ViewGroup imageVideoContainer = getImageVideoContainer();
        if (imageVideoContainer == null) {
            return null;
        }
        if (videoView == null) {
            videoView = new VideoTemplateView(getContext());
            // The new video view is given the current orientation when it is created. Before
            // setScreenOrientation runs this is 0, which it treats as non-landscape.
            videoView.onOrientationChanged(getScreenOrientation());
            // The container holds one media view at a time, so an image view added earlier is
            // removed here.
            imageVideoContainer.removeAllViews();
            imageVideoContainer.addView(videoView,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            Gravity.CENTER));
        }
        return videoView;
    }

    @Override
    public ImageView getImageView() {
        ViewGroup imageVideoContainer = getImageVideoContainer();
        if (imageVideoContainer == null) {
            return null;
        }
        if (imageView == null) {
            imageView = new ImageView(getContext());
            // CENTER_CROP fills the 16:9 or 9:16 frame by cropping the image's edges instead of
            // leaving gaps.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Marks the image with the picture click-area type, stored under a view tag ID
            // resolved through ResourceIds.
            imageView.setTag(ResourceIds.getIdRes(Base64DecryptUtils.decrypt(new byte[]{}, 232)),
                    ClickAreaType.TYPE_PICTURE.getTag());
            imageVideoContainer.removeAllViews();
            imageVideoContainer.addView(imageView,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            Gravity.CENTER));
        }
        return imageView;
    }

    @Override
    public ViewGroup get() {
        // The template's root view is this layout itself.
        return this;
    }

    /**
     * @return 1:竖版，2：横版
     */
    public int getScreenOrientation() {
        return screenOrientation;
    }
}
