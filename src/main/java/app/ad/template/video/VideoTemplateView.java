/*
 * Media view for a video ad template: it inflates a layout holding a background image and a
 * texture video view, and forwards taps and mute changes to a single listener. Taps on either view
 * reach onPictureClick with the tapped view. Mute changes are applied through setMute before the
 * listener is told. Orientation changes resize the background image so that it fills the height in
 * landscape and the width otherwise.
 */
package app.ad.template.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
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
public class VideoTemplateView extends TemplateBaseView {

    /**
     * May be null; every callback checks it, so events that arrive before setTemplateVideoListener
     * is called are dropped.
     */
    public VideoTemplateListener listener;
    public View rootView;
    public ImageView backgroundImageView;
    public TextureVideoView textureVideoView;

    public VideoTemplateView(Context context) {
        super(context);
    }

    @Override
    public void onMuteChanged(boolean mute) {
        setMute(mute);
        if (listener != null) {
            listener.onMuteChange(mute);
        }
    }

    @Override
    public void onOrientationChanged(int orientation) {
        super.onOrientationChanged(orientation);
        // Needs initViews to have run first, since backgroundImageView is set there; its params
        // are cast to FrameLayout params.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) backgroundImageView.getLayoutParams();
        // Configuration.ORIENTATION_LANDSCAPE is 2, the same landscape value the template views
        // use; 1 and 0 both take the other branch.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        backgroundImageView.setLayoutParams(layoutParams);
    }

    @Override
    public void initViews(Context context) {
        // Inflates the layout into this view and keeps its root for the lookups that follow.
        rootView = ViewHelper.inflateInto(context,
                ResourceIds.getLayoutRes(HexDecryptUtils.decrypt(new byte[]{}, 212)), this);
        textureVideoView = (TextureVideoView) ViewHelper.findViewWithClickArea(rootView,
                ResourceIds.getIdRes(HexDecryptUtils.decrypt(new byte[]{}, 97)), ClickAreaType.TYPE_VIDEO);
        backgroundImageView = (ImageView) ViewHelper.findViewWithClickArea(rootView,
                ResourceIds.getIdRes(Base64DecryptUtils.decrypt(new byte[]{}, 234)), ClickAreaType.TYPE_PICTURE);
        TapListenerUtils.setOnTapListener(backgroundImageView, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPictureClick(v);
                }
            }
        });
        // Taps on the video go through the same onPictureClick callback, which passes the video
        // view so the listener can tell which view was hit.
        TapListenerUtils.setOnTapListener(textureVideoView, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPictureClick(v);
                }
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

    public void setTemplateVideoListener(VideoTemplateListener templateVideoListener) {
        listener = templateVideoListener;
    }

    public interface VideoTemplateListener {

        void onPictureClick(View v);

        void onMuteChange(boolean mute);

    }

}
