/*
 * Base for an end-page ad layout whose child views come from subclasses through abstract getters,
 * while this class handles the shared setup. After XML inflation it lets the subclass bind its
 * views, then clips the app icon to a rounded outline. setScreenOrientation records the
 * orientation and resizes the video background to suit it, and the layout itself is the container
 * on which ad events are recorded.
 */
package app.ad.template.reward;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplatePagerIndicatorView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import app.ad.reward.view.EndPageView;
import app.ads.core.RoundOutlineProvider;
import app.device.info.DeviceInfo;

/**
 * 可以展示图片列表/视频的流式view
 */
public abstract class BaseRecyclerTemplateView extends EventRecordRelativeLayout implements EndPageView {

    /**
     * Last value passed to setScreenOrientation; 2 is treated as landscape and any other value as
     * portrait. It stays 0 until that call.
     */
    public int orientation;

    public BaseRecyclerTemplateView(Context context) {
        super(context);
    }

    public BaseRecyclerTemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseRecyclerTemplateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Views must be bound first, because the rounding below reads the icon through
        // getAppIconView.
        initViews();
        // Outline providers and outline clipping exist only from API 21, so older devices keep a
        // square icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            applyAppIconRounding();
        }
    }

    /**
     * Called once from onFinishInflate; subclasses find and store their child views here so the
     * getters can return them.
     */
    public abstract void initViews();

    @Override
    public EventRecordRelativeLayout getAdContainer() {
        return this;
    }

    @Override
    public abstract ViewFlipper getAppIconView();

    @Override
    public abstract TextView getDspView();

    @Override
    public abstract TextView getBrandView();

    @Override
    public abstract TextView getSummaryView();

    @Override
    public abstract ViewGroup getContentInfoView();

    @Override
    public abstract TextView getDownloadView();

    @Override
    public abstract ImageView getVideoBackgroundView();

    @Override
    public abstract ImageView getCloseBtnView();

    @Override
    public abstract MimoTemplateMarkView getMarkView();

    @Override
    public abstract MimoTemplateScoreView getScoreView();

    @Override
    public abstract MimoTemplatePagerIndicatorView getPagerIndicatorView();

    @Override
    public abstract RecyclerView getRecyclerView();

    public void applyAppIconRounding() {
        ViewFlipper appIconView = getAppIconView();
        // A subclass layout without an icon returns null, and then nothing is rounded.
        if (appIconView != null) {
            appIconView.setOutlineProvider(new RoundOutlineProvider(getAppIconRoundingRadius()));
            appIconView.setClipToOutline(true);
        }
    }

    @Override
    public int getAppIconRoundingRadius() {
        // 15.3 dp converted for the current density, e.g. about 46 px at 3x.
        return DeviceInfo.dpToPx(getContext(), 15.3f);
    }

    @Override
    public void setScreenOrientation(int orientation) {
        this.orientation = orientation;
        ImageView backgroundView = getVideoBackgroundView();
        if (backgroundView != null) {
            ViewGroup.LayoutParams params =
                    backgroundView.getLayoutParams();
            // In landscape (2) the background fills the height and wraps its width; otherwise it
            // fills the width and wraps its height.
            if (orientation == 2) {
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            backgroundView.setLayoutParams(params);
        }
    }

    public int getOrientation() {
        return orientation;
    }

}
