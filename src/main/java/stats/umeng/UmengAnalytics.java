/*
 * Starts the Umeng SDK once and reports events that carry a shared set of common fields. Every log
 * call builds its map through buildTimedParams, which starts from buildCommonParams and adds the
 * time elapsed since initAnalytics and a duration capped at 40. The map then goes to sendEvent,
 * which merges it through buildEventParams before MobclickAgent reports it. The static fields
 * initialized, sessionId and startTimeMillis are shared by all calls. initAnalytics should run
 * before any logging; otherwise startTimeMillis stays 0 and the elapsed value is the current epoch
 * time truncated to int.
 */
package stats.umeng;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.startup2.AdSdkHost;
import app.startup2.StatsReporter;
import app.util.AppLog;
import app.util.DeviceUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;

public class UmengAnalytics {

    /**
     * 初始化标志，防止重复初始化
     */
    private static boolean initialized = false;
    /**
     * 会话ID
     */
    private static String sessionId = "";
    /**
     * 初始化时的时间戳（毫秒）
     */
    private static long startTimeMillis = 0;
    public static final String CONFIG_KEY = HexDecryptUtils.decrypt(new byte[]{}, 230);

    /**
     * 记录事件；特定事件时刷新会话ID
     */
    public static void logEvent(String eventName) {
        // Only the one event name equal to this constant refreshes sessionId, and it does so
        // before that event's params are built.
        if (HexDecryptUtils.decrypt(new byte[]{}, 81).equals(eventName)) {
            sessionId = az.WPHEctMQBEYgc();
        }
        // Passing a duration of 0 makes buildTimedParams derive it from StatsReporter's start
        // time.
        sendEvent(eventName, buildTimedParams(eventName, 0));
    }


