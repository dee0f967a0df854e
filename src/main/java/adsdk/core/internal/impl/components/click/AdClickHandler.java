/*
 * Turns a click on an ad into an action: a deeplink, an app launch, an in-app web page, or an APK
 * download followed by an install. onClick filters the click by area and records the click event
 * type, onAdClick throttles the click and hands it to a worker thread, and handleClick picks the
 * path from the ad's fields and from whether its package is already installed. handleClick stores
 * the ad in the adInfo field, which the inner install receiver and download callback read later,
 * so a newer click replaces the ad they report on. Receivers are registered lazily, at most one of
 * each at a time, and are dropped by releaseReceivers or once the matching package installs.
 */
package adsdk.core.internal.impl.components.click;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.click.ClickEventType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import app.lifecycle.AdInfoCache;
import app.ad.install.ApkDownloadListener;
import adsdk.core.internal.impl.components.download.DownloadReceiver;
import app.ad.install.DownloadTask;
import app.ad.install.InstallManager;
import app.launch2.LauncherFactory;
import ad.install.PopupAdManager;
import ad.common.AdGlobalConfig;
import ad.report2.AdMonitorReporter;
import app.ads.core.AdSdk;
import app.ads.core.Logger2;
import app.ads.core.Md5Util;
import app.ads.core.StorageDirs;
import app.ads.core.ThreadPools;
import app.device.info.DeviceInfo;
import app.download.util.file.ApkInstallUtils;

public class AdClickHandler<T extends BaseAdInfo> {
    /**
     * Receives every launch, download and install event reported for the current ad.
     */
    public AdMonitorReporter<T> eventTracker;
    /**
     * Last ad passed to handleClick; InstallReceiver and DownloadCallbackProxy read it when their
     * callbacks arrive, which can be long after the click.
     */
    public T adInfo;
    /**
     * Time in milliseconds of the last click that allowClick let through; it starts at 0, so the
     * first click always passes.
     */
    public long lastClickTime;
    public Context context;
    /**
     * Proxy built with no inner listener, so its forwarding branches do nothing unless this field
     * is replaced; it is handed both to DownloadReceiver and to the install manager.
     */
    public ApkDownloadListener downloadListener = new DownloadCallbackProxy(null);
    public AdGlobalConfig downloadHelper;
    /**
     * Set on registration and cleared only after a successful unregister; the null check on this
     * field keeps registration to one instance.
     */
    public InstallReceiver installReceiver;
    public DownloadReceiver downloadReceiver;
    public DownloadTask downloadTask;

    /**
     * Keeps the application context so the handler does not hold an Activity, and every receiver
     * here is registered and unregistered on that same context.
     */
    public AdClickHandler(Context context, AdMonitorReporter<T> eventTracker) {
        this.context = context.getApplicationContext();
        this.eventTracker = eventTracker;
        this.downloadHelper = new AdGlobalConfig(AdSdk.getAppContext());
    }

