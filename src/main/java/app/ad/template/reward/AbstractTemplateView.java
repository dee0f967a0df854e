/*
 * Provides a base reward-page layout whose child views are reached through accessor methods that
 * subclasses implement. After inflation, onFinishInflate calls initViews so the subclass can bind
 * its children, and then, on API 21 and above, rounds the corners of the app icon flipper.
 * getVideoView builds the video view on its first call and places it in the image/video container.
 * setScreenOrientation stores the orientation and getOrientation returns it; nothing else here
 * reads it.
 */
package app.ad.template.reward;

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

import com.miui.zeus.mimo.sdk.ad.reward.view.RewardSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.HandGuideBtn;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import app.ads.core.RoundOutlineProvider;
import app.device.info.DeviceInfo;
import app.ad.reward.view.EndPageView;
import app.ad.reward.view.RewardPageView;

public abstract class AbstractTemplateView extends EventRecordRelativeLayout implements RewardPageView {
    /**
     * Stays null until the first getVideoView call creates it, and that same instance is returned
     * from then on.
     */
    public TemplateVideoView videoView;

    /**
     * Holds the last value passed to setScreenOrientation and is 0 until that call.
     */
    public int orientation;

    public AbstractTemplateView(Context context) {
        super(context);
    }

    public AbstractTemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractTemplateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs from onFinishInflate before applyAppIconOutline, so implementations must bind their
     * views here, or the icon outline will not find the flipper.
     */
    public abstract void initViews();

    /**
     * Does nothing when getAppIconView returns null; otherwise it clips the flipper to a rounded
     * outline.
     */
    public void applyAppIconOutline() {
        ViewFlipper flipper = getAppIconView();
        if (flipper == null) {
            return;
        }
        flipper.setOutlineProvider(new RoundOutlineProvider(getAppIconRoundingRadius()));
        // Without clipping, the outline provider only shapes the shadow and the icon's corners
        // would still be drawn square.
        flipper.setClipToOutline(true);
    }

    @Override
    public EventRecordRelativeLayout getAdContainer() {
        // The view itself acts as the event-recording container, so events are recorded for the
        // whole page.
        return this;
    }

    @Override
    public abstract RelativeLayout getAnimView();

    @Override
    public int getAppIconRoundingRadius() {
        // The radius is 13.1 dp converted to pixels, for example roughly 39 px on a screen with
        // density 3.0.
        return DeviceInfo.dpToPx(getContext(), 13.1f);
    }

    @Override
    public abstract ViewFlipper getAppIconView();

    @Override
    public abstract MimoTemplateAppInfoView getAppInfoView();

    @Override
    public abstract ViewGroup getBottomContentView();

    @Override
    public abstract TextView getBrandView();

    @Override
    public abstract TextView getDownloadView();

    @Override
    public abstract TextView getDspView();

    @Override
    public abstract EndPageView getEndPageView();

    @Override
    public abstract MimoTemplateFiveElementsView getFiveElementsView();

    @Override
    public abstract HandGuideBtn getHandGuideView();

    @Override
    public abstract FrameLayout getImageVideoContainer();

    @Override
    public abstract ViewGroup getMainPageView();

    @Override
    public abstract MimoTemplateMarkView getMarkView();

    public int getOrientation() {
        return orientation;
    }

    @Override
    public abstract MimoTemplateScoreView getScoreView();

    @Override
    public abstract RewardSkipCountDownView getSkipCountDownView();

    @Override
    public abstract TextView getSummaryView();

    @Override
    public abstract ProgressBar getVideoProgressView();

    @Override
    public TemplateVideoView getVideoView() {
        // Created lazily and placed as the only child of the image/video container.
        if (videoView == null) {
            videoView = new TemplateVideoView(getContext());
            FrameLayout container = getImageVideoContainer();
            // When there is no container, the video view is still created and returned but never
            // attached, and later calls will not try again because videoView is no longer null.
            if (container != null) {
                // Clearing the container first makes the video view its sole child, centred and
                // filling it.
                container.removeAllViews();
                container.addView(videoView, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        Gravity.CENTER));
            }
        }
        return videoView;
    }

    @Override
    public abstract ImageView getVolumeBtnView();

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initViews();
        // setOutlineProvider and setClipToOutline exist only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            applyAppIconOutline();
        }
    }

    @Override
    public void setScreenOrientation(int orientation) {
        // Only stores the value and does not relayout anything.
        this.orientation = orientation;
    }
}
