/*
 * Gathers device, network and app details from the shared DeviceInfo singleton, plus two values
 * from the tracking library's az class, into one JSON object for the tracking payload. getInstance
 * hands out a single lazily created builder. buildPayload reads every value afresh on each call,
 * so the result reflects DeviceInfo's state at that moment. Failures are logged and a partly
 * filled object is still returned.
 */
package app.event.config;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;

import app.core.DeviceInfo;

import app.util.AppLog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 构建设备数据包的辅助类。
 * 收集所有必要信息以创建JSON负载。
 */
public class DevicePayloadBuilder {
    /**
     * Shared builder set by the first getInstance call. The field is public and non-final, so
     * other code can replace or clear it. A null value makes the next getInstance call create a
     * new builder.
     */
    public static DevicePayloadBuilder instance;

    /**
     * Returns the shared builder, creating it on first use. The builder keeps no fields of its
     * own, so all callers share one object whose output depends only on DeviceInfo and az.
     */
    public static DevicePayloadBuilder getInstance() {
        if (instance == null) {
            instance = new DevicePayloadBuilder();
        }
        return instance;
    }

    /**
     * 构建设备数据的JSON负载。
     */
    public JSONObject buildPayload() {
        // A new object is created on every call, so payloads from separate calls never share a
        // JSONObject.
        JSONObject data = new JSONObject();
        // All puts sit in a single try, so the first exception stops filling and every key after
        // it is left out. The entries added before the failure are kept.
        try {
            // Each entry pairs a key from a decrypt call with a value read from DeviceInfo. With
            // org.json, putting a null value removes that key instead of storing null, so a
            // missing device value simply leaves its key out.
            data.put(HexDecryptUtils.decrypt(new byte[]{}, 231), DeviceInfo.getInstance().getLocale());
            data.put(Base64DecryptUtils.decrypt(new byte[]{}, 124), DeviceInfo.getInstance().getWifiName());
            data.put(Base64DecryptUtils.decrypt(new byte[]{}, 137), DeviceInfo.getInstance().getDisplayVersion());
            data.put(Base64DecryptUtils.decrypt(new byte[]{}, 237), DeviceInfo.getInstance().getNetworkOperator());
            data.put(Base64DecryptUtils.decrypt(new byte[]{}, 190), DeviceInfo.getInstance().getMccMnc());
            data.put(HexDecryptUtils.decrypt(new byte[]{}, 70), DeviceInfo.getInstance().connectionType);
            data.put(Base64DecryptUtils.decrypt(new byte[]{}, 49), DeviceInfo.getInstance().getDeviceProperty());
            data.put(Base64DecryptUtils.decrypt(new byte[]{}, 199), DeviceInfo.getInstance().appId);
            data.put(HexDecryptUtils.decrypt(new byte[]{}, 13), DeviceInfo.getInstance().getUserAgent());
            data.put(Base64DecryptUtils.decrypt(new byte[]{}, 102), DeviceInfo.getInstance().deviceId);
            data.put(Base64DecryptUtils.decrypt(new byte[]{}, 30), DeviceInfo.getInstance().getSignature());
            data.put(Base64DecryptUtils.decrypt(new byte[]{}, 84), DeviceInfo.getInstance().getEncryptedParams());
            data.put(Base64DecryptUtils.decrypt(new byte[]{}, 89), DeviceInfo.getInstance().getServerUrl());
            data.put(HexDecryptUtils.decrypt(new byte[]{}, 253), DeviceInfo.getInstance().getSdkVersion());
            data.put(HexDecryptUtils.decrypt(new byte[]{}, 184), DeviceInfo.getInstance().getPlatform());
            data.put(Base64DecryptUtils.decrypt(new byte[]{}, 2), DeviceInfo.getInstance().sessionId);
            data.put(Base64DecryptUtils.decrypt(new byte[]{}, 80), DeviceInfo.getInstance().androidId);
            data.put(HexDecryptUtils.decrypt(new byte[]{}, 111), DeviceInfo.getInstance().oaid);
            data.put(HexDecryptUtils.decrypt(new byte[]{}, 23), DeviceInfo.getInstance().networkType);
            data.put(HexDecryptUtils.decrypt(new byte[]{}, 112), DeviceInfo.getInstance().ipAddress);
            data.put(Base64DecryptUtils.decrypt(new byte[]{}, 226), DeviceInfo.getInstance().carrier);
            data.put(HexDecryptUtils.decrypt(new byte[]{}, 186), DeviceInfo.getInstance().serverUrl);
            data.put(HexDecryptUtils.decrypt(new byte[]{}, 34), DeviceInfo.getInstance().getSimState());
            // These two values come from the tracking library's az class rather than from
            // DeviceInfo.
            data.put(Base64DecryptUtils.decrypt(new byte[]{}, 12), az.GDeoWgEM());
            data.put(HexDecryptUtils.decrypt(new byte[]{}, 172), az.bcXeYPI());
            data.put(HexDecryptUtils.decrypt(new byte[]{}, 16), DeviceInfo.getInstance().osVersion);
            data.put(HexDecryptUtils.decrypt(new byte[]{}, 106), DeviceInfo.getInstance().brand);
            data.put(HexDecryptUtils.decrypt(new byte[]{}, 208), DeviceInfo.getInstance().model);
            data.put(Base64DecryptUtils.decrypt(new byte[]{}, 169), DeviceInfo.getInstance().getAppId());
            data.put(Base64DecryptUtils.decrypt(new byte[]{}, 121), DeviceInfo.getInstance().country);
            data.put(Base64DecryptUtils.decrypt(new byte[]{}, 133), DeviceInfo.getInstance().getBatteryLevel());
            data.put(HexDecryptUtils.decrypt(new byte[]{}, 42), DeviceInfo.getInstance().getScreenDensity());
            data.put(Base64DecryptUtils.decrypt(new byte[]{}, 121), DeviceInfo.getInstance().getDeviceId());
            data.put(HexDecryptUtils.decrypt(new byte[]{}, 20), DeviceInfo.getInstance().getAdvertisingId());
            data.put(HexDecryptUtils.decrypt(new byte[]{}, 61), DeviceInfo.getInstance().timezone);
            data.put(HexDecryptUtils.decrypt(new byte[]{}, 139), DeviceInfo.getInstance().getLaunchCount());
            data.put(Base64DecryptUtils.decrypt(new byte[]{}, 207), DeviceInfo.getInstance().errorCount);
            data.put(Base64DecryptUtils.decrypt(new byte[]{}, 106), DeviceInfo.getInstance().ipAddress); // 复用IP
            // The last entry is an empty JSONArray, so this key is present with no elements
            // whenever no earlier put has thrown.
            data.put(Base64DecryptUtils.decrypt(new byte[]{}, 108), new JSONArray());
        } catch (Exception e) {
            // The exception is printed and logged with its message but never rethrown, so callers
            // cannot tell a partial payload from a complete one.
            e.printStackTrace();
            AppLog.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 42), Base64DecryptUtils.decrypt(new byte[]{}, 34) + e.getMessage());
        }
        // The result is never null. At worst it is the empty object created before the try.
        return data;
    }
}
