/*
 * Carries one analytics event's fields, filled either through setters or through the nested
 * Builder, and checks them with isValid. Separately, the static methods assemble an event's JSON
 * body. buildEventJson and buildEventJsonWithPlugin describe a locally created event and stamp the
 * build time. buildApiEventJson takes the name, time, app id, channel and account from an
 * ApiEvent. Both builders write identity fields only for non-internal events, then device, app,
 * network and process fields, all named by Keys. They share no state with payload instances and
 * read process-wide singletons and preferences instead.
 */
package com.xiaomi.onetrack.core;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.api.ApiEvent;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.CheckUtils;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.PreferenceUtil;
import com.xiaomi.onetrack.util.ProcessNameUtil;
import com.xiaomi.onetrack.util.SequenceCounter;
import com.xiaomi.onetrack.util.SessionManager;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import org.json.JSONException;
import org.json.JSONObject;

public class EventPayload {
    /**
     * These are the values used for type. setType and withType accept any int, so the three
     * constants are conventions; new payloads and builders start at TYPE_DEFAULT.
     */
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_ALTERNATE = 1;
    public static final int TYPE_EXTRA = 2;
    private static final String TAG = null;
    /**
     * eventTime and createTime stay 0 unless a setter or the builder fills them; TrackEvent sets
     * createTime from System.currentTimeMillis().
     */
    private long eventTime;
    private String eventName;
    private String packageName;
    private String channel;
    private int type = TYPE_DEFAULT;
    /**
     * extra is held by reference, so later changes to that JSONObject show in this payload.
     * isValid requires it to exist and to hold two keys.
     */
    private JSONObject extra;
    private long createTime;

    /**
     * Builder.build() uses this entry point; the marker argument is ignored and only the builder's
     * fields are copied.
     */
    public EventPayload(Builder builder, BuildMarker marker) {
        this(builder);
    }