    /**
     * Runs the same click-area check as onClick but without dispatching. It returns false for a
     * null ad or when the area maps to CLICK_DISABLE, logging which kind of ad was blocked, and a
     * null area is always allowed.
     */
    public boolean checkClickEnabled(T adinfo, ClickAreaType clickAreaType) {
        if (adinfo == null) {
            Logger2.errorMessage(HexDecryptUtils.decrypt(new byte[]{}, 163),
                    HexDecryptUtils.decrypt(new byte[]{}, 113));
            return  false;
        }
        if (clickAreaType != null && ClickEventType.typeOf(clickAreaType, adinfo) == ClickEventType.CLICK_DISABLE) {
            String message = null;
            String tag = null;
            if (adinfo.isAppDownloadAd()) {
                message = HexDecryptUtils.decrypt(new byte[]{}, 144) + clickAreaType.getDescribe()
                        + HexDecryptUtils.decrypt(new byte[]{}, 209);
                tag = Base64DecryptUtils.decrypt(new byte[]{}, 223);
            }else {
                message = HexDecryptUtils.decrypt(new byte[]{}, 179) + clickAreaType.getDescribe()
                        + HexDecryptUtils.decrypt(new byte[]{}, 201);
                tag = Base64DecryptUtils.decrypt(new byte[]{}, 184);
            }
            Logger2.debugMessage(tag, message);
            return false;
        }
        return true;
    }
    // Lets at most one click through per second.
    public final boolean allowClick() {
        long currentTime = System.currentTimeMillis();
        // The test is strictly greater: with lastClickTime 5000, a click at 6000 is rejected
        // because 1000 is not > 1000. A click at 6001 passes and becomes the new reference, while
        // rejected clicks leave the reference unchanged.
        if (currentTime - lastClickTime > 1000) {
            lastClickTime = currentTime;
            return true;
        }
        return false;
    }
    /**
     * Unregistering a receiver that is not registered throws, so both calls share one try. If the
     * first unregister fails, the install receiver stays registered.
     */
    public void releaseReceivers() {
        try {
            if (downloadReceiver != null) {
                downloadReceiver.clearListener();
                context.unregisterReceiver(downloadReceiver);
                downloadReceiver = null;
            }
            if (installReceiver != null) {
                context.unregisterReceiver(installReceiver);
                installReceiver = null;
            }
        }catch (Exception e) {
            Logger2.errorMessage(HexDecryptUtils.decrypt(new byte[]{}, 103),
                    HexDecryptUtils.decrypt(new byte[]{}, 15));
        }
    }
    /**
     * Opens the in-app web page only when the ad has a landing URL; a failure to start the
     * activity is logged, not thrown.
     */
    public final void openWebView(Context context, T adInfo) {
        if (adInfo == null) {
            return;
        }
        try {
            if (TextUtils.isEmpty(adInfo.getLandingPageUrl())) return;
            // Only the id goes into the intent, so the full ad is stored in AdInfoCache under that
            // same id beforehand.
            AdInfoCache.put(adInfo.getId(), adInfo);
            Intent intent = new Intent(context, WebViewActivity.class);
            // NEW_TASK is required when starting an activity from a non-Activity context, such as
            // the application context held here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 52), adInfo.getId());
            intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 0),
                    Base64DecryptUtils.decrypt(new byte[]{}, 245));
            context.startActivity(intent);
            Logger2.infoMessage(Base64DecryptUtils.decrypt(new byte[]{}, 253),
                    Base64DecryptUtils.decrypt(new byte[]{}, 110));
        } catch (Exception e) {
            Logger2.errorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 149),
                    Base64DecryptUtils.decrypt(new byte[]{}, 30), e);
        }
    }
    /**
     * Returns true only when the URL starts with one of the two supported prefixes, the host
     * package passes the version check, and startActivity does not throw. An empty or null URL
     * returns false before any intent is built.
     */
    public final boolean openDeeplinkUrl(String landingUrl) {
        boolean isScheme = !TextUtils.isEmpty(landingUrl) && hasSupportedScheme(landingUrl);
        if (isScheme && isHostVersionSupported(context)) {
            try {
                Intent intent = new Intent();
                intent.setData(Uri.parse(landingUrl));
                // Restricts the intent to one package; if that package has no matching activity,
                // startActivity throws and the method returns false.
                intent.setPackage(HexDecryptUtils.decrypt(new byte[]{}, 166));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                context.getApplicationContext().startActivity(intent);
                return true;
            }catch (Exception e) {
                Logger2.errorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 117),
                        HexDecryptUtils.decrypt(new byte[]{}, 89), e);
                return false;
            }
        }
        return false;
    }
    /**
     * Branches on isAppDownloadAd. For an installed app it tries the deeplink, falls back to
     * launching by package name, and returns. For an app that is not installed it registers
     * receivers and tries a URL through openDeeplinkUrl, or downloads directly when there is no
     * URL. Other ads try a non-empty deeplink. Any path that does not return ends in openLanding.
     */
    public final void handleClick(T adInfo) {
        if (adInfo == null) {
            Logger2.errorMessage(Base64DecryptUtils.decrypt(new byte[]{}, 158),
                    Base64DecryptUtils.decrypt(new byte[]{}, 99));
            return;
        }
        // Must be stored before any receiver is registered below, because InstallReceiver
        // dereferences this field when a broadcast arrives.
        this.adInfo = adInfo;
        // Computed once here and passed to openLanding, where a match forces the deeplink route
        // even for http or https URLs.
        boolean targetTypeMatches = TextUtils.equals(HexDecryptUtils.decrypt(new byte[]{}, 224),
                adInfo.getJumpTargetType());
        if (adInfo.isAppDownloadAd()) {
            if (DeviceInfo.isPackageInstalled(context, adInfo.getPackageName())) {
                if (!tryOpenDeeplink(adInfo)) {
                    startAppLaunch(adInfo);
                }else {
                    // Success is reported as a deeplink launch or a package-name launch, depending
                    // on whether the ad has a deeplink; startAppLaunch reports its own events.
                    eventTracker.report(TextUtils.isEmpty(adInfo.getDeeplink()) ? AdEvent.APP_LAUNCH_SUCCESS_PACKAGENAME : AdEvent.APP_LAUNCH_SUCCESS_DEEPLINK, adInfo);
                }
                return;
            }
            // For example, floatCardData "" and landingPageUrl "" give an empty url, so no
            // download receiver is registered and startDownload runs at once. A non-empty url that
            // openDeeplinkUrl cannot open falls through to openLanding instead of downloading.
            String url = !TextUtils.isEmpty(adInfo.getFloatCardData()) ? adInfo.getFloatCardData() : adInfo.getLandingPageUrl();
            String message = Base64DecryptUtils.decrypt(new byte[]{}, 190) + url
                    + Base64DecryptUtils.decrypt(new byte[]{}, 30);
            Logger2.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 9), message);
            // Registered before the branch, so the receiver is in place for both the URL path and
            // the direct-download path.
            registerInstallReceiver();
            if (!TextUtils.isEmpty(url)) {
                registerDownloadReceiver(adInfo.getPackageName());
                if (openDeeplinkUrl(url)) {
                    return;
                }
            }else {
                startDownload(adInfo);
                return;
            }
        }else {
            if (!TextUtils.isEmpty(adInfo.getDeeplink()) && tryOpenDeeplink(adInfo)) {
                eventTracker.report(AdEvent.APP_LAUNCH_SUCCESS_DEEPLINK, adInfo);
                return;
            }
        }
        openLanding(adInfo, targetTypeMatches);
    }

    /**
     * Only the first call registers; later calls see the field set and do nothing until it is
     * cleared. The filter matches two actions on one data scheme at high priority.
     */
    public final void registerInstallReceiver() {
        if (installReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
            filter.addAction(HexDecryptUtils.decrypt(new byte[]{}, 144));
            filter.addAction(Base64DecryptUtils.decrypt(new byte[]{}, 208));
            filter.addDataScheme(HexDecryptUtils.decrypt(new byte[]{}, 165));
            installReceiver = new InstallReceiver();
            // The three-argument overload with an export flag exists from API 33. Marking the
            // receiver not exported keeps other apps from sending to it, while the older form has
            // no such flag.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(installReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(installReceiver, filter);
            }
        }
    }
    /**
     * Runs on the shared worker pool and reads the adInfo field at run time, not at call time. The
     * path is the external storage directory plus a fixed segment, the MD5 of the action URL and a
     * suffix, so each action URL maps to one stable file name.
     */
    public final void sendActionReport() {
        ThreadPools.workPool.execute(new Runnable() {
            @Override
            public void run() {
                String path =  StorageDirs.getExternalDir(context) + HexDecryptUtils.decrypt(new byte[]{}, 142) + Md5Util.md5(adInfo.getActionUrl()) + HexDecryptUtils.decrypt(new byte[]{}, 90);
                ApkInstallUtils.writeLog(path);
            }
        });
    }

    /**
     * Always reports a start event first, then success or failure; a null package name counts as
     * failure without calling launchApp.
     */
    public final void startAppLaunch(T adInfo) {
        eventTracker.report(AdEvent.APP_LAUNCH_START_PACKAGENAME, adInfo);
        if (adInfo.getPackageName() != null && DeviceInfo.launchApp(context, adInfo.getPackageName())) {
            eventTracker.report(AdEvent.APP_LAUNCH_SUCCESS_PACKAGENAME, adInfo);
        }else {
            eventTracker.report(AdEvent.APP_LAUNCH_FAIL_PACKAGENAME, adInfo);
        }
    }
    /**
     * Delegates to the launcher that LauncherFactory creates. packageName may be null, as
     * openLanding passes it, and the log call receives an empty argument array.
     */
    public final boolean openDeeplink(String deeplink, String packageName) {
        Object[] args = {};
        Logger2.debugObjects(HexDecryptUtils.decrypt(new byte[]{}, 147), args);
        return LauncherFactory.create().launch(context, deeplink, packageName);
    }

    /**
     * Reads the installed version code of one fixed package and compares it with a fixed minimum;
     * openDeeplinkUrl will not launch below that minimum.
     */
    public boolean isHostVersionSupported(Context context) {
        int versionCode = DeviceInfo.getVersionCode(context, HexDecryptUtils.decrypt(new byte[]{}, 139));
        return versionCode >= 1914670;
    }

    /**
     * Returns true without calling openDeeplink when downloadHelper.isValid accepts the ad's
     * validation info, package and deeplink; otherwise it returns openDeeplink's result. Any
     * Throwable, including one from a null ad, is logged and turned into false.
     */
    public final boolean tryOpenDeeplink(BaseAdInfo adInfo) {
        try {
            String deeplink = adInfo.getDeeplink();
            if (!downloadHelper.isValid(adInfo.getValidationInfo(), adInfo.getPackageName(), deeplink)) {
                return openDeeplink(adInfo.getDeeplink(), adInfo.getPackageName());
            }
            return true;
        }catch (Throwable e) {
            Logger2.errorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 176),
                    Base64DecryptUtils.decrypt(new byte[]{}, 24), e);
            return false;
        }
    }
    /**
     * Does nothing for an empty landing URL. Otherwise it reports the H5 start event, opens an
     * http or https URL in WebViewActivity unless targetTypeMatches is set, and sends any other
     * URL to openDeeplink with no package.
     */
    public final void openLanding(T adInfo, boolean targetTypeMatches) {
        String landingUrl = adInfo.getLandingPageUrl();
        if (TextUtils.isEmpty(landingUrl)) return;
        eventTracker.report(AdEvent.APP_H5_LAUNCH_START, adInfo);
        if (URLUtil.isNetworkUrl(landingUrl) && !targetTypeMatches) {
            openWebView(context, adInfo);
        }else {
            openDeeplink(adInfo.getLandingPageUrl(), null);
        }
    }
    /**
     * The throttle runs on the caller's thread, so a rejected click never reaches the pool;
     * accepted clicks run handleClick on the worker pool.
     */
    public void onAdClick(final T adInfo) {
        if (!allowClick()) return;
        ThreadPools.workPool.execute(new Runnable() {
            @Override
            public void run() {
                handleClick(adInfo);
            }
        });
    }
    /**
     * Same as the first half of releaseReceivers but leaves the install receiver registered;
     * exceptions are logged.
     */
    public void releaseDownloadReceiver() {
        try {
            if (downloadReceiver != null) {
                downloadReceiver.clearListener();
                context.unregisterReceiver(downloadReceiver);
                downloadReceiver = null;
            }
        }catch (Exception e) {
            Logger2.errorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 193),
                    HexDecryptUtils.decrypt(new byte[]{}, 118), e);
        }
    }

    /**
     * A plain, case-sensitive prefix test against two fixed strings; callers must pass a non-null
     * URL.
     */
    public final boolean hasSupportedScheme(String landingUrl) {
        return landingUrl.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 126)) ||
                landingUrl.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 95));
    }

    /**
     * A null area skips all filtering and dispatches without setting a click event type. Otherwise
     * ClickEventType.typeOf decides: CLICK_DISABLE logs and drops the click, and every other type
     * is logged, stored on the ad and dispatched through onAdClick.
     */
    public void onClick(T adInfo, ClickAreaType clickAreaType) {
        if (adInfo == null) {
            Logger2.errorMessage(Base64DecryptUtils.decrypt(new byte[]{}, 155),
                    Base64DecryptUtils.decrypt(new byte[]{}, 10));
            return;
        }
        String message = null;
        String tag = null;
        if (clickAreaType == null) {
            Logger2.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 243),
                    HexDecryptUtils.decrypt(new byte[]{}, 5));
            onAdClick(adInfo);
            return;
        }
        ClickEventType clickEventType = ClickEventType.typeOf(clickAreaType, adInfo);
        if (clickEventType == ClickEventType.CLICK_DISABLE) {
            if (adInfo.isAppDownloadAd()) {
                message = Base64DecryptUtils.decrypt(new byte[]{}, 144) + clickAreaType.getDescribe()
                        + HexDecryptUtils.decrypt(new byte[]{}, 74);
                tag = Base64DecryptUtils.decrypt(new byte[]{}, 183);
            }else {
                message = Base64DecryptUtils.decrypt(new byte[]{}, 132) + clickAreaType.getDescribe()
                        + Base64DecryptUtils.decrypt(new byte[]{}, 147);
                tag = Base64DecryptUtils.decrypt(new byte[]{}, 146);
            }
            Logger2.debugMessage(tag, message);
            return;
        }
        switch (clickEventType) {
            case CLICK_AUTO_DOWNLOAD:
                Logger2.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 96),
                        HexDecryptUtils.decrypt(new byte[]{}, 205) + clickAreaType.getDescribe()
                        + Base64DecryptUtils.decrypt(new byte[]{}, 70));
                break;
            case CLICK_NO_AUTO_DOWNLOAD:
                Logger2.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 196),
                        Base64DecryptUtils.decrypt(new byte[]{}, 234) + clickAreaType.getDescribe()
                        + HexDecryptUtils.decrypt(new byte[]{}, 198));
                break;
            case DEFAULT:
                if (adInfo.isAppDownloadAd()) {
                    message = HexDecryptUtils.decrypt(new byte[]{}, 96) + clickAreaType.getDescribe()
                            + HexDecryptUtils.decrypt(new byte[]{}, 217);
                    tag = Base64DecryptUtils.decrypt(new byte[]{}, 234);
                }else {
                    message = Base64DecryptUtils.decrypt(new byte[]{}, 253) + clickAreaType.getDescribe()
                            + HexDecryptUtils.decrypt(new byte[]{}, 171);
                    tag = HexDecryptUtils.decrypt(new byte[]{}, 88);
                }
                Logger2.debugMessage(tag, message);
                break;
            default:
                break;
        }
        adInfo.setClickEventType(clickEventType);
        onAdClick(adInfo);
    }

    /**
     * Returns a copy made via JSON, or null for a null ad; onStart stamps the download start time
     * on this copy rather than on the live ad.
     */
    public final BaseAdInfo cloneInfo(BaseAdInfo adInfo) {
        if (adInfo != null) return adInfo.cloneByJson();
        return null;
    }
    /**
     * Does nothing if the listener has been set to null, or if a receiver already exists, so a
     * second click keeps the first receiver and the package it was built with. On API 33 and up
     * this receiver is registered as exported, unlike the install receiver.
     */
    public final void registerDownloadReceiver(String packageName) {
        if (downloadListener == null) {
            return;
        }
        if (downloadReceiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Base64DecryptUtils.decrypt(new byte[]{}, 59));
            downloadReceiver = new DownloadReceiver(packageName);
            downloadReceiver.setListener(downloadListener);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(downloadReceiver, intentFilter, Context.RECEIVER_EXPORTED);
            } else {
                context.registerReceiver(downloadReceiver, intentFilter);
            }
        }
    }
    // Reuses a finished, valid download if there is one; otherwise starts a new one.
    public final void startDownload(T adInfo) {
        // A task that is still installing blocks both branches. Otherwise a new download starts
        // unless the previous task finished successfully and its file passes isValidApk, in which
        // case that task is installed again. With downloadTask null, the first test of the inner
        // condition is already true, so isValidApk is never reached with a null task.
        if (!(downloadTask != null && downloadTask.installing)) {
            if (!(downloadTask != null && downloadTask.status == DownloadTask.STATUS_SUCCESSFUL)  || !ApkInstallUtils.isValidApk(downloadTask.filePath)) {
                downloadTask = InstallManager.getInstance().startInstall(context, adInfo, downloadListener);
            } else if (downloadTask != null) {
                downloadTask.install();
            }
        }
    }

    /**
     * Reacts only to the two actions registered in registerInstallReceiver, and only when the
     * scheme-specific part of the broadcast data equals the current ad's package. On a match it
     * reports install success, removes both receivers, may launch the app, and writes the action
     * log.
     */
    public class InstallReceiver extends BroadcastReceiver {
        public InstallReceiver() {}
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }
            String action = intent.getAction();
            if ((action.equals(HexDecryptUtils.decrypt(new byte[]{}, 144))
                    || action.equals(Base64DecryptUtils.decrypt(new byte[]{}, 208))) && intent.getData() != null) {
                String packageName = intent.getData().getSchemeSpecificPart();
                if (TextUtils.equals(AdClickHandler.this.adInfo.getPackageName(), packageName)) {
                    Logger2.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 57),
                            Base64DecryptUtils.decrypt(new byte[]{}, 105));
                    eventTracker.report(AdEvent.APP_INSTALL_SUCCESS, AdClickHandler.this.adInfo);
                    releaseDownloadReceiver();
                    try {
                        // A receiver may unregister itself inside onReceive; the catch covers the
                        // case where it was already removed.
                        AdClickHandler.this.context.unregisterReceiver(AdClickHandler.this.installReceiver);
                        AdClickHandler.this.installReceiver = null;
                    } catch (IllegalArgumentException iae) {
                        Logger2.errorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 185),
                                HexDecryptUtils.decrypt(new byte[]{}, 101), iae);
                    }
                    // Only ads for which isAA is true get a launch after install. It runs on the
                    // worker pool, re-reads the adInfo field, and reports a deeplink or
                    // package-name success, or a deeplink failure.
                    if (AdClickHandler.this.adInfo.isAA()) {
                        ThreadPools.workPool.execute(new Runnable() {
                            @Override
                            public void run() {
                                if (eventTracker == null || AdClickHandler.this.adInfo == null) {
                                    return;
                                }
                                AdEvent event;
                                if (tryOpenDeeplink(adInfo)) {
                                    event = TextUtils.isEmpty(adInfo.getDeeplink()) ? AdEvent.APP_LAUNCH_SUCCESS_PACKAGENAME : AdEvent.APP_LAUNCH_SUCCESS_DEEPLINK;
                                }else {
                                    event = AdEvent.APP_LAUNCH_FAIL_DEEPLINK;
                                }
                                eventTracker.report(event, adInfo);
                            }
                        });
                    }
                    sendActionReport();
                }
            }
        }
    }

    /**
     * Every callback logs, and most report an event for the adInfo field. onStart, onSuccess,
     * onProgress, onFail and onPaused also forward to the inner listener when one is set, while
     * onCancel, onStatus, onInstallStart and onInstallSuccess do not forward.
     */
    public class DownloadCallbackProxy implements ApkDownloadListener {
        public ApkDownloadListener helperListener;
        public DownloadCallbackProxy(ApkDownloadListener listener) {
            this.helperListener = listener;
        }
        @Override
        public void onStart(DownloadTask task) {
            Logger2.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 212),
                    HexDecryptUtils.decrypt(new byte[]{}, 61));
            // cloneInfo returns null when no ad is stored, and cacheInfo is still called with that
            // null.
            BaseAdInfo clonedInfo = cloneInfo(adInfo);
            if (clonedInfo != null) {
                clonedInfo.setDownloadStartTime(System.currentTimeMillis());
            }
            PopupAdManager.getInstance().cacheInfo(clonedInfo);
            eventTracker.report(AdEvent.APP_START_DOWNLOAD, adInfo);
            if (helperListener != null) {
                helperListener.onStart(task);
            }
        }
        @Override
        public void onCancel() {
            Logger2.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 152),
                    Base64DecryptUtils.decrypt(new byte[]{}, 251));
            eventTracker.report(AdEvent.APP_DOWNLOAD_CANCEL, adInfo);
        }
        /**
         * Every status value, whatever it is, is reported as APP_INSTALL_FAIL.
         */
        @Override
        public void onStatus(int status) {
            String msg = HexDecryptUtils.decrypt(new byte[]{}, 149) + status;
            Logger2.errorMessage(Base64DecryptUtils.decrypt(new byte[]{}, 211), msg);
            eventTracker.report(AdEvent.APP_INSTALL_FAIL, adInfo);
        }
        /**
         * Reports success and forwards before installing. Installation starts only when isValidApk
         * accepts the file, with APP_INSTALL_START reported just before installApk.
         */
        @Override
        public void onSuccess(DownloadTask task, String filePath) {
            Object[] args = {};
            Logger2.debugObjects(HexDecryptUtils.decrypt(new byte[]{}, 181), args);
            eventTracker.report(AdEvent.APP_DOWNLOAD_SUCCESS, adInfo);
            if (helperListener != null) {
                helperListener.onSuccess(task, filePath);
            }
            if (ApkInstallUtils.isValidApk(filePath)) {
                eventTracker.report(AdEvent.APP_INSTALL_START, adInfo);
                DeviceInfo.installApk(context, filePath);
            }
        }
        @Override
        public void onProgress(DownloadTask task, int progress) {
            Object[] args = {};
            Logger2.debugObjects(HexDecryptUtils.decrypt(new byte[]{}, 220), args);
            if (helperListener != null) {
                helperListener.onProgress(task, progress);
            }
        }
        @Override
        public void onFail(DownloadTask task, int reason) {
            Object[] args = {};
            Logger2.debugObjects(Base64DecryptUtils.decrypt(new byte[]{}, 157), args);
            eventTracker.report(AdEvent.APP_DOWNLOAD_FAIL, adInfo);
            if (helperListener != null) {
                helperListener.onFail(task, reason);
            }
        }
        @Override
        public void onPaused(DownloadTask task) {
            Logger2.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 179),
                    HexDecryptUtils.decrypt(new byte[]{}, 167));
            if (helperListener != null) {
                helperListener.onPaused(task);
            }
        }
        @Override
        public void onInstallStart() {
            Logger2.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 194),
                    Base64DecryptUtils.decrypt(new byte[]{}, 166));
            eventTracker.report(AdEvent.APP_INSTALL_START, adInfo);
        }
        /**
         * Only logs; install success is reported by InstallReceiver when the package broadcast
         * arrives.
         */
        @Override
        public void onInstallSuccess() {
            Logger2.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 158),
                    HexDecryptUtils.decrypt(new byte[]{}, 45));
        }
    }
}
