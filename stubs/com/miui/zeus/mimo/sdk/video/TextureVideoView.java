// Stands in for the ad SDK's video player (com.miui.zeus.mimo.sdk.video.TextureVideoView): a plain view that keeps its
// mute state.
package com.miui.zeus.mimo.sdk.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TextureVideoView extends FrameLayout {
    public boolean mute = true;

    public TextureVideoView(Context context) {
        super(context);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }
}
