/*
 * Holds process-wide SDK state in static fields: the application context, a device id, flags and
 * two Handlers. init stores the context and starts reporting only once, while later calls just
 * fill a missing device id and rerun the module loader. getApplication, getAppContext and
 * getWorkHandler throw until init has run.
 */
package app.ads.core;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.landingpage.sdk.LandingPageSDK;
import com.reyun.tracking.utils.az;

import ad.adapter.base.AssetChannelManager;
import app.analytics2.BroadcastSender;
import app.device.info.DeviceInfo;
import app.event.config.StatsReporter;
import app.startup2.AdSdkHost;

import java.util.UUID;

public final class AdSdk {
    public static Context appContext;
    public static String deviceId;
    public static boolean enabled = true;
    public static boolean debugEnabled;
    public static boolean testMode;
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    public static Handler workHandler;

    public static void checkInitialized() {
        if (appContext == null) {
            throw new IllegalStateException(Base64DecryptUtils.decrypt(new byte[]{
                    }, 28));
        }
    }

    public static void init(Context context)
    {
        // Only the first call reaches this block; assets load before startup is reported and
        // before the completion listener can send.
        if (appContext == null) {
            // An Application is stored as is; any other context goes through DeviceInfo first.
            if (context instanceof Application)
                appContext = context;
            else
                appContext = DeviceInfo.getApplicationContextOrSelf(context);
            StatsReporter.getInstance().init(appContext);
            AssetChannelManager.sharedInstance().loadAssets(appContext);
            // Startup is reported only when the tracking helper returns a non-empty value.
            if (!TextUtils.isEmpty(az.jrgrqRETwCPZljAjlNPm()))
                AssetChannelManager.sharedInstance().reportStartup(appContext);
            AdSdkHost.getHost().addCompletionListener(new AdSdkHost.CompletionListener() {
                @Override
                public void onResult(int code) {
                    AssetChannelManager.sharedInstance().sendIfReady();
                }
            });
        }
        // A fresh random UUID is used whenever no id has been set, so unless something else stores
        // one it differs in each process.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
        }
        // Runs on every init call, not just the first, whenever the stored context is an
        // Application.
        if (appContext instanceof Application) {
            app.startup.modules.ModuleLoader.initAll(
                    (Application) appContext);
        }
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean e) {
        enabled = e;
    }

    public static Application getApplication() {
        checkInitialized();
        return appContext instanceof Application ? (Application) appContext : (Application) appContext
                .getApplicationContext();
    }

    public static boolean isTestMode() {
        return testMode;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static Handler getWorkHandler() {
        checkInitialized();
        // Double-checked lock: the fast path skips synchronization once the handler exists, and
        // the inner check stops two racing callers from each starting a thread.
        if (workHandler == null) {
            synchronized (AdSdk.class) {
                if (workHandler == null) {
                    HandlerThread workThread = new HandlerThread(
                            HexDecryptUtils.decrypt(new byte[]{
                                    }, 25) +
                                    appContext.getPackageName());
                    if (!workThread.isAlive()) {
                        workThread.start();
                    }
                    // getLooper waits until the started thread has prepared its Looper, so the
                    // handler is bound to the new thread.
                    workHandler = new Handler(workThread.getLooper());
                }
            }
        }
        return workHandler;
    }

    public static Context getAppContext() {
        checkInitialized();
        return appContext;
    }

    public static void setDebugEnabled(boolean debug) {
        debugEnabled = debug;
        BroadcastSender.sendModeBroadcast(debug);
    }

    /**
     * Test mode also raises Logger2 to log every level and turns on LandingPageSDK debug output,
     * besides broadcasting the new state.
     */
    public static void setTestMode(boolean test) {
        testMode = test;
        Logger2.setDebugLevel(test);
        BroadcastSender.sendStateBroadcast(test);
        LandingPageSDK.setDebugOn(test);
    }

    /** The SDK's version as the ad request reports it (the build number DeviceInfoProvider sends). */
    public static String getSdkVersion() {
        return String.valueOf(523);
    }
}