    /**
     * Leaves every field at its default (null strings, zero times, TYPE_DEFAULT, null extra) for
     * callers such as TrackEvent that fill the payload through setters.
     */
    public EventPayload() {
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setExtra(JSONObject extra) {
        this.extra = extra;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Copies each builder field through the static accessors without any check, so an incomplete
     * builder yields an incomplete payload that only isValid rejects.
     */
    private EventPayload(Builder builder) {
        eventTime = Builder.getEventTimeOf(builder);
        eventName = Builder.getEventNameOf(builder);
        packageName = Builder.getPackageNameOf(builder);
        channel = Builder.getChannelOf(builder);
        type = Builder.getTypeOf(builder);
        extra = Builder.getExtraOf(builder);
        createTime = Builder.getCreateTimeOf(builder);
    }

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    public long getEventTime() {
        return eventTime;
    }

    public String getEventName() {
        return eventName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getChannel() {
        return channel;
    }

    /**
     * Returns the raw type, which may be any int because no setter restricts it.
     */
    public int getType2() {
        return type;
    }

    public JSONObject getExtra() {
        return extra;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * Mutable collector for payload fields; each with method returns this for chaining. build()
     * can be called more than once, and every resulting payload holds the same extra JSONObject
     * reference.
     */
    public static class Builder {
        private long eventTime;
        private String eventName;
        private String packageName;
        private String channel;
        private int type = TYPE_DEFAULT;
        private JSONObject extra;
        private long createTime;

        public Builder withEventTime(long eventTime) {
            this.eventTime = eventTime;
            return this;
        }

        public Builder withChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder withPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder withEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        public Builder withCreateTime(long createTime) {
            this.createTime = createTime;
            return this;
        }

        public Builder withType(int type) {
            this.type = type;
            return this;
        }

        public Builder withExtra(JSONObject extra) {
            this.extra = extra;
            return this;
        }

        public EventPayload build() {
            return new EventPayload(this, null);
        }

        /**
         * These static readers give the private payload constructor access to the builder's
         * private fields and return the stored values unchanged.
         */
        public static JSONObject getExtraOf(Builder builder) {
            return builder.extra;
        }

        public static long getEventTimeOf(Builder builder) {
            return builder.eventTime;
        }

        public static String getEventNameOf(Builder builder) {
            return builder.eventName;
        }

        public static String getPackageNameOf(Builder builder) {
            return builder.packageName;
        }

        public static String getChannelOf(Builder builder) {
            return builder.channel;
        }

        public static int getTypeOf(Builder builder) {
            return builder.type;
        }

        public static long getCreateTimeOf(Builder builder) {
            return builder.createTime;
        }
    }

    /**
     * Returns true only when extra is non-null, holds both decoded keys, and eventName and
     * packageName are neither null nor empty. Channel, type and the two times are not checked. For
     * example, an extra holding only one of the two keys gives false. Any exception during the
     * check is logged and also gives false, so callers never see it thrown.
     */
    public boolean isValid() {
        try {
            if (extra != null) {
                if (!extra.has(HexDecryptUtils.decrypt(new byte[]{}, 158)) ||
                        !extra.has(Base64DecryptUtils.decrypt(new byte[]{}, 143)) ||
                        TextUtils.isEmpty(eventName) ||
                        TextUtils.isEmpty(packageName)) {
                    return false;
                }
                return true;
            }
            return false;
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 167),
                    HexDecryptUtils.decrypt(new byte[]{}, 114), e);
            return false;
        }
    }

    /**
     * JSON field names used by all the event builders, decoded once when Keys is first loaded.
     * They are public and non-final, so reassigning one renames that field in every event built
     * afterwards.
     */
    public static class Keys {
        public static String eventName = Base64DecryptUtils.decrypt(new byte[]{}, 194);
        public static String imei = Base64DecryptUtils.decrypt(new byte[]{}, 134);
        public static String oaid = Base64DecryptUtils.decrypt(new byte[]{}, 23);
        public static String deviceId = HexDecryptUtils.decrypt(new byte[]{}, 53);
        public static String udid = Base64DecryptUtils.decrypt(new byte[]{}, 134);
        public static String androidId = HexDecryptUtils.decrypt(new byte[]{}, 84);
        public static String sessionId = Base64DecryptUtils.decrypt(new byte[]{}, 75);
        public static String model = Base64DecryptUtils.decrypt(new byte[]{}, 73);
        public static String brand = Base64DecryptUtils.decrypt(new byte[]{}, 107);
        public static String platform = HexDecryptUtils.decrypt(new byte[]{}, 124);
        public static String romVersion = HexDecryptUtils.decrypt(new byte[]{}, 44);
        public static String region = Base64DecryptUtils.decrypt(new byte[]{}, 29);
        public static String timezone = HexDecryptUtils.decrypt(new byte[]{}, 160);
        public static String appId = Base64DecryptUtils.decrypt(new byte[]{}, 114);
        public static String appVersion = Base64DecryptUtils.decrypt(new byte[]{}, 250);
        public static String packageKey = HexDecryptUtils.decrypt(new byte[]{}, 151);
        public static String channelKey = Base64DecryptUtils.decrypt(new byte[]{}, 167);
        public static String eventTimeKey = HexDecryptUtils.decrypt(new byte[]{}, 99);
        public static String networkType = HexDecryptUtils.decrypt(new byte[]{}, 27);
        public static String sysInfo = Base64DecryptUtils.decrypt(new byte[]{}, 241);
        public static String locale = Base64DecryptUtils.decrypt(new byte[]{}, 26);
        public static String pluginId = Base64DecryptUtils.decrypt(new byte[]{}, 119);
        public static String clientType = HexDecryptUtils.decrypt(new byte[]{}, 67);
        public static String accountName = Base64DecryptUtils.decrypt(new byte[]{}, 126);
        public static String accountId = Base64DecryptUtils.decrypt(new byte[]{}, 60);
        public static String debugFlag = HexDecryptUtils.decrypt(new byte[]{}, 24);
        public static String mode = HexDecryptUtils.decrypt(new byte[]{}, 111);
        public static String processName = Base64DecryptUtils.decrypt(new byte[]{}, 67);
        public static String isMainProcess = Base64DecryptUtils.decrypt(new byte[]{}, 222);
        public static String sequence = HexDecryptUtils.decrypt(new byte[]{}, 200);
        public static String deviceType = Base64DecryptUtils.decrypt(new byte[]{}, 61);
        public static String isAdEvent = HexDecryptUtils.decrypt(new byte[]{}, 37);
        public static String isInternal = Base64DecryptUtils.decrypt(new byte[]{}, 220);
        public static String extraKeyH = Base64DecryptUtils.decrypt(new byte[]{}, 96);
        public static String extraKeyI = HexDecryptUtils.decrypt(new byte[]{}, 246);
        /**
         * This is the only key written as a plain literal; none of the builders in this class
         * writes it.
         */
        public static final String EVENTS = "events";
    }

    /**
     * Passes an empty plugin id so that putPluginId falls back to the configuration's plugin id.
     */
    public static JSONObject buildEventJson(String eventName, Configuration configuration, OneTrack.IEventHook iEventHook, SequenceCounter mSequence, boolean isInternal, boolean isAD) throws JSONException {
        return buildEventJsonWithPlugin(eventName, configuration, iEventHook, "", mSequence, isInternal, isAD);
    }

    /**
     * Builds a new JSONObject on each call. Identity, session, plugin, account and debug fields
     * are written only when isInternal is false. Device, app, network, process, sequence and flag
     * fields are written for every event.
     */
    public static JSONObject buildEventJsonWithPlugin(String eventName, Configuration configuration, OneTrack.IEventHook hook, String pluginId, SequenceCounter mSequence, boolean isInternal, boolean isAD) throws JSONException {
        JSONObject event = new JSONObject();
        Context context = AppContext.getContext();
        event.put(Keys.eventName, eventName);

        if (!isInternal) {
            // 国际版国内版处理
            if (CheckUtils.isRegionSet() ? CheckUtils.isInternationalRegion() : configuration.isInternational()) {
                // This branch runs when the region counts as international. An explicitly set
                // region decides through isInternationalRegion; otherwise
                // configuration.isInternational() decides. udid is added only for events the hook
                // marks as recommend events, and only when it is non-empty. With a null hook, no
                // id is added.
                if (null != hook && hook.isRecommendEvent(eventName)) {
                    String udid = DeviceUtil.getUdid(context);
                    if (!TextUtils.isEmpty(udid)) {
                        event.put(Keys.udid, udid);
                    }
                }
            } else {
                // The non-international branch always puts imei and oaid. org.json's put removes
                // the key when the value is null, so a missing id leaves no field rather than a
                // null one.
                String imei = DeviceUtil.getImei(context);
                event.put(Keys.imei, imei);
                String oaid = OaidManager.getInstance().getOaid(context);
                event.put(Keys.oaid, oaid);
            }

            // The session id is read at build time from the SessionManager singleton.
            String sessionId = SessionManager.getInstance().getSessionId();
            event.put(Keys.sessionId, sessionId);

            putPluginId(event, configuration, pluginId);
            putAccountInfo(event, context);
            event.put(Keys.debugFlag, CheckUtils.getDebugFlag());
        }

        String model = DeviceUtil.getModel();
        event.put(Keys.model, model);
        String brand = DeviceUtil.getBrand();
        event.put(Keys.brand, brand);
        // Platform is a fixed decoded constant, not a value read from the device.
        event.put(Keys.platform, Base64DecryptUtils.decrypt(new byte[]{}, 50));
        String romVersion = CheckUtils.getRomVersion();
        event.put(Keys.romVersion, romVersion);
        String region = CheckUtils.getRegion();
        event.put(Keys.region, region);
        String timezone = CheckUtils.getTimezone();
        event.put(Keys.timezone, timezone);
        String appVersion = AppContext.getAppVersion();
        event.put(Keys.appVersion, appVersion);
        // The event time is the moment of building. buildApiEventJson differs here and uses the
        // time carried by the ApiEvent.
        long eventTime = System.currentTimeMillis();
        event.put(Keys.eventTimeKey, eventTime);
        int networkType = CheckUtils.getNetworkType();
        event.put(Keys.networkType, networkType);
        // sysInfo stores the string form of NetworkUtils.getNetType, next to the numeric
        // networkType from CheckUtils.
        event.put(Keys.sysInfo, NetworkUtils.getNetType(context).toString());
        event.put(Keys.locale, CheckUtils.getLocale());
        event.put(Keys.clientType, HexDecryptUtils.decrypt(new byte[]{}, 157));
        // Ad events are attributed to the configuration's ad app id and all others to its normal
        // app id; isAdEvent records which case applied.
        if (isAD) {
            event.put(Keys.appId, configuration.getAdEventAppId());
        } else {
            event.put(Keys.appId, configuration.getAppId());
        }
        event.put(Keys.isAdEvent, isAD);
        String packageKey = AppContext.getPackageName();
        event.put(Keys.packageKey, packageKey);
        // A null or empty configured channel is replaced with a fixed decoded default.
        String channel = !TextUtils.isEmpty(configuration.getChannel()) ? configuration.getChannel() : HexDecryptUtils.decrypt(new byte[]{}, 175);
        event.put(Keys.channelKey, channel);
        // A missing mode is treated as OneTrack.Mode.APP, so mode.getType() below is never called
        // on null.
        OneTrack.Mode mode = configuration.getMode();
        if (mode == null) {
            mode = OneTrack.Mode.APP;
        }
        String modeType = mode.getType();
        event.put(Keys.mode, modeType);

        // The process name is derived from the process record stored through PreferenceUtil.
        String ProcessName = ProcessNameUtil.fromRecord(PreferenceUtil.getProcessRecord());
        event.put(Keys.processName, ProcessName);
        // isMainProcess is written only while debug logging is enabled, and then always as true.
        // Otherwise the key is absent.
        if (Logger2.debugEnabled) {
            event.put(Keys.isMainProcess, true);
        }
        // The sequence value is whatever mSequence.get() returns at build time.
        event.put(Keys.sequence, mSequence.get());

        event.put(Keys.deviceType, DeviceUtil.getDeviceType());
        event.put(Keys.isInternal, isInternal);

        return event;
    }

    /**
     * Produces the same layout as buildEventJsonWithPlugin, but the event name, time, app id,
     * channel and account come from the ApiEvent. The plugin id always comes from the
     * configuration, the app id is not switched by isAd, and one marker field is appended at the
     * end.
     */
    public static JSONObject buildApiEventJson(ApiEvent apiEvent, Configuration configuration, OneTrack.IEventHook
            eventHook, SequenceCounter mSequence, boolean isInternal, boolean isAd) throws JSONException {
        JSONObject event = new JSONObject();
        Context context = AppContext.getContext();
        event.put(Keys.eventName, apiEvent.getEventName());

        if (!isInternal) {
            // 国际版国内版处理
            if (CheckUtils.isRegionSet() ? CheckUtils.isInternationalRegion() : configuration.isInternational()) {
                if (null != eventHook && eventHook.isRecommendEvent(apiEvent.getEventName())) {
                    String udid = DeviceUtil.getUdid(context);
                    if (!TextUtils.isEmpty(udid)) {
                        event.put(Keys.udid, udid);
                    }
                }
            } else {
                String imei = DeviceUtil.getImei(context);
                event.put(Keys.imei, imei);
                String oaid = OaidManager.getInstance().getOaid(context);
                event.put(Keys.oaid, oaid);
            }

            String sessionId = SessionManager.getInstance().getSessionId();
            event.put(Keys.sessionId, sessionId);

            event.put(Keys.pluginId, configuration.getPluginId());

            // Account fields come from the ApiEvent rather than from preferences. They are written
            // as a pair, and only when both are non-empty.
            if (!TextUtils.isEmpty(apiEvent.getAccountName()) && !TextUtils.isEmpty(apiEvent.getAccountId())) {
                event.put(Keys.accountName, apiEvent.getAccountName());
                event.put(Keys.accountId, apiEvent.getAccountId());
            }

            event.put(Keys.debugFlag, CheckUtils.getDebugFlag());
        }

        // isAdEvent is written for internal and non-internal events alike, but here it does not
        // change which app id is used.
        event.put(Keys.isAdEvent, isAd);

        String model = DeviceUtil.getModel();
        event.put(Keys.model, model);
        String brand = DeviceUtil.getBrand();
        event.put(Keys.brand, brand);
        event.put(Keys.platform, HexDecryptUtils.decrypt(new byte[]{}, 180));
        String romVersion = CheckUtils.getRomVersion();
        event.put(Keys.romVersion, romVersion);
        String region = CheckUtils.getRegion();
        event.put(Keys.region, region);
        String timezone = CheckUtils.getTimezone();
        event.put(Keys.timezone, timezone);
        String appVersion = AppContext.getAppVersion();
        event.put(Keys.appVersion, appVersion);
        // Uses the time stored in the ApiEvent, so the JSON keeps that time rather than the build
        // time.
        long eventTime = apiEvent.getEventTime();
        event.put(Keys.eventTimeKey, eventTime);
        int networkType = CheckUtils.getNetworkType();
        event.put(Keys.networkType, networkType);
        event.put(Keys.sysInfo, NetworkUtils.getNetType(context).toString());
        event.put(Keys.locale, CheckUtils.getLocale());
        event.put(Keys.clientType, Base64DecryptUtils.decrypt(new byte[]{}, 252));

        event.put(Keys.appId, apiEvent.getAppId());
        String packageKey = AppContext.getPackageName();
        event.put(Keys.packageKey, packageKey);
        // Falls back to a fixed decoded channel when the ApiEvent's channel is null or empty.
        String channel = !TextUtils.isEmpty(apiEvent.getChannel()) ? apiEvent.getChannel() : HexDecryptUtils.decrypt(new byte[]{}, 137);
        event.put(Keys.channelKey, channel);
        OneTrack.Mode mode = configuration.getMode();
        if (mode == null) {
            mode = OneTrack.Mode.APP;
        }
        String modeType = mode.getType();
        event.put(Keys.mode, modeType);

        String ProcessName = ProcessNameUtil.fromRecord(PreferenceUtil.getProcessRecord());
        event.put(Keys.processName, ProcessName);
        if (Logger2.debugEnabled) {
            event.put(Keys.isMainProcess, true);
        }
        event.put(Keys.sequence, mSequence.get());

        event.put(Keys.deviceType, DeviceUtil.getDeviceType());
        event.put(Keys.isInternal, isInternal);

        // 加一条标识
        event.put(Keys.extraKeyI, HexDecryptUtils.decrypt(new byte[]{}, 252));
        // The returned object carries the extra marker field, which buildEventJsonWithPlugin never
        // writes.
        return event;
    }

    /**
     * Reads the stored account name and id from PreferenceUtil and writes both or neither; if
     * either is null or empty, no account key is added.
     */
    private static void putAccountInfo(JSONObject eventJson, Context mContext) throws JSONException {
        String accountName = PreferenceUtil.getAccountName();
        String accountId = PreferenceUtil.getAccountId();
        if (!TextUtils.isEmpty(accountName) && !TextUtils.isEmpty(accountId)) {
            eventJson.put(Keys.accountName, accountName);
            eventJson.put(Keys.accountId, accountId);
        }
    }

    /**
     * A caller-supplied plugin id wins. A null or empty one falls back to the configuration's
     * plugin id, so the key is written on every non-internal event.
     */
    private static void putPluginId(JSONObject eventJson, Configuration configuration, String pluginId) throws JSONException {
        if (!TextUtils.isEmpty(pluginId)) {
            eventJson.put(Keys.pluginId, pluginId);
        } else {
            eventJson.put(Keys.pluginId, configuration.getPluginId());
        }
    }
}
