/*
 * Presents an interstitial video ad. renderAd inflates the template chosen from the ad's template
 * type, finds each child view and wires its clicks, and bindAdInfo fills in the text and icon. The
 * presenter registers itself as the video view's callback, so playback progress, start, pause,
 * resume, mute and end events arrive here and are passed on to the listener given to setListener.
 * Progress updates store currentPosition and duration, and shouldShowSkip reads them to decide
 * whether tapping the countdown skips the video. When AdTemplateChecker.isCdTemplateByName accepts
 * the ad, the countdown text, skip and video release are all bypassed. renderAd must run before
 * setMuted, bindAdInfo or any callback that touches the views, because those fields stay null
 * until it does.
 */
package app.ad.interstitial;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import c.a.a.a.a.n.a_2;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.BitmapUtil;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.video.interstitial.InterstitialVideoView;

import ad.report2.AdMonitorReporter;
import app.ads.core.AdTemplateChecker;
import app.ads.core.DisplayMetricsHelper;
import app.ads.core.ResourceIds;
import app.ads.core.ViewHelper;
import network.info.BitmapHelper;

public class InterstitialAdPresenter implements a_2.iIiiI1i_2 {
    public ViewGroup container;
    public View rootView;
    public TextView countdownView;
    //声音开关
    public ImageView muteButton;
    //品牌名称
    public TextView brandView;
    //描述
    public TextView summaryView;
    //广告标识
    public TextView adMarkView;
    //行为按钮
    public TextView actionButton;
    //图标
    public ImageView iconView;
    public ImageView closeButton;

    public Context context;
    public InterstitialVideoView.d_2 listener;
    public BaseAdInfo adInfo;
    public InterstitialVideoView videoView;

    /**
     * Reports ad events for this ad; in this class only the countdown skip path calls it, with
     * AdEvent.SKIP.
     */
    public AdMonitorReporter<BaseAdInfo> adBinder;
    /**
     * Last progress values from a(int, int), in milliseconds, since the remaining time there is
     * divided by 1000.0 to get seconds; onVideoStart resets the position to 0.
     */
    public long currentPosition;
    public long duration;

    public InterstitialAdPresenter(Context context, InterstitialVideoView videoView, BaseAdInfo adInfo) {
        this.context = context;
        this.videoView = videoView;
        this.adInfo = adInfo;
        adBinder = new AdMonitorReporter<>(context, Base64DecryptUtils.decrypt(new byte[]{}, 170));
    }

    public void setListener(InterstitialVideoView.d_2 listener) {
        this.listener = listener;
    }

    /**
     * The button's selected state is the inverse of muted, so a selected button means sound is on.
     */
    public void setMuted(boolean muted) {
        videoView.setMute(muted);
        muteButton.setSelected(!muted);
    }

    public void bindAdInfo(BaseAdInfo adInfo) {
        brandView.setText(adInfo.getBrand());
        summaryView.setText(adInfo.getSummary());
        actionButton.setText(adInfo.getButtonName());
        adMarkView.setText(adInfo.getAdMark());

        // Runs after the button text is set, so the truncation works on the final label.
        ViewHelper.truncateTextOnLayout(actionButton);

        String localIcon = adInfo.getIconLocalPath();
        // The icon is decoded only when a local file path exists; otherwise the view keeps
        // whatever the layout gives it.
        if (!TextUtils.isEmpty(localIcon)) {
            Bitmap srcBitmap = BitmapFactory.decodeFile(localIcon, BitmapHelper.getOptions());
            // The decoded bitmap is passed through BitmapUtil.a with a size derived from 30 dp and
            // HalfType.ALL before it is shown.
            Bitmap dstBitmap = BitmapUtil.a(srcBitmap, BitmapHelper.dpToPx(context, 30),
                    BitmapUtil.HalfType.ALL);
            iconView.setImageBitmap(dstBitmap);
        }
    }

    @Override
    public void a() {
    }

