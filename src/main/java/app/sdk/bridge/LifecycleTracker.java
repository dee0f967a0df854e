/*
 * Mirrors a host activity's lifecycle into a LifecycleRegistry and forwards the same callbacks to
 * ad recording, stats reporting and splash configuration. The host is expected to call each onX
 * method from its matching activity callback. onCreate, onStart, onResume, onPause, onStop and
 * onDestroy move the registry, while onNewIntent and onActivityResult only pass through. On resume
 * and on each new intent, parseDeeplink collects the intent's extras and URI query parameters and,
 * when the intent targets the configured activity, hands them to GameSdk as deeplink parameters.
 */
package app.sdk.bridge;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import ad.adapter.base.AdManager;
import app.config3.SplashConfig;
import app.sdk.core.startup.launcher.AdRecorder;
import app.startup2.StatsReporter;
import app.util.AppLog;

import java.util.HashMap;
import java.util.Set;

public class LifecycleTracker {

    /**
     * Returned by getLifecycle, so observers see exactly the states pushed in by this tracker's
     * callbacks.
     */
    public LifecycleRegistry registry;

    public LifecycleTracker(LifecycleOwner owner) {
        registry = new LifecycleRegistry(owner);
    }


    public Lifecycle getLifecycle() {
        return registry;
    }

    public void onDestroy() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }


    public void onCreate(Bundle savedInstanceState, Activity activity) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        AdRecorder.onActivityStopped2(activity);
        StatsReporter.reportLevel(4);
        SplashConfig.getInstance().attachActivity(activity);
    }

    /**
     * Shows an interstitial only when split is true and GameSdk's hide-ad flag is not 1; e.g. flag
     * 0 with split true shows it, while flag 1 blocks it.
     */
    public void showInterstitialIfAllowed(boolean split) {
        boolean hideAdFlag = GameSdk.getInstance().getHideAdFlag() == 1;
        if (split && !hideAdFlag) {
            AdManager.getInstance().showInterstitial();
        }
    }

    public void onStart() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 35),
                HexDecryptUtils.decrypt(new byte[]{}, 197));
    }

    public void onBackPressed() {
    }

    public void onResume(Activity activity) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        AdRecorder.onActivityIdle(activity);
        AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 138),
                Base64DecryptUtils.decrypt(new byte[]{}, 176));
        // Parses the activity's current intent on every resume, so the same deeplink parameters
        // can be set again each time the activity returns.
        parseDeeplink(activity.getIntent());
    }


    public void onNewIntent(Activity activity, Intent intent) {
        AdRecorder.dispatchNewIntent(activity, intent);
        AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 164),
                Base64DecryptUtils.decrypt(new byte[]{}, 46) + intent);
        // Parses the new intent directly; onResume reads activity.getIntent(), which this method
        // does not change.
        parseDeeplink(intent);
    }

    /**
     * Collects the extras and query parameters of an intent aimed at the configured
     * activity and stores them as deeplink parameters.
     */
    public final void parseDeeplink(Intent intent) {
        if (intent == null) {
            return;
        }
        ComponentName component = intent.getComponent();
        // Intents with no explicit component are ignored.
        if (component == null) {
            return;
        }
        String name = component.getClassName();
        String activity = SplashConfig.getInstance().getActivityName();
        // Matches by substring, so a configured name "MainActivity" also matches
        // "app.ui.MainActivity"; a null configured name throws here.
        boolean hit = name.contains(activity);
        if (!hit) {
            return;
        }
        Bundle extras = intent.getExtras();
        // With no extras the method returns before reading the data URI, so query parameters alone
        // are never stored.
        if (extras == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        Set<String> keys = extras.keySet();
        for (String key : keys) {
            AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 43),
                    Base64DecryptUtils.decrypt(new byte[]{}, 112) + key
                            + HexDecryptUtils.decrypt(new byte[]{}, 24) + extras.get(key));
            Object value = extras.get(key);
            if (value == null) {
                continue;
            }
            // Common types are read with typed getters; any other type falls back to
            // String.valueOf, e.g. a Double 1.5 becomes "1.5".
            if (value instanceof String) {
                String string = extras.getString(key);
                map.put(key, string);
            } else if (value instanceof Long) {
                long aLong = extras.getLong(key);
                map.put(key, String.valueOf(aLong));
            } else if (value instanceof Integer) {
                int anInt = extras.getInt(key);
                map.put(key, String.valueOf(anInt));
            } else if (value instanceof Boolean) {
                boolean aBoolean = extras.getBoolean(key);
                map.put(key, String.valueOf(aBoolean));
            } else {
                map.put(key, String.valueOf(extras.get(key)));
            }
        }
        Uri data = intent.getData();
        if (data != null) {
            Set<String> names = data.getQueryParameterNames();
            for (String queryName : names) {
                String queryValue = data.getQueryParameter(queryName);
                // Query parameters are added after the extras, so a query name equal to an extra
                // key replaces that extra's value; a repeated name yields only its first value.
                map.put(queryName, queryValue);
                AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 181),
                        Base64DecryptUtils.decrypt(new byte[]{}, 1) + queryName
                                + HexDecryptUtils.decrypt(new byte[]{}, 76) + queryValue);
            }
        }
        // An empty map is not passed on, so deeplink parameters set earlier in GameSdk stay as
        // they were.
        if (map.size() > 0) {
            GameSdk.getInstance().setDeeplinkParams(map);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        AdRecorder.dispatchActivityResult(activity, requestCode, resultCode, data);
    }


    public void onStop() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    public void onPause(Activity activity) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        AdRecorder.dispatchActivityPause(activity);
    }
}
