/*
 * Starts the SDK in three phases. Synchronous setup runs on the caller's thread, manager startup
 * goes to a background pool, and user-agent and WebView work is deferred until the main thread's
 * message queue goes idle. PluginContext.init comes first because later steps read the context and
 * settings from it. Throwables in the background and idle phases are swallowed, so a failure there
 * does not surface to the caller.
 */
package com.qq.ads.comm.plugin.util;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.plugin.apkmanager.ApkManager;
import com.qq.e.comm.plugin.cache.AdCacheManager;
import com.qq.e.comm.plugin.deviceid.DeviceIdType;
import com.qq.e.comm.plugin.deviceid.provider.AllIdProvider;
import com.qq.e.comm.plugin.loader.LoaderSetup;
import com.qq.e.comm.plugin.core.PluginContext;
import com.qq.e.comm.plugin.module.startup.StartupInitializer;
import com.qq.e.comm.plugin.service.ServiceManager;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.e.comm.plugin.task.TaskManager;
import com.qq.e.comm.plugin.web.WebViewFactory;
import com.qq.e.comm.plugin.web.WebViewWrapper;

import org.json.JSONObject;

public class SdkInitializer {

    public static void init(final Context context, JSONObject config) {
        // Must stay first, since registerLifecycle and the later steps read settings from
        // PluginContext.
        PluginContext.getInstance().init(context, config);
        ServiceManager.getInstance().start();
        registerLifecycle(context);
        ForegroundMonitor.getInstance().register(context);
        ContextHelper.init(context);
        // Read synchronously so the sampling bucket is updated before the background and idle work
        // starts.
        final String imei = DeviceIdType.IMEI.getProvider().getValue(context);
        SampleBucketManager.getInstance().updateSamplingBucket(imei);
        AdCacheManager.init();
        CrashHandler.scheduleRetry();
        // Runs initCore off the caller's thread, and any Throwable it raises is discarded.
        ThreadPools.cachedPool.submit(new Runnable() {
            public void run() {
                try {
                    SdkInitializer.initCore(context);
                } catch (Throwable t) {
                }
            }
        });
        // Delayed work runs once the main looper becomes idle
        MainThreadHelper.post(new Runnable() {
            public void run() {
                // Looper.myQueue() is the queue of the thread running this Runnable. Returning
                // false unregisters the handler after its first idle callback, so initDelayed runs
                // once.
                Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                    public boolean queueIdle() {
                        try {
                            SdkInitializer.initDelayed(context);
                            return false;
                        } catch (Throwable t) {
                            return false;
                        }
                    }
                });
            }
        });
    }

    public static void initCore(Context context) {
        initManagers(context);
    }

    public static void initManagers(Context context) {
        initAllId(context);
        initReporter(context);
        StartupInitializer.init(context);
        TaskManager.getInstance().start();
        LoaderSetup.init();
        LogHelper.getInstance().clear();
        StatReporter.getInstance().checkReportAndReset();
        PluginUtil.checkTargetSdk(context);
        InstallTimeReporter.reportInstallTimes(context);
    }

    public static void initReporter(Context context) {
        if (AppInfoUtil.isSelfPackage(context)) {
            new CacheCleaner().trimCache();
        }
    }

    public static void initAllId(Context context) {
        // Collects IDs only after the privacy strategy is accepted and the setting, which defaults
        // to 1, equals 1.
        if (GlobalSetting.isAgreePrivacyStrategy() && PluginContext.getInstance().getSettings().getInteger(Base64DecryptUtils.decrypt(new byte[]{}, 177), 1) == 1) {
            ((AllIdProvider) DeviceIdType.ALLID.getProvider()).collect(context, false);
        }
    }

    public static void initDelayed(Context context) {
        initUserAgent(context);
    }

    public static void initUserAgent(Context context) {
        String defaultUserAgent;
        boolean needUserAgent = ModeFlags.isModeTwoOrThree();
        // A user agent is wanted only in mode two or three. WebSettings.getDefaultUserAgent
        // requires API 17, so older devices start with null here.
        if (!needUserAgent || Build.VERSION.SDK_INT < 17) {
            defaultUserAgent = null;
        } else {
            defaultUserAgent = WebSettings.getDefaultUserAgent(context);
        }
        // Once a default user agent is stored, needUserAgent is cleared so collectDeviceInfo does
        // not take it from a WebView.
        if (!TextUtils.isEmpty(defaultUserAgent)) {
            PluginContext.getInstance().getDeviceInfo().setUserAgent(defaultUserAgent);
            needUserAgent = false;
        }
        collectDeviceInfo(context, needUserAgent);
        ApkManager.getInstance().init();
    }

    public static void collectDeviceInfo(Context context, boolean needUserAgent) {
        WebViewWrapper webView;
        // A WebView is still built when the setting (default 1) is 1, even without a user-agent
        // need. It is released straight away, and creation errors are ignored.
        if (needUserAgent || PluginContext.getInstance().getSettings().getInteger(Base64DecryptUtils.decrypt(new byte[]{}, 255), 1) == 1) {
            try {
                webView = new WebViewFactory(context).create();
                if (needUserAgent) {
                    PluginContext.getInstance().getDeviceInfo().setUserAgent(webView.getUserAgent());
                }
                webView.release();
            } catch (Throwable t) {
            }
        }
    }

    public static void registerLifecycle(Context context) {
        // Registers the activity tracker only when the setting, which defaults to 0, is nonzero
        // and the application context is an Application instance.
        if (context != null && PluginContext.getInstance().getSettings().getInteger(Base64DecryptUtils.decrypt(new byte[]{}, 62), 0) != 0 && (context.getApplicationContext() instanceof Application)) {
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(ActivityStateTracker.getInstance());
        }
    }
}
