package app.analytics2;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.xiaomi.analytics.Action;
import com.xiaomi.analytics.Actions;
import com.xiaomi.analytics.Analytics;
import com.xiaomi.analytics.LogEvent;

import app.ads.core.AdSdk;
import app.ads.core.DeviceInfoHelper;
import app.ads.core.Logger2;
import app.ads.core.ThreadPools;
import app.task.LoggedTask;
import network.info.NetworkUtils;

/**
 * 埋点工具类，封装小米 Analytics SDK
 */
public final class AnalyticsTracker {

    public static Analytics analytics = Analytics.getInstance(AdSdk.getAppContext());
    public static boolean enabled = true;

    static {
        analytics.setDebugOn(AdSdk.isTestMode());
    }

    /**
     * 设置埋点是否启用
     *
     * @param enabled 是否启用
     */
    public static void setEnabled(boolean enabled) {
        AnalyticsTracker.enabled = enabled;
    }

    /**
     * 获取 Analytics 实例
     *
     * @return Analytics 实例
     */
    public static Analytics getAnalytics() {
        return analytics;
    }

    /**
     * 上传事件 (Key-Value)
     *
     * @param tag    日志 TAG
     * @param action 事件名称
     * @param label  广告类型
     * @param value  开始时间戳 (毫秒)
     * @param appId  APP ID
     */
    public static void trackEvent(String tag, String action, String label, long value, String appId) {
        Action logAction = buildAction(
                tag,
                "",
                value,
                AdSdk.getAppContext(),
                action,
                label,
                "",
                appId
        );
        sendAction(
                Base64DecryptUtils.decrypt(new byte[]{}, 208),
                logAction
        );
    }

    /**
     * 上传广告事件 (Key-Value)
     *
     * @param tag       日志 TAG
     * @param info      BaseAdInfo 数据
     * @param eventName 事件名称
     * @param adType    广告类型
     * @param startTime 开始时间戳 (毫秒)
     * @param appId     APP ID
     */
    public static void trackAdEvent(String tag, BaseAdInfo info, String eventName,
                                    String adType, long startTime, String appId) {
        Action action = buildAction(
                tag,
                info.getFirstAssetUrl(),
                startTime,
                AdSdk.getAppContext(),
                eventName,
                adType,
                String.valueOf(info.getId()),
                appId
        );
        sendAction(Base64DecryptUtils.decrypt(new byte[]{}, 121), action);
    }

    /**
     * 构建 Action 对象
     *
     * @param tag                日志 TAG
     * @param assetUrl           资产 URL
     * @param startTime          开始时间戳 (毫秒)
     * @param context            Context
     * @param eventName          事件名称
     * @param adType             广告类型
     * @param idOrLatencyOrExtra 广告 ID，无广告时为空字符串
     * @param appId              APP ID
     * @return 构建好的 Action 对象
     */
    public static Action buildAction(String tag, String assetUrl, long startTime,
                                      Context context, String eventName, String adType,
                                      String idOrLatencyOrExtra,
                                      String appId) {
        long now = System.currentTimeMillis();
        long latency = (now - startTime);

        Action action = Actions.newCustomAction()
                .addParam(Base64DecryptUtils.decrypt(new byte[]{}, 26), eventName)
                .addParam(HexDecryptUtils.decrypt(new byte[]{}, 2), tag)
                .addParam(Base64DecryptUtils.decrypt(new byte[]{}, 29), assetUrl)
                .addParam(HexDecryptUtils.decrypt(new byte[]{}, 149), latency)
                .addParam(Base64DecryptUtils.decrypt(new byte[]{}, 195), adType)
                .addParam(HexDecryptUtils.decrypt(new byte[]{}, 202), idOrLatencyOrExtra)
                .addParam(HexDecryptUtils.decrypt(new byte[]{}, 94), appId);

        addCommonParams(context, action);
        return action;
    }

    /**
     * 添加通用参数
     *
     * @param context Context
     * @param action  Action 对象
     */
    public static void addCommonParams(Context context, Action action) {
        String packageName = context.getPackageName();
        action.addParam(HexDecryptUtils.decrypt(new byte[]{}, 2), packageName)
                .addParam(HexDecryptUtils.decrypt(new byte[]{}, 121), Base64DecryptUtils.decrypt(new byte[]{}, 238))
                .addParam(HexDecryptUtils.decrypt(new byte[]{}, 174), NetworkUtils.getNetworkType(context))
                .addParam(HexDecryptUtils.decrypt(new byte[]{}, 208), AdSdk.getDeviceId())
                .addParam(Base64DecryptUtils.decrypt(new byte[]{}, 15), HexDecryptUtils.decrypt(new byte[]{}, 241));
    }

    /**
     * 在后台线程上报 Action
     *
     * @param tag    Tracker 名称
     * @param action Action 对象
     */
    public static void sendAction(final String tag, final Action action) {
        if (!enabled) {
            return; // 未启用时跳过埋点
        }
        if (action == null || TextUtils.isEmpty(tag)) {
            Logger2.errorMessage(Base64DecryptUtils.decrypt(new byte[]{}, 74)
                    , Base64DecryptUtils.decrypt(new byte[]{}, 127));
            return;
        }
        final String trackerName = tag; // LoggedTask's own field "tag" hides the parameter inside the task
        ThreadPools.workPool.execute(new LoggedTask(
                Base64DecryptUtils.decrypt(new byte[]{}, 241),
                Base64DecryptUtils.decrypt(new byte[]{}, 135)
        ) {
            @Override
            public void doWork() throws Exception {
                getAnalytics().getTracker(trackerName).track(
                        HexDecryptUtils.decrypt(new byte[]{}, 10),
                        action,
                        getIdType());
            }
        });
    }

    /**
     * 获取上报使用的 ID 类型
     *
     * @return IdType 枚举值
     */
    public static LogEvent.IdType getIdType() {
        return DeviceInfoHelper.isInternational() ? LogEvent.IdType.TYPE_GUID : LogEvent.IdType.TYPE_DEFAULT;
    }
}
