/*
 * Declares what an end page must expose: its ad container and child views for the icon, texts,
 * rating, list and download button, plus the icon corner radius and a setter for screen
 * orientation.
 */
package app.ad.reward.view;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplatePagerIndicatorView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

public interface EndPageView {
    
    EventRecordRelativeLayout getAdContainer();

    ImageView getVideoBackgroundView();

    ImageView getCloseBtnView();

    /**
     * The app icon is held in a ViewFlipper rather than a plain ImageView, unlike the other image
     * accessors here.
     */
    ViewFlipper getAppIconView();

    int getAppIconRoundingRadius();

    TextView getBrandView();

    TextView getDspView();

    ViewGroup getContentInfoView();

    RecyclerView getRecyclerView();

    TextView getSummaryView();

    MimoTemplateMarkView getMarkView();

    MimoTemplateScoreView getScoreView();

    TextView getDownloadView();

    MimoTemplatePagerIndicatorView getPagerIndicatorView();

    void setScreenOrientation(int screenOrientation);
}
