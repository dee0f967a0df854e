/*
 * Provides the video view of the reward template: it inflates a layout into itself and looks up a
 * texture video view and a background image, each registered with a click area type. Mute changes
 * are applied to the view and then passed on to an optional listener. On an orientation change,
 * the background image is resized so that it fits the height in landscape and the width in
 * portrait. onOrientationChanged depends on backgroundImageView, which only initViews sets.
 */
package app.ad.template.reward;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.video.TextureVideoView;

import app.ad.video.TemplateBaseView;
import app.ads.core.ResourceIds;
import app.ads.core.ViewHelper;
import app.lifecycle.TapListenerUtils;

@SuppressLint("ClickableViewAccessibility")
public class TemplateVideoView extends TemplateBaseView {
    public View container;
    public TextureVideoView textureVideoView;
    public ImageView backgroundImageView;
    /**
     * Optional, and null by default; when it is null, mute changes affect only this view.
     */
    public VideoMuteListener muteListener;

    public TemplateVideoView(Context context) {
        super(context);
    }

    @Override
    public void onMuteChanged(boolean muteState) {
        // The view's own mute state is updated first, and then the listener, if there is one,
        // receives the same value.
        setMute(muteState);
        if (muteListener != null) {
            muteListener.onMuteChanged(muteState);
        }
    }

    @Override
    public void onOrientationChanged(int orientation) {
        super.onOrientationChanged(orientation);

        // Landscape fits the background image to the height, portrait to the width.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) backgroundImageView.getLayoutParams();
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        } else {
            layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        }
        backgroundImageView.setLayoutParams(layoutParams);
    }

    @Override
    public void initViews(Context context) {
        // The inflated root is kept so that the two lookups below search only within it.
        container = ViewHelper.inflateInto(context, ResourceIds.getLayoutId(HexDecryptUtils.decrypt(new byte[]{}, 241)), this);
        // The lookups pass different click area types: video for the texture view and picture for
        // the background image.
        textureVideoView = (TextureVideoView) ViewHelper.findViewWithClickArea(container, ResourceIds.getViewId(Base64DecryptUtils.decrypt(new byte[]{}, 81)), ClickAreaType.TYPE_VIDEO);
        backgroundImageView = (ImageView) ViewHelper.findViewWithClickArea(container, ResourceIds.getViewId(HexDecryptUtils.decrypt(new byte[]{}, 23)), ClickAreaType.TYPE_PICTURE);

        TapListenerUtils.setOnTapListener(this, new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public ImageView getBackgroundImageView() {
        return backgroundImageView;
    }

    @Override
    public TextureVideoView getTextureVideoView() {
        return textureVideoView;
    }

    /**
     * Replaces any earlier listener, and passing null stops notifications.
     */
    public void setTemplateVideoListener(VideoMuteListener listener) {
        muteListener = listener;
    }

    public interface VideoMuteListener {
        void onMuteChanged(boolean muteState);
    }
}
