/*
 * The mute state is kept here and pushed to the video view whenever getTextureVideoView returns
 * one; onMuteChanged routes to setMute. Subclasses build their views in initViews and supply the
 * background image and video view.
 */
package app.ad.video;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.video.TextureVideoView;

/**
 * Base of the template video views: holds the ad and the mute state; a subclass builds its views in initViews.
 */
public abstract class TemplateBaseView extends FrameLayout {
    /** What a video overlay hears from the player. */
    public interface VideoAdListener {
        void onAdShow();

        void onAdHide();

        void onMuteChanged(boolean mute);

        void onAdSkip();

        void onAdEndUi();

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoEnd();

        void onProgress(int position, int duration);
    }

    public BaseAdInfo adInfo;
    /**
     * The initial true is not pushed to any video view; only a call to setMute does that.
     */
    public boolean mute = true;
    public VideoAdListener videoAdListener;
    public int orientation;

    public TemplateBaseView(Context context) {
        // initViews runs while the subclass is still under construction, so the subclass's own
        // field initializers have not run yet and must not be relied on there.
        super(context);
        initViews(context);
    }

    public abstract void initViews(Context context);

    public abstract ImageView getBackgroundImageView();

    public abstract TextureVideoView getTextureVideoView();

    public void onMuteChanged(boolean mute) {
        setMute(mute);
    }

    public void setMute(boolean mute) {
        this.mute = mute;
        TextureVideoView videoView = getTextureVideoView();
        if (videoView != null) {
            videoView.setMute(mute);
        }
    }

    public void onOrientationChanged(int orientation) {
        this.orientation = orientation;
    }

    public void setOnVideoAdListener(VideoAdListener listener) {
        videoAdListener = listener;
    }

    public BaseAdInfo getAdInfo() {
        return adInfo;
    }
}
