/*
 * Drives the controls laid over a video ad. inflate runs once: it inflates the layout, finds the
 * countdown and mute views, and registers itself with the TemplateBaseView for callbacks. Progress
 * callbacks store the position and duration and rewrite the countdown text, adding a suffix when
 * the ad info allows a skip button. The mute button toggles the controller's mute flag. setMuted
 * and onProgress use the views, so inflate must run first.
 */
package app.video.overlay;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.ad.video.TemplateBaseView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.ads.core.ResourceIds;
import app.ads.core.ViewHelper;

public class VideoAdOverlay implements View.OnClickListener, TemplateBaseView.VideoAdListener {
    public Context context;
    public View rootView;
    public ImageView muteButton; // 静音按钮
    public TextView countdownText;

    public long playPositionMs;
    public long durationMs;
    /**
     * Supplies the ad info and the mute state, and receives mute changes.
     */
    public TemplateBaseView adController;

    /**
     * Set by the end callback and cleared on start, so a replay is not treated as ended.
     */
    public boolean videoEnded;

    public VideoAdOverlay(Context context, TemplateBaseView adController) {
        this.context = context;
        this.adController = adController;
    }

    public void setCountdownClickListener(View.OnClickListener listener) {
        // Before inflate, countdownText is null and the listener is dropped.
        if (countdownText != null) {
            countdownText.setOnClickListener(listener);
        }
    }

    @Override
    public void onAdShow() {
    }

    @Override
    public void onAdHide() {
    }

    @Override
    public void onMuteChanged(boolean mute) {
        setMuted(mute);
    }

    @Override
    public void onAdSkip() {
    }

    @Override
    public void onAdEndUi() {
        // When the ad's end UI shows, the mute button is hidden.
        if (muteButton != null) {
            muteButton.setVisibility(View.GONE);
        }
    }

    // 当视频播放开始播放时回调
    @Override
    public void onVideoStart() {
        videoEnded = false;
    }

    // 当视频播放暂停时回调
    @Override
    public void onVideoPause() {

    }

    // 当视频播放重新开始播放时回调
    @Override
    public void onVideoResume() {
    }

    // 当视频播放结束时回调
    @Override
    public void onVideoEnd() {
        videoEnded = true;
    }

    // 当视频播放进度发生变化时回调
    @Override
    public void onProgress(int position, int duration) {
        playPositionMs = position;
        durationMs = duration;

        // The remaining time is clamped at 0 and then rounded to whole seconds. For example,
        // duration 15000 and position 4400 leave 10600, which rounds to 11.
        long remainingMs = Math.max(duration - position, 0);
        long remainingSec = Math.round((double) Math.round(remainingMs / 1000.0));

        String countdown = remainingSec + HexDecryptUtils.decrypt(new byte[]{}, 16);

        // The suffix is appended only when canShowSkip allows it, which reads the position and
        // duration stored just above.
        if (this.canShowSkip()) {
            countdown += Base64DecryptUtils.decrypt(new byte[]{}, 88);
        }

        countdownText.setText(countdown);
    }

    /**
     * 视频已结束或已播放至少30秒
     */
    public boolean isSkippable() {
        return videoEnded || (playPositionMs >= 30000L);
    }

    public boolean canShowSkip() {
        if (adController == null) {
            // Without a controller or ad info, no skip button is shown.
            return false;
        }
        BaseAdInfo adInfo = adController.getAdInfo();
        if (adInfo == null) {
            return false;
        }
        return adInfo.isShowSkipButton(playPositionMs, durationMs, 30L, 30L, false);
    }

    public void inflate(ViewGroup parent) {
        // Repeat calls do nothing once rootView exists, which keeps the listeners from being
        // registered twice.
        if (rootView == null) {
            rootView = ViewHelper.inflateInto(
                    context,
                    ResourceIds.getResourceIdH(
                            HexDecryptUtils.decrypt(new byte[]{}, 230)),
                    parent);

            // 获取倒计时视图
            View skipView = ViewHelper.findViewWithClickArea(rootView,
                    ResourceIds.getResourceIdE(HexDecryptUtils.decrypt(new byte[]{}, 113)),
                    ClickAreaType.TYPE_COUNTDOWN);
            // The cast assumes the countdown click area is a TextView.
            countdownText = (TextView) skipView;

            muteButton = (ImageView) ViewHelper.findChildView(rootView,
                    ResourceIds.getResourceIdE(HexDecryptUtils.decrypt(new byte[]{}, 184)));
            muteButton.setOnClickListener(this);

            // Registering here connects onProgress, onMuteChanged and the other callbacks to this
            // overlay.
            adController.setOnVideoAdListener(this);
        }
    }

    public void setMuted(boolean muted) {
        adController.setMute(muted);
        // Selected means sound is on, the opposite of muted.
        muteButton.setSelected(!muted);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.getResourceIdE(HexDecryptUtils.decrypt(new byte[]{}, 93))) {
            // The new state is the controller's current mute flag flipped.
            setMuted(!adController.mute);
        }
    }
}