    /**
     * 构建公共参数
     *
     * @param eventParams 事件特定参数
     * @return 包含公共参数和事件参数的完整Map
     */
    public static HashMap<String, Object> buildCommonParams(Map<String, String> eventParams) {
        HashMap<String, Object> params = new HashMap<>();

        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 86), az.GdDLLixOUbONgpqN());

        // 只添加非空的参数
        if (!TextUtils.isEmpty(az.ViJcXCKKUDgrKQDiH())) {
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 127), az.ViJcXCKKUDgrKQDiH());
        }
        // An optional field is skipped when TextUtils.isEmpty reports null or empty, so its key is
        // absent rather than mapped to an empty value.
        if (!TextUtils.isEmpty(az.OYbkmf())) {
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 45), az.OYbkmf());
        }

        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 67), az.bsEyGk());

        // 添加事件特定参数
        if (eventParams != null) {
            // Event-specific entries are copied last, so a key equal to a common key overwrites
            // the common value.
            for (String key : eventParams.keySet()) {
                params.put(key, eventParams.get(key));
            }
        }

        return params;
    }

    /**
     * 记录带额外参数的事件
     */
    public static void logEventWithParams(String eventName, Map<String, Object> extraParams) {
        // Starts from the timed params with duration 0; extraParams are put afterward, so an extra
        // key overrides a computed one such as the duration.
        HashMap<String, Object> params = buildTimedParams(eventName, 0);
        if (extraParams != null) {
            params.putAll(extraParams);
        }
        sendEvent(eventName, params);
    }

    public static void initAnalytics(Context context) {
        // Repeated calls return here. The flag is set before any SDK call, so if a later step
        // throws, a retry still returns early.
        if (initialized) {
            return;
        }
        initialized = true;
        // Baseline for the elapsed-milliseconds field that buildTimedParams adds to each event.
        startTimeMillis = System.currentTimeMillis();

        // 初始化游戏统计
        UMGameAgent.init(context);

        // The app key and secret are read from manifest meta-data, and the channel is taken from
        // az.
        String appKey = DeviceUtils.getMetaData(context, Base64DecryptUtils.decrypt(new byte[]{}, 76));
        String appSecret = DeviceUtils.getMetaData(context, HexDecryptUtils.decrypt(new byte[]{}, 59));
        String channel = az.YJZGhE();
        AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 254), HexDecryptUtils.decrypt(new byte[]{}, 178) + channel);

        // 初始化SDK，设备类型为手机
        UMConfigure.init(context, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, appSecret);

        // 启用调试日志
        UMConfigure.setLogEnabled(true);
        // 启用进程事件处理
        UMConfigure.setProcessEvent(true);
        // 设置页面收集模式为手动触发（禁用自动收集）
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
    }


    /**
     * 构建事件参数
     */
    public static HashMap<String, Object> buildEventParams(Map<String, Object> extraParams) {
        HashMap<String, Object> params = new HashMap<>();

        // 基础参数
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 184), az.GdDLLixOUbONgpqN());

        // 应用通用参数（只添加非空的参数）
        if (!TextUtils.isEmpty(az.ViJcXCKKUDgrKQDiH())) {
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 216), az.ViJcXCKKUDgrKQDiH());
        }
        if (!TextUtils.isEmpty(az.OYbkmf())) {
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 38), az.OYbkmf());
        }

        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 103), az.bsEyGk());

        // 添加额外参数
        if (extraParams != null) {
            for (String key : extraParams.keySet()) {
                params.put(key, extraParams.get(key));
            }
        }

        return params;
    }

    /**
     * A non-zero duration is used as given, still subject to the 40 cap; a duration of 0 falls
     * back to the derived seconds.
     */
    public static void logTimedEvent(String eventName, int duration) {
        Log.i(Base64DecryptUtils.decrypt(new byte[]{}, 30), Base64DecryptUtils.decrypt(new byte[]{}, 234) + eventName);
        sendEvent(eventName, buildTimedParams(eventName, duration));
    }

    private static HashMap<String, Object> buildTimedParams(String eventName, int duration) {
        // 使用buildCommonParams构建基础参数
        HashMap<String, Object> params = buildCommonParams(null);

        // 距初始化经过的毫秒数，不小于0
        int elapsedMillis = (int) (System.currentTimeMillis() - startTimeMillis);
        // The long difference is cast to int before this check, so only a negative result is
        // clamped, for example when the wall clock moves back after init.
        if (elapsedMillis < 0) {
            elapsedMillis = 0;
        }
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 126), elapsedMillis);

        // 未指定时长时，按距起始时间的秒数计算
        if (duration == 0) {
            // Whole seconds since StatsReporter's start time, by integer division: 95,000 ms gives
            // 95, which then exceeds 40.
            duration = (int) ((System.currentTimeMillis() - StatsReporter.getStartTime()) / 1000);
        }
        
        // 超过40时按40上报
        if (duration > 40) {
            // For a duration of 95, the value 40 is stored under both a numeric key and a string
            // key, plus a third entry set only in this branch. A duration of exactly 40 takes the
            // else branch.
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 114), 40);
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 226), 40 + "");
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 216), Base64DecryptUtils.decrypt(new byte[]{}, 25));
        } else {
            // The same value is stored as an int and as its string form, for example 12 and "12".
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 206), duration);
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 119), duration + "");
        }
        return params;
    }


    public static void sendEvent(String eventName, Map<String, Object> params) {
        Log.i(Base64DecryptUtils.decrypt(new byte[]{}, 20), Base64DecryptUtils.decrypt(new byte[]{}, 194) + eventName + HexDecryptUtils.decrypt(new byte[]{}, 30) + params);

        Context context = AdSdkHost.getHost().getContext();
        if (context == null) {
            return;
        }

        // Non-null params are merged through buildEventParams, which copies the caller's entries
        // last, so those entries win on any key clash.
        if (params != null) {
            MobclickAgent.onEventObject(context, eventName, buildEventParams(params));
        } else {
            // A null map reports the bare event with no fields at all, not even the common ones.
            MobclickAgent.onEvent(context, eventName);
        }
    }
}
