/*
 * Collects app-usage events and queues them for upload; init must run first to store the context,
 * fetch remote config, sync time and start the scheduler. Each reportEvent call passes a drop
 * filter, gains common fields, then goes either to the skip-list path or into OfflineEventQueue,
 * with an upload forced once 30 events are queued. Foreground time is kept in resumeTime, which is
 * opened on resume of an IBase activity or by markActive and turned into a duration report on
 * pause.
 */
package app.event.config;

import android.app.Activity;
import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.base.IBase;

import app.util.AppLog;
import app.util.KvStore;
import app.util.TimeSyncManager;
import app.core.DeviceInfo;
import app.core.db.OfflineEventQueue;
import app.core.net.ConfigStore;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class StatsReporter {

    public Context context;
    public static StatsReporter instance;

    /**
     * Start of the open foreground span in TimeSyncManager milliseconds; 0 means no span is open,
     * and the pause handler resets it to 0 after reporting.
     */
    public long resumeTime = 0L;
    public long lastActiveTime = 0L;

    /**
     * Creates the instance on first call and returns that same one afterwards; context stays null
     * until init runs.
     */
    public static StatsReporter getInstance() {
        if (instance == null) {
            instance = new StatsReporter();
        }
        return instance;
    }

    public void saveString(String value) {
        KvStore.putString(HexDecryptUtils.decrypt(new byte[]{}, 33), value);
    }

    /**
     * 初始化服务
     */
    public void init(Context context) {
        AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 24), HexDecryptUtils.decrypt(new byte[]{}, 88));
        this.context = context;
        // All steps share one try, so if any step throws, the later steps are skipped and the
        // error is only logged; for example, a failed fetch leaves the scheduler unstarted.
        try {
            ConfigStore.getInstance().saveInt(Base64DecryptUtils.decrypt(new byte[]{}, 140), 0);
            RemoteConfig.getInstance().fetch();
            TimeSyncManager.getInstance().syncTime();
            OfflineEventQueue.getInstance().init(context);

            ConfigStore.getInstance().markStartTime();
            DeviceInfo.getInstance().refresh();

            ReportConfig.getInstance().loadFromPrefs();
            ReportScheduler.getInstance().startReporting();

            ConfigStore.getInstance().loadExtras();
            ConfigStore.getInstance().loadParams();

        } catch (Throwable e) {
            e.printStackTrace();
            AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 34), HexDecryptUtils.decrypt(new byte[]{}, 201) + e);
        }
    }

    /**
     * 暂停上传
     */
    public void pauseReporting() {
        ConfigStore.getInstance().pauseUpload();
    }

    /**
     * 记录安装时间
     */
    public void recordInstallTime() {
        long savedTime = KvStore.getLong(Base64DecryptUtils.decrypt(new byte[]{}, 201), 0);
        // The write happens only when the read returns 0, which is its default when the key is
        // absent.
        if (savedTime == 0) {
            KvStore.putLong(Base64DecryptUtils.decrypt(new byte[]{}, 238), TimeSyncManager.getInstance().getCurrentTime().getTime());
        }
    }

    /**
     * 设置渠道
     */
    public void setChannel(String channelId) {
        ConfigStore.getInstance().setChannel(channelId);
    }

    /**
     * 记录 Activity 进入前台的时间
     */
    public void onActivityResumed(Activity activity) {
        AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 216), Base64DecryptUtils.decrypt(new byte[]{}, 230) + activity.getLocalClassName());
        // Only IBase activities open a span, and a span that is already open is kept, not
        // restarted.
        if (activity instanceof IBase) {
            if (resumeTime == 0) {
                resumeTime = TimeSyncManager.getInstance().getCurrentTime().getTime();
            }
        }
    }

    /**
     * 标记活跃
     */
    public void markActive() {
        // Unlike onActivityResumed, this opens a span for any caller and always refreshes
        // lastActiveTime.
        lastActiveTime = TimeSyncManager.getInstance().getCurrentTime().getTime();
        if (resumeTime == 0) {
            resumeTime = TimeSyncManager.getInstance().getCurrentTime().getTime();
        }
    }

    /**
     * 上报 Activity 失焦事件
     */
    public void onActivityPaused(Activity activity) {
        AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 236), HexDecryptUtils.decrypt(new byte[]{}, 48) + activity.getLocalClassName());
        if (activity instanceof IBase) {
            AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 221), Base64DecryptUtils.decrypt(new byte[]{}, 154) + resumeTime);
            // The lock makes reading, reporting and clearing resumeTime one step, so two pauses
            // cannot both report the same span.
            synchronized (this) {
                if (resumeTime > 0) {
                    // Example: resumed at 10,000 ms and paused at 25,500 ms gives a duration of
                    // 15,500. A zero or negative result is not reported, but the span is still
                    // cleared.
                    int duration = (int) (TimeSyncManager.getInstance().getCurrentTime().getTime() - resumeTime);
                    resumeTime = 0L;
                    if (duration > 0) {
                        ReportConfig.getInstance().report(duration);
                    }
                }
            }
            OfflineEventQueue.getInstance().uploadEvents();
        }
    }

    /**
     * 获取当日标志
     */
    public String getDailyFlag() {
        // Example: an install 10 hours ago gives a diff of 36,000,000 ms, under the 86,400,000 ms
        // day, so the first flag is returned. With no stored time the read gives 0, the diff
        // equals the current epoch time, and the second flag is returned.
        long now = TimeSyncManager.getInstance().getCurrentTime().getTime();
        long installTime = KvStore.getLong(Base64DecryptUtils.decrypt(new byte[]{}, 238), 0);
        long diff = now - installTime;
        if (diff < 24 * 60 * 60 * 1000) {
            return Base64DecryptUtils.decrypt(new byte[]{}, 167);
        } else {
            return Base64DecryptUtils.decrypt(new byte[]{}, 215);
        }
    }

    /**
     * 上报自定义事件的运行时长
     */
    public void reportCustomEvent(int runTime, String category, String label) {
        HashMap<String, Object> params = ReportConfig.getInstance().buildMap(runTime, category, label);
        reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 233), params);
    }

    /**
     * Returns true after handing an event in RemoteConfig's skip list to saveEvents; reportEvent
     * then skips insertEvent for it.
     */
    public final boolean handleRealtimeEvent(String eventName, Map<String, Object> params) {
        if (RemoteConfig.getInstance().isInSkipList(eventName)) {
            OfflineEventQueue.getInstance().saveEvents(eventName, params);
            return true;
        }
        return false;
    }

    /**
     * Checks run in order. An SDK version of 0 drops everything. A stored state equal to one fixed
     * value drops any event not in the allow list. Otherwise an event whose list type is not -1
     * goes to recordEvent and is dropped, so only -1 lets it through.
     */
    public boolean shouldDropEvent(String eventName, Map<String, Object> params) {
        boolean shouldDrop = false;
        if (ConfigStore.getInstance().getSdkVersion() == 0) {
            AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 198), HexDecryptUtils.decrypt(new byte[]{}, 222));
            shouldDrop = true;
        } else {
            String rawState = KvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 155), "");
            if (Base64DecryptUtils.decrypt(new byte[]{}, 116).equals(rawState)) {
                if (!RemoteConfig.getInstance().isInAllowList(eventName)) {
                    AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 247), eventName + Base64DecryptUtils.decrypt(new byte[]{}, 254) + rawState + Base64DecryptUtils.decrypt(new byte[]{}, 97));
                    return true;
                }
            }
            int listStatus = RemoteConfig.getInstance().getListType(eventName);
            if (listStatus != -1) {
                AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 102), HexDecryptUtils.decrypt(new byte[]{}, 171) + eventName + HexDecryptUtils.decrypt(new byte[]{}, 37) + params);
                RemoteConfig.getInstance().recordEvent(listStatus, eventName, params);
                shouldDrop = true;
            }
        }
        return shouldDrop;
    }

    /**
     * 添加额外参数
     */
    public void addExtraParams(Map<String, Object> extraParams) {
        ConfigStore.getInstance().replaceExtras(extraParams);
    }

    /**
     * 设置事件额外参数
     */
    public void setEventExtras(String eventName, HashMap<String, String> extras) {
        ConfigStore.getInstance().reportEvent(eventName, extras);
    }

    /**
     * 上报事件
     */
    public synchronized void reportEvent(String eventName, Map<String, Object> params) {
        try {
            if (shouldDropEvent(eventName, params)) {
                return;
            }
            // The null check runs after the filter, so the filter and recordEvent can get a null
            // map; a caller's non-null map is modified in place.
            if (params == null) {
                params = new HashMap<>();
            }
            // For two specific event names, ConfigStore's report map is merged in before the
            // common fields, so the common fields win when keys clash.
            if (Base64DecryptUtils.decrypt(new byte[]{}, 200).equals(eventName) || Base64DecryptUtils.decrypt(new byte[]{}, 68).equals(eventName)) {
                params.putAll(ConfigStore.getInstance().buildReportMap(eventName, 0));
            }
            fillCommonParams(eventName, params);
            ReportConfig.getInstance().handleEvent(eventName, params);
            if (!handleRealtimeEvent(eventName, params)) {
                OfflineEventQueue.getInstance().insertEvent(eventName, new JSONObject(params).toString());
            }
            // The count is checked after every report, so once 30 or more events are queued, each
            // new report triggers an upload.
            if (OfflineEventQueue.getInstance().getEventCount() >= 30) {
                OfflineEventQueue.getInstance().uploadEvents();
            }
        } catch (Throwable e) {
            // Any failure, even one in the filter, is printed and swallowed, so callers never see
            // an exception and the event is lost.
            e.printStackTrace();
        }
    }

    /**
     * These puts overwrite any caller values under the same keys, and both addToCounter calls
     * advance their counters by 1 for every event that gets this far.
     */
    public void fillCommonParams(String eventName, Map<String, Object> params) {
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 194), eventName);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 25), TimeSyncManager.getInstance().getCurrentTime().getTime());
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 171), UUID.randomUUID().toString());

        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 175), ConfigStore.getInstance().addToCounter(HexDecryptUtils.decrypt(new byte[]{}, 141), 1));
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 251), ConfigStore.getInstance().addToCounter(Base64DecryptUtils.decrypt(new byte[]{}, 51), 1));
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 63), TimeSyncManager.getInstance().synced ? 1 : 0);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 189), KvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 21), ""));
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 107), ConfigStore.getInstance().getServerUrl());

        // Extras are merged last, so they override any common field that has the same key.
        HashMap extras = ConfigStore.getInstance().extras;
        if (extras != null && extras.size() > 0) {
            AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 109), Base64DecryptUtils.decrypt(new byte[]{}, 55) + extras);
            params.putAll(extras);
        }
    }

    /**
     * 停止上传
     */
    public void stopReporting() {
        ReportScheduler.getInstance().stopReporting();
    }
}
