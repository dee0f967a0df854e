/*
 * Queues install-activation popups for downloaded ads and shows each one only once its app is
 * installed, keeping a spacing interval between popups. enqueue gathers entries in pendingItems
 * and debounces them through a main-looper Handler. collectPending then saves them to RecordStore
 * on a work-pool thread and runs the queue. runQueue drains RecordStore one record at a time on a
 * single looping worker: it checks the cache window and install state, waits out the spacing
 * interval and for a focused activity, then posts showPopup to the main thread. It sleeps while
 * running is set, until onDismissed clears it.
 */
package ad.install;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.activate.ActivatePopupStyleType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import ad.common.AdGlobalConfig;
import app.ads.core.AdSdk;
import app.ads.core.Logger2;
import app.ads.core.ThreadPools;
import app.util.MainThreadRunner;
import app.analytics2.AnalyticsTracker;
import app.device.info.DeviceInfo;
import ad.install.popup.PopupController;
import app.launch2.LauncherFactory;
import app.lifecycle.CurrentActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PopupAdManager {

    /**
     * The handler's only message: run collectPending once a burst of enqueue calls has settled.
     */
    private static final int MSG_ENQUEUE = 1001;


    /**
     * Ad infos keyed by package name for outside callers. A later cacheInfo for the same package
     * replaces the earlier entry, and nothing else in this class reads the map.
     */
    private final Map<String, BaseAdInfo> adInfos = new HashMap<>();
    /**
     * Entries waiting to move into RecordStore. They are keyed by ad id, so enqueuing the same ad
     * twice keeps only the latest; collectPending empties the map.
     */
    private final Map<Long, InstallAdInfo> pendingItems = new HashMap<>();


    /**
     * Bound to the main looper, so the debounced MSG_ENQUEUE is handled on the main thread while
     * the queue itself runs on the work pool.
     */
    private final PopupHandler handler = new PopupHandler(Looper.getMainLooper(), this);
    /**
     * 弹窗实例
     */
    private PopupController popupDialog;
    /**
     * 弹窗显示锁
     */
    private boolean running;
    /**
     * 循环锁
     */
    private boolean looping;
    /**
     * 有新的待处理记录时中断当前等待
     */
    private boolean waitingForActivity;
    /**
     * Asked first when the user taps open; reportInvalid launches the target itself only if this
     * reports false.
     */
    private AdGlobalConfig helper;

    public PopupAdManager() {
        helper = new AdGlobalConfig(AdSdk.getAppContext());
    }


    /**
     * Returning true ends runQueue's wait for the foreground. Any non-zero pop scene qualifies at
     * once; scene 0 needs the focused activity to be the one where the download started.
     */
    public boolean canSkip(InstallAdInfo info) {
        return info.getPopScene() != 0 || isCurrentActivity(info);
    }

    /**
     * True only while the install cache window is still open and the package is already installed,
     * so a package not yet installed gives false even inside the window. runQueue also calls this
     * with a future time to test whether the window will still be open after the spacing wait.
     */
    public boolean shouldShow(InstallAdInfo info, long nowMillis) {
        if (isIntervalElapsed(info, nowMillis)) {
            return false;
        }
        if (!DeviceInfo.isPackageInstalled(AdSdk.getApplication(), info.getPackageName())) {
            return false;
        }
        return true;
    }

    /**
     * Example: download started at 1,000 ms with a 3,600,000 ms cache window. At 3,600,999 ms this
     * is false; at 3,601,000 ms it is true and the record is dropped.
     */
    public boolean isIntervalElapsed(InstallAdInfo info, long nowMillis) {
        if (nowMillis - info.getDownloadStartTime() >= info.getInstallCacheMillis()) {
            return true;
        }
        return false;
    }


    /**
     * False when no activity is tracked. Otherwise only class names are compared, so a different
     * instance of the same activity class still matches.
     */
    private boolean isCurrentActivity(InstallAdInfo info) {
        Activity currentActivity = CurrentActivity.getInstance().get();
        if (currentActivity == null) {
            return false;
        } else {
            return TextUtils.equals(info.getDownloadStartActivityClassName(), currentActivity.getClass().getName());
        }
    }

    /**
     * Runs on the main thread. Any open popup is dismissed before the new controller is created
     * and stored, so popupDialog holds at most the newest one. The callback owns the lifecycle:
     * onShown removes the record and stores a spacing time, and onDismissed releases the running
     * lock that runQueue sleeps on.
     */
    private void showPopup(InstallAdInfo info, final ActivatePopupStyleType type, final long nowMillis) {
        AnalyticsTracker.trackEvent(info.getUpId(), HexDecryptUtils.decrypt(new byte[]{}, 146), isCurrentActivity(info) ? Base64DecryptUtils.decrypt(new byte[]{}, 75) : Base64DecryptUtils.decrypt(new byte[]{}, 182), nowMillis, "");
        dismissDialog();
        PopupController dialog = type.create();
        popupDialog = dialog;
        dialog.show(info, new PopupController.PopupCallback() {
            @Override
            public void onShown() {
                AnalyticsTracker.trackEvent(info.getUpId(), Base64DecryptUtils.decrypt(new byte[]{}, 40),
                        type == ActivatePopupStyleType.POPUP_A ? HexDecryptUtils.decrypt(new byte[]{}, 238) : Base64DecryptUtils.decrypt(new byte[]{}, 237),
                        nowMillis, "");

                // Record removal and the stored time happen on the work pool, off the main thread.
                // Storing now plus popExposedMillis makes spacing count from that later point
                // until dismissal overwrites it; e.g. an exposed time of 5,000 ms starts the
                // interval 5,000 ms after showing.
                ThreadPools.workPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        RecordStore.removeRecord(info);
                        RecordStore.putStoredLong(System.currentTimeMillis() + info.getPopExposedMillis());
                    }
                });
            }

            @Override
            public void onOpenClicked(View view) {
                AnalyticsTracker.trackEvent(info.getUpId(), Base64DecryptUtils.decrypt(new byte[]{}, 170),
                        HexDecryptUtils.decrypt(new byte[]{}, 245), nowMillis, "");
                // The dialog is closed before the target is opened.
                dismissDialog();
                reportInvalid(info);
            }

            @Override
            public void onCancelClicked(View view) {
                // Cancel only closes the dialog; onShown has already removed the record.
                dismissDialog();
            }

            @Override
            public void onDismissed() {
                // Clearing running lets the sleeping runQueue loop move on to the next record.
                running = false;
                popupDialog = null;
                AnalyticsTracker.trackEvent(info.getUpId(), Base64DecryptUtils.decrypt(new byte[]{}, 188),
                        HexDecryptUtils.decrypt(new byte[]{}, 168),
                        nowMillis, "");

                ThreadPools.workPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The dismissal time replaces the value stored on show, so the next
                        // popup's spacing is measured from when this one closed.
                        RecordStore.putStoredLong(System.currentTimeMillis());
                    }
                });
            }
        });
    }

    /**
     * Hands the validation info, package name and deeplink to the validation channel. If the
     * channel did not open the target, LauncherFactory launches it with the deeplink and package
     * name. Any throwable is caught and logged, so a failed launch never reaches the dialog
     * callback.
     */
    private void reportInvalid(InstallAdInfo info) {
        try {
            String bundlePackage = info.getDeeplink();
            String packageName = info.getPackageName();
            String validationInfo = info.getValidationInfo();
            if (!helper.isValid(validationInfo, packageName, bundlePackage)) {
                LauncherFactory.create().launch(AdSdk.getApplication(), bundlePackage, packageName);
            }
        } catch (Throwable e) {
            Logger2.errorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 32), HexDecryptUtils.decrypt(new byte[]{}, 55), e);
        }
    }

    /**
     * The field is nulled after dismissing, so a later call does not dismiss the same dialog
     * again.
     */
    private void dismissDialog() {
        if (popupDialog != null) {
            popupDialog.dismiss();
            popupDialog = null;
        }
    }

    /**
     * 供外部调用
     */
    public void cacheInfo(BaseAdInfo info) {
        // Null infos and infos without a package name are ignored, because the package name is the
        // key.
        if (info == null) {
            return;
        }
        String packageName = info.getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        adInfos.put(packageName, info);
    }

    /**
     * 供外部调用
     */
    public BaseAdInfo removeInfo(String packageName) {
        // Returns null when nothing was cached for the package.
        return adInfos.remove(packageName);
    }

    public void enqueue(BaseAdInfo info, long downloadStartTime) {
        // Only ads flagged for popup activation are queued.
        if (info == null || !info.isPopupActivate()) {
            return;
        }

        InstallAdInfo installInfo = InstallAdInfo.fromAdInfo(info, downloadStartTime);
        // fromAdInfo may return null, which also drops the ad.
        if (installInfo == null) {
            return;
        }
        pendingItems.put(installInfo.getAdId(), installInfo);
        // Debounce: each call cancels the pending message and schedules a new one 300 ms out. A
        // burst of enqueues therefore yields a single collectPending 300 ms after the last call.
        handler.removeMessages(MSG_ENQUEUE);
        handler.sendEmptyMessageDelayed(MSG_ENQUEUE, 300);
    }

    /**
     * Pending entries move into RecordStore in onPrepare, which runs before runQueue checks
     * looping. New records are therefore saved even when a queue run is already active.
     */
    private void collectPending() {
        runQueue(new QueueCallback() {
            @Override
            public void onPrepare() {
                List<InstallAdInfo> records = new ArrayList<>();
                for (Map.Entry<Long, InstallAdInfo> entry : pendingItems.entrySet()) {
                    InstallAdInfo value = entry.getValue();
                    if (value == null) {
                        continue;
                    }
                    records.add(value);
                }
                pendingItems.clear();
                // Set when new records arrived, so an active wait loop drops its current record
                // and restarts from RecordStore's first record.
                waitingForActivity = !records.isEmpty();
                RecordStore.saveRecords(records, true);
            }

            @Override
            public void onDone() {

            }
        });
    }

    public void startQueue() {
        runQueue(null);
    }

    /**
     * All work happens on a work-pool thread, and onPrepare always runs first. If a loop is
     * already active, the call ends with onDone right away, and the running loop picks up whatever
     * onPrepare stored. Otherwise this thread owns the loop until RecordStore is empty, then
     * clears looping and calls onDone.
     */
    public void runQueue(final QueueCallback callback) {
        ThreadPools.workPool.execute(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onPrepare();
                }

                if (looping) {
                    if (callback != null) {
                        callback.onDone();
                    }
                    return;
                }
                looping = true;


                while (!RecordStore.isEmpty()) {
                    // 暂停一段时间
                    if (running) {
                        // While a popup is on screen, the loop polls every 300 ms instead of
                        // taking the next record.
                        try {
                            Thread.sleep(300);
                        } catch (Exception e) {
                            Logger2.errorMessage(Base64DecryptUtils.decrypt(new byte[]{}, 73), e.getMessage());
                        }
                        continue;
                    }

                    InstallAdInfo info = RecordStore.getFirstRecord();
                    // A null first record empties the whole store.
                    if (info == null) {
                        RecordStore.clear();
                        continue;
                    }
                    // Despite its name, this is the current time, used as now for every check in
                    // this pass.
                    long downloadStartTime = System.currentTimeMillis();
                    boolean intervalElapsed = isIntervalElapsed(info, downloadStartTime);
                    // An expired or uninstalled record skips tryShow and is removed at the bottom
                    // of the loop.
                    boolean shouldShow = !intervalElapsed && shouldShow(info, downloadStartTime);
                    //弹窗是否展示
                    tryShow:
                    if (shouldShow) {
                        long exposedIntervalMillis = info.getPopExposedIntervalMillis();
                        long storedLong = RecordStore.getStoredLong();
                        long limit = downloadStartTime - storedLong;
                        // Spacing example: interval 60,000 ms, stored time 970,000, now 1,000,000.
                        // limit is 30,000, so the record is checked at 1,060,000 and, if still
                        // showable, the thread sleeps 30,000 ms. A stored time in the future gives
                        // a negative limit and a longer sleep.
                        if (limit < exposedIntervalMillis) {
                            // 判断时间间隔内是否可以弹窗
                            long deltaEffectiveTime = downloadStartTime + exposedIntervalMillis;
                            if (!shouldShow(info, deltaEffectiveTime)) {
                                // Leaving tryShow here falls through to removing the record, since
                                // it would expire during the wait.
                                break tryShow;
                            }
                            try {
                                // 睡眠剩余时间
                                Thread.sleep(exposedIntervalMillis - limit);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                        // 判断其他应用是否在使用
                        waitLoop:
                        for (; ; ) {
                            // New records interrupt the wait. The flag is cleared below, and the
                            // loop restarts without removing this record.
                            if (waitingForActivity) {
                                break;
                            }
                            do {
                                // 获取当前栈顶的Activity
                                Activity currentActivity = CurrentActivity.getInstance().get();
                                // With no tracked activity, or one without window focus, break
                                // only leaves the do-while and reaches the 300 ms sleep, so
                                // waiting goes on.
                                if (currentActivity == null) {
                                    break;
                                }
                                // 如果Activity 不在前台运行，直接在睡眠一段时间
                                if (!currentActivity.hasWindowFocus()) {
                                    break;
                                }

                                // Only a focused activity that passes canSkip ends the wait and
                                // leads to showing.
                                if (canSkip(info)) {
                                    break waitLoop;
                                }
                            } while (false);
                            try {
                                Thread.sleep(300);
                            } catch (InterruptedException e) {
                                Logger2.errorMessage(HexDecryptUtils.decrypt(new byte[]{}, 142), e.getMessage());
                            }

                        }
                        if (waitingForActivity) {
                            waitingForActivity = false;
                            continue;
                        }

                        // Checked again with the current time, because the waits above may have
                        // outlasted the cache window or seen the app uninstalled.
                        if (shouldShow(info, System.currentTimeMillis())) {
                            // Set before posting, so the next pass sleeps instead of picking up
                            // the same record. The record stays in the store until onShown removes
                            // it.
                            running = true;
                            MainThreadRunner.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The style comes from the record's popStyle, and the time
                                    // passed here is the one reported in the popup's events.
                                    showPopup(info,
                                            // 获取弹窗样式
                                            ActivatePopupStyleType.typeOf(info.getPopStyle()),
                                            System.currentTimeMillis());
                                }
                            });
                            continue;
                        }
                    }
                    // Reached when the record is not shown: it expired, is not installed, or would
                    // expire during the spacing wait.
                    RecordStore.removeRecord(info);
                }
                looping = false;
                if (callback != null) {
                    callback.onDone();
                }

            }
        });
    }

    public static PopupAdManager getInstance() {
        return Holder.get();
    }


    /**
     * Holder idiom: INSTANCE is created when getInstance first touches Holder, and class
     * initialization makes that creation happen once.
     */
    private static class Holder {
        static final PopupAdManager INSTANCE = new PopupAdManager();

        static PopupAdManager get() {
            return INSTANCE;
        }
    }

    /**
     * Holds the manager weakly and ignores messages once the reference is cleared.
     */
    static class PopupHandler extends Handler {

        private WeakReference<PopupAdManager> managerRef;

        public PopupHandler(Looper looper, PopupAdManager manager) {
            super(looper);
            managerRef = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            if (managerRef == null) {
                return;
            }
            PopupAdManager manager = managerRef.get();
            if (manager == null) {
                return;
            }
            switch (msg.what) {
                case MSG_ENQUEUE:
                    manager.collectPending();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * onPrepare runs on the work-pool thread before the looping check. onDone runs when the call
     * ends: at once if a loop is already active, otherwise after the store empties.
     */
    public interface QueueCallback {
        void onPrepare();

        void onDone();
    }

}
