/*
 * Base for the main reward-video ad layout, declaring the child views each subclass must provide
 * on top of AbstractTemplateView. Its shared behavior is setScreenOrientation, which first lets
 * the parent class react and then resizes three groups of views for portrait (1) or landscape.
 * These are the bottom info panel, which gets a width, bottom margin and background; the row
 * holding the five-elements view, which gets a height and side margins; and the volume button and
 * skip countdown, which get a top margin. Sizes are given in dp and converted to pixels for the
 * current screen.
 */
package app.ad.template.reward;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.miui.zeus.mimo.sdk.ad.reward.view.RewardSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.HandGuideBtn;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import app.ad.reward.view.EndPageView;
import app.ads.core.ResourceIds;
import app.device.info.DeviceInfo;

import java.util.Arrays;
import java.util.List;

public abstract class BaseRewardTemplateView extends AbstractTemplateView {

    public BaseRewardTemplateView(Context context) {
        super(context);
    }

    public BaseRewardTemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseRewardTemplateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public abstract ViewFlipper getAppIconView();

    @Override
    public abstract TextView getBrandView();

    @Override
    public abstract TextView getDspView();

    @Override
    public abstract TextView getSummaryView();

    @Override
    public abstract TextView getDownloadView();

    @Override
    public abstract ProgressBar getVideoProgressView();

    @Override
    public abstract MimoTemplateFiveElementsView getFiveElementsView();

    @Override
    public abstract MimoTemplateScoreView getScoreView();

    @Override
    public abstract MimoTemplateAppInfoView getAppInfoView();

    @Override
    public abstract ImageView getVolumeBtnView();

    @Override
    public abstract RewardSkipCountDownView getSkipCountDownView();

    @Override
    public abstract ViewGroup getBottomContentView();

    @Override
    public abstract ViewGroup getMainPageView();

    @Override
    public abstract EndPageView getEndPageView();

    @Override
    public abstract RelativeLayout getAnimView();

    @Override
    public abstract MimoTemplateMarkView getMarkView();

    @Override
    public abstract FrameLayout getImageVideoContainer();

    @Override
    public HandGuideBtn getHandGuideView() {
        // This layout has no hand-guide button, so callers get null and must handle it.
        return null;
    }

    @Override
    public void setScreenOrientation(int screenOrientation) {
        // Parent handling runs first, so the size changes below are applied on top of whatever it
        // sets.
        super.setScreenOrientation(screenOrientation);
        ViewGroup bottomContainer = getBottomContentView();
        if (bottomContainer != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomContainer.getLayoutParams();
            // A view without params gets fresh ones that default to full width and wrapped height
            // before the size fields are overwritten.
            if (params == null) {
                params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            Drawable bgDrawable;
            // In portrait the panel spans the screen width minus 14.5 dp on each side. For
            // example, on a 1080 px screen at 3x density that is roughly 1080 - 2 × 44 = 992 px.
            // Landscape uses a fixed 436.4 dp width instead.
            if (screenOrientation == 1) {
                int horizontalMargin = DeviceInfo.dpToPx(getContext(), 14.5f);
                params.width = DeviceInfo.getScreenWidth(getContext()) - horizontalMargin * 2;
                params.bottomMargin = DeviceInfo.dpToPx(getContext(), 50.9f);
                // Each orientation has its own background drawable, resolved through ResourceIds.
                bgDrawable = getResources().getDrawable(
                        ResourceIds.getDrawableRes(Base64DecryptUtils.decrypt(new byte[]{}, 203)));
            } else {
                params.width = DeviceInfo.dpToPx(getContext(), 436.4f);
                params.bottomMargin = DeviceInfo.dpToPx(getContext(), 16.7f);
                bgDrawable = getResources().getDrawable(
                        ResourceIds.getDrawableRes(Base64DecryptUtils.decrypt(new byte[]{}, 95)));
            }
            bottomContainer.setLayoutParams(params);
            // The chosen drawable replaces any background the layout XML set on the panel.
            bottomContainer.setBackground(bgDrawable);
        }
        LinearLayout fiveElementsView = getFiveElementsView();
        if (fiveElementsView != null) {
            // Sizes go on the five-elements view's parent rather than the view, so the whole row
            // it sits in is resized; the parent's params are cast to RelativeLayout params.
            ViewGroup parent = (ViewGroup) fiveElementsView.getParent();
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) parent.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            if (screenOrientation == 1) {
                // 82.9 / 2 = 41.45 dp tall with 14.5 dp side margins in portrait, against 29.1 dp
                // and 21.8 dp in landscape.
                layoutParams.height = DeviceInfo.dpToPx(getContext(), 82.9f / 2);
                layoutParams.leftMargin = DeviceInfo.dpToPx(getContext(), 29.f / 2);
                layoutParams.rightMargin = DeviceInfo.dpToPx(getContext(), 29.f / 2);
            } else {
                layoutParams.height = DeviceInfo.dpToPx(getContext(), 29.1f);
                layoutParams.leftMargin = DeviceInfo.dpToPx(getContext(), 21.8f);
                layoutParams.rightMargin = DeviceInfo.dpToPx(getContext(), 21.8f);
            }
            parent.setLayoutParams(layoutParams);
        }
        // Both corner controls get the same top margin. Arrays.asList accepts null entries and the
        // loop skips them, so a layout lacking either control is handled.
        List<View> targets = Arrays.asList(getVolumeBtnView(), getSkipCountDownView());
        for (int index = 0; index < targets.size(); ++index) {
            View view = targets.get(index);
            if (view == null) {
                continue;
            }
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) view.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // The top margin is 29.8 dp in portrait and 21.8 dp otherwise.
            layoutParams.topMargin = screenOrientation == 1 ?
                    DeviceInfo.dpToPx(getContext(), 29.8f) :
                    DeviceInfo.dpToPx(getContext(), 21.8f);
            view.setLayoutParams(layoutParams);
        }
    }

}
