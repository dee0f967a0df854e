// Stands in for the ad SDK's interstitial video player (com.miui.zeus.mimo.sdk.video.interstitial.InterstitialVideoView):
// a plain view keeping the mute state (f) and the page listening to it; k() stops, p() releases.
package com.miui.zeus.mimo.sdk.video.interstitial;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import c.a.a.a.a.n.a_2;

public class InterstitialVideoView extends FrameLayout {
    /** The host side: clicks (a(View)), close (a()) and play state. */
    public interface d_2 {
        void a(View view);

        void a();

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoEnd();
    }

    public boolean f = true;
    public boolean playing;
    public a_2.iIiiI1i_2 videoListener;

    public InterstitialVideoView(Context context) {
        super(context);
    }

    public InterstitialVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMute(boolean mute) {
        f = mute;
    }

    public void setOnVideoAdListener(a_2.iIiiI1i_2 listener) {
        videoListener = listener;
    }

    /** Stop. */
    public void k() {
        playing = false;
    }

    /** Release the player. */
    public void p() {
        videoListener = null;
    }
}
