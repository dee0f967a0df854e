// Stands in for the ad SDK's feed video player (com.miui.zeus.mimo.sdk.video.feed.FeedVideoView): a plain view that
// holds the ad, its mute state and play state; pause (i) and resume (l) tell the listener, a tap is a click.
package com.miui.zeus.mimo.sdk.video.feed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public class FeedVideoView extends FrameLayout {
    /** Player events: start, pause, resume, click on a view (a(View)) and close (a()). */
    public interface f {
        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void a(View view);

        void a();
    }

    public BaseAdInfo adInfo;
    public boolean mute;
    public boolean playing;
    private f listener;

    public FeedVideoView(Context context) {
        super(context);
    }

    public FeedVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoMute(boolean mute) {
        this.mute = mute;
    }

    /** Binds the ad. */
    public void a(BaseAdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public void setInteractionListener(f listener) {
        this.listener = listener;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FeedVideoView.this.listener != null) FeedVideoView.this.listener.a(v);
            }
        });
    }

    /** Pause. */
    public void i() {
        if (playing) {
            playing = false;
            if (listener != null) listener.onVideoPause();
        }
    }

    /** Resume (the first time: start). */
    public void l() {
        if (!playing) {
            boolean first = adInfo != null && !started;
            playing = true;
            started = true;
            if (listener != null) {
                if (first) listener.onVideoStart(); else listener.onVideoResume();
            }
        }
    }

    private boolean started;
}
