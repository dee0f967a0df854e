/*
 * Gives uniform access to the widgets of an ad template layout, so callers can fill and wire an
 * image or video ad without depending on a concrete layout class. Each getter hands back one
 * widget, typed as a platform view or an SDK view. The holder also accepts a screen orientation
 * and reports the corner radius to use for the app icon.
 */
package app.ad.template.view;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import app.ad.template.video.VideoTemplateView;

import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

public interface TemplateViewHolder {

    ViewGroup get();

    /**
     * 设置屏幕方向
     */
    void setScreenOrientation(int orientation);

    EventRecordRelativeLayout getAdContainer();

    FrameLayout getImageVideoContainer();

    ImageView getImageView();

    ImageView getVideoBackgroundView();

    VideoTemplateView getVideoView();

    ProgressBar getVideoProgressView();

    /**
     * A ViewFlipper rather than an ImageView, so the icon area can switch between several child
     * views.
     */
    ViewFlipper getAppIconView();

    TextView getBrandView();

    TextView getDspView();

    MimoTemplateScoreView getScoreView();

    TextView getSummaryView();

    TextView getDownloadView();

    ViewGroup getBottomContentView();

    InterstitialSkipCountDownView getSkipCountDownView();

    ImageView getCloseBtnView();

    ImageView getVolumeBtnView();

    MimoTemplateFiveElementsView getFiveElementsView();

    MimoTemplateAppInfoView getAppInfoView();

    MimoTemplateMarkView getMarkView();

    /**
     * @return 应用icon圆角大小
     */
    int getAppIconRoundingRadius();
}