    /**
     * Each call returns a new listener. The listener field is read at click time, so a later
     * setListener still takes effect, and a click with no listener does nothing.
     */
    public final View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.a(v);
                }

            }
        };
    }

    public void renderAd(ViewGroup parent) {
        // Inflation and binding happen only once, so repeated calls leave the existing views and
        // listeners in place.
        if (rootView == null) {
            int templateId = DisplayMetricsHelper.resolveLimit(adInfo.getTemplateType());
            rootView = ViewHelper.inflateInto(context, templateId, parent);
            // Views that act as ad-click areas are looked up together with a ClickAreaType; the
            // mute and close buttons are looked up without one.
            container = (ViewGroup) ViewHelper.findViewWithClickArea(rootView,
                    ResourceIds.getResourceIdE(Base64DecryptUtils.decrypt(new byte[]{}, 58)), ClickAreaType.TYPE_OTHER);
            countdownView = (TextView) ViewHelper.findViewWithClickArea(rootView,
                    ResourceIds.getResourceIdE(HexDecryptUtils.decrypt(new byte[]{}, 167)), ClickAreaType.TYPE_COUNTDOWN);
            muteButton = (ImageView) ViewHelper.findChildView(rootView, ResourceIds.getResourceIdE(HexDecryptUtils.decrypt(new byte[]{}, 4)));
            brandView = (TextView) ViewHelper.findViewWithClickArea(rootView,
                    ResourceIds.getResourceIdE(Base64DecryptUtils.decrypt(new byte[]{}, 104)), ClickAreaType.TYPE_BRAND);
            summaryView = (TextView) ViewHelper.findViewWithClickArea(rootView,
                    ResourceIds.getResourceIdE(Base64DecryptUtils.decrypt(new byte[]{}, 37)), ClickAreaType.TYPE_SUMMARY);
            adMarkView = (TextView) ViewHelper.findViewWithClickArea(rootView,
                    ResourceIds.getResourceIdE(HexDecryptUtils.decrypt(new byte[]{}, 1)), ClickAreaType.TYPE_ADMARK);
            actionButton = (TextView) ViewHelper.findViewWithClickArea(rootView,
                    ResourceIds.getResourceIdE(HexDecryptUtils.decrypt(new byte[]{}, 87)), ClickAreaType.TYPE_BUTTON);
            iconView = (ImageView) ViewHelper.findViewWithClickArea(rootView,
                    ResourceIds.getResourceIdE(Base64DecryptUtils.decrypt(new byte[]{}, 94)), ClickAreaType.TYPE_ICON);
            closeButton = (ImageView) ViewHelper.findChildView(rootView,
                    ResourceIds.getResourceIdE(HexDecryptUtils.decrypt(new byte[]{}, 168)));
            muteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setMuted(!videoView.f);
                }
            });
            countdownView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When skipping is allowed, a countdown tap ends the video through
                    // handleVideoEnd and then reports SKIP. Otherwise the tap counts as an
                    // ordinary ad click.
                    if (shouldShowSkip()) {
                        handleVideoEnd();
                        adBinder.report(AdEvent.SKIP, adInfo);
                    } else if (listener != null) {
                        listener.a(v);
                    }
                }
            });

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    videoView.k();
                    // The video view is hidden before listener.a() is notified, the same close
                    // path that handleVideoEnd uses.
                    videoView.setVisibility(View.GONE);
                    if (listener != null) {
                        listener.a();
                    }
                }
            });

            // Registering this presenter is what routes the progress, mute and end callbacks below
            // to it.
            videoView.setOnVideoAdListener(this);
            // bindClick ignores null views, so a lookup that returned null is skipped instead of
            // throwing.
            bindClick(container, createClickListener());
            bindClick(brandView, createClickListener());
            bindClick(summaryView, createClickListener());
            bindClick(adMarkView, createClickListener());
            bindClick(actionButton, createClickListener());
            bindClick(iconView, createClickListener());
        }
    }

    public final void bindClick(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * Order matters here: the listener hears onVideoEnd first, then the video is released, and ads
     * with rewardAutoSkip also fire the click callback with a null view.
     */
    public final void onAdFinished() {
        if (listener != null) {
            listener.onVideoEnd();
        }
        releaseVideo();

        if (adInfo.rewardAutoSkip()) {
            if (listener != null) {
                listener.a(null);
            }
        }
    }

    public final void releaseVideo() {
        // For ads accepted by isCdTemplateByName, the video view is left as it is.
        if (videoView != null && !AdTemplateChecker.isCdTemplateByName(adInfo)) {
            videoView.k();
            videoView.p();
        }
    }

    @Override
    public void a(int elapsedTime, int totalTime) {
        if (AdTemplateChecker.isCdTemplateByName(adInfo)) {
            return;
        } else {
            currentPosition = elapsedTime;
            duration = totalTime;
            // Example: elapsed 12400 and total 30000 leave 17600 ms, which is 17.6 s and rounds to
            // 18. Elapsed values past the total clamp to 0.
            long remainingTime = Math.max(totalTime - elapsedTime, 0);
            double secondsLeft = remainingTime / 1000.0;

            long roundedSeconds = Math.round(secondsLeft);
            String countdownText = String.valueOf(roundedSeconds);

            // The extra suffix appears only while skipping is allowed, so the label changes the
            // moment the threshold is crossed.
            if (shouldShowSkip()) {
                countdownText += Base64DecryptUtils.decrypt(new byte[]{}, 71);
            }

            countdownView.setText(countdownText);
        }
    }

    public final boolean shouldShowSkip() {
        boolean ret = false;
        if (AdTemplateChecker.isCdTemplateByName(adInfo)) {
            return false;
        }
        if (adInfo != null) {
            // The fourth argument is true only after 5000 ms of playback. For example, a position
            // of 6000 gives true and 4000 gives false.
            ret = adInfo.isShowSkipButton(currentPosition, duration, 5, currentPosition > 5000);

        }

        return ret;
    }

    @Override
    public void b() {
        // The completion callback takes the full finish path rather than handleVideoEnd's
        // skip-mode check.
        onAdFinished();
    }

    @Override
    public void b(boolean muted) {
        setMuted(muted);
    }

    @Override
    public void d() {

    }

    @Override
    public void e() {
        // Null check needed because this callback can arrive before renderAd has created the
        // button.
        if (muteButton != null) {
            muteButton.setVisibility(View.GONE);
        }
    }

    public final void handleVideoEnd() {
        // With skip mode 0 on a template not accepted by isCdTemplateByName, the ad closes like
        // the close button does. Every other case goes through onAdFinished.
        int skipMode = BaseAdInfo.getSkipMode(adInfo, 5);
        //视频结束
        if (skipMode == 0 && !AdTemplateChecker.isCdTemplateByName(adInfo)) {
            if (videoView != null) {
                videoView.k();
                videoView.setVisibility(View.GONE);
            }
            if (listener != null) {
                listener.a();
            }
        } else {
            onAdFinished();
        }
    }

    @Override
    public void onVideoEnd() {
        handleVideoEnd();
    }

    @Override
    public void onVideoPause() {
        if (listener != null) {
            listener.onVideoPause();
        }
    }

    @Override
    public void onVideoResume() {
        if (listener != null) {
            listener.onVideoResume();
        }
    }

    @Override
    public void onVideoStart() {
        // Resetting the position makes shouldShowSkip start from zero on a new start until the
        // next progress update arrives.
        currentPosition = 0;
        if (listener != null) {
            listener.onVideoStart();
        }
    }
}
