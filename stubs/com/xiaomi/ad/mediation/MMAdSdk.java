/*
 * Stand-in for the mediation ad SDK's core (outside code, not served): init, the load answer, and the ad on screen.
 * Loads answer "loaded" unless a test sets loadError; a shown ad is a plain view put in the container or activity
 * it was given, and click/close/reward reach the listeners when the view is tapped or a test fires them. After the
 * host's consent, init starts the tree's event-store wrapper (OneTrackManager) and each ad event is handed to it.
 */
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xiaomi.ad.common.onetrack.OneTrackManager;

import java.util.HashMap;
import java.util.Map;

public final class MMAdSdk {
    /** A test's answer for the next loads; null answers "loaded". */
    public static MMAdError loadError;
    public static boolean initialized;
    public static boolean tracking;
    public static Shown shown;

    public interface InitCallback {
        void onSuccess();
    }

    /** The ad on screen and what its click, close and reward call. */
    public static final class Shown {
        public View view;
        public Runnable click;
        public Runnable close;
        public Runnable reward;
    }

    public static void init(Context context, String appId, boolean consent, InitCallback callback) {
        initialized = true;
        if (consent && context != null && !tracking) {
            OneTrackManager.getInstance().init(context);
            tracking = true;
        }
        track("init", appId);
        callback.onSuccess();
    }

    public static void track(String event, String slotId) {
        if (tracking) {
            Map<String, Object> data = new HashMap<>();
            data.put("slot", slotId);
            OneTrackManager.getInstance().trackEvent(event, data);
        }
    }

    /** Puts a plain view in the container (or over the activity) and makes it the ad on screen. */
    public static Shown show(Context context, ViewGroup container, Activity activity, String slotId,
                             Runnable click, Runnable close, Runnable reward) {
        final Shown ad = new Shown();
        ad.view = new TextView(container != null ? container.getContext() : activity != null ? activity : context);
        ad.click = click;
        ad.close = close;
        ad.reward = reward;
        ad.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                track("click", slotId);
                ad.click.run();
            }
        });
        if (container != null) {
            container.addView(ad.view);
        } else if (activity != null) {
            activity.addContentView(ad.view, new ViewGroup.LayoutParams(-1, -1));
        }
        shown = ad;
        track("show", slotId);
        return ad;
    }

    /** Closes the ad on screen (its close button); false when none is shown. */
    public static boolean close() {
        Shown ad = shown;
        if (ad == null) {
            return false;
        }
        shown = null;
        if (ad.view.getParent() instanceof ViewGroup) {
            ((ViewGroup) ad.view.getParent()).removeView(ad.view);
        }
        track("close", "");
        ad.close.run();
        return true;
    }

    /** The video has been watched to its reward point. */
    public static boolean reward() {
        Shown ad = shown;
        if (ad == null || ad.reward == null) {
            return false;
        }
        track("reward", "");
        ad.reward.run();
        return true;
    }
}
