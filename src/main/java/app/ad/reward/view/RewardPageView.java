/*
 * Declares the views the reward video ad page exposes. These cover the video player and its
 * progress bar, the skip countdown, the volume button, and the app info and text views, plus a
 * link to the end page through EndPageView.
 */
package app.ad.reward.view;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import app.ad.template.reward.TemplateVideoView;

import com.miui.zeus.mimo.sdk.ad.reward.view.RewardSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.HandGuideBtn;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

// 激励视频广告-广告页
public interface RewardPageView {

    /**
     * Mirrors the icon corner radius accessor in EndPageView.
     */
    int getAppIconRoundingRadius();

    ViewGroup getMainPageView();

    EventRecordRelativeLayout getAdContainer();

    ViewFlipper getAppIconView();

    TextView getBrandView();

    TextView getDspView();

    MimoTemplateMarkView getMarkView();

    ViewGroup getBottomContentView();

    ImageView getVolumeBtnView();

    TextView getSummaryView();

    RelativeLayout getAnimView();

    HandGuideBtn getHandGuideView();

    TextView getDownloadView();

    MimoTemplateScoreView getScoreView();

    RewardSkipCountDownView getSkipCountDownView();

    TemplateVideoView getVideoView();

    ProgressBar getVideoProgressView();

    FrameLayout getImageVideoContainer();

    MimoTemplateAppInfoView getAppInfoView();

    MimoTemplateFiveElementsView getFiveElementsView();

    /**
     * Takes the orientation as a plain int; the interface does not restrict its values.
     */
    void setScreenOrientation(int screenOrientation);

    /**
     * Gives callers of this page access to the end page's views through the same object.
     */
    EndPageView getEndPageView();
}
