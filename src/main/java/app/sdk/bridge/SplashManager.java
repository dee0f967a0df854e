/*
 * Lays the view from SplashConfig over an activity's content and removes it SPLASH_TIME later
 * through HandlerUtils. The single shared instance is created on first use.
 */
package app.sdk.bridge;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.config3.SplashConfig;
import app.util.HandlerUtils;

/**
 * The game's start splash: the host's splash view over the game's screen for the splash time (the splash ad
 * loader's timeout), then taken away.
 */
public class SplashManager {
    /**
     * In milliseconds, so the splash stays up about six seconds.
     */
    public static final long SPLASH_TIME = 6000;
    private static SplashManager instance;

    public static SplashManager getInstance() {
        if (instance == null) {
            instance = new SplashManager();
        }
        return instance;
    }

    public void showSplashView(Activity activity) {
        final View splash = SplashConfig.getInstance().createView(activity, true);
        // When SplashConfig gives no view, nothing is shown and no removal is scheduled.
        if (splash == null) {
            return;
        }
        // -1 is MATCH_PARENT for both width and height, so the splash covers the whole content
        // area.
        activity.addContentView(splash, new ViewGroup.LayoutParams(-1, -1));
        HandlerUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The parent is read when the removal runs, so a splash that was already detached
                // is simply left alone.
                ViewGroup parent = (ViewGroup) splash.getParent();
                if (parent != null) {
                    parent.removeView(splash);
                }
            }
        }, SPLASH_TIME);
    }
}
