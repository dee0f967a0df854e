/*
 * Builds the JSON payloads the SDK reports and turns them into encrypted, URL-safe Base64 text.
 * buildPositionReport gathers install state, feature state, version data and the ad types enabled
 * for a position, with buildAdTypeJson supplying the ad types. buildReport gathers identifiers,
 * device info and a log counter. Both serialize their JSON through compressAndEncode and return an
 * empty string on any exception. decodeData reverses the encryption and Base64 steps.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.apkmanager.util.ApkManagerUtil;
import com.qq.e.comm.plugin.ad.AdType;
import com.qq.e.comm.plugin.control.FeatureSwitch;
import com.qq.e.comm.plugin.core.PluginContext;
import com.qq.e.comm.plugin.deviceid.DeviceIdType;
import com.qq.e.comm.plugin.constants.CharsetConstants;
import com.qq.e.comm.plugin.feature.FeatureGate;
import com.qq.e.comm.plugin.gdtnativead.NativeExpressConfig;
import com.qq.e.comm.plugin.intersitial2.InterstitialConfig;
import com.qq.e.comm.plugin.report.ReportManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报相关数据封装工具类
 */
public class ReportDataUtil {

    public static final String TAG = Base64DecryptUtils.decrypt(new byte[]{}, 55);

    public static String buildPositionReport(String str) {
        String compressAndEncode;
        try {
            JSONObject json = new JSONObject();
            // The first field records whether one fixed package is installed on the device.
            json.put(Base64DecryptUtils.decrypt(new byte[]{}, 81),
                    ApkManagerUtil.isInstalled(PluginContext.getInstance().getContext(), HexDecryptUtils.decrypt(new byte[]{}, 36)));
            json.put(Base64DecryptUtils.decrypt(new byte[]{}, 34), FeatureGate.getState());
            json.put(Base64DecryptUtils.decrypt(new byte[]{}, 94), PackageVersionUtilsHelper.buildLogged(str));
            json.put(HexDecryptUtils.decrypt(new byte[]{}, 243), PackageVersionUtils.getCurrentAppVersion());
            json.put(HexDecryptUtils.decrypt(new byte[]{}, 5), buildAdTypeJson(str));
            String jsonString = json.toString();
            compressAndEncode = compressAndEncode(jsonString);
            LogUtil.debug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 111), new Object[]{jsonString, compressAndEncode});
        } catch (Exception e) {
            LogUtil.error(TAG, e.getMessage());
            return "";
        }
        return compressAndEncode;
    }

    public static String buildReport(Map<String, Object> map) {
        ReportManager.logEvent(1408000, null);

        String value;
        String compressAndEncode;
        try {
            // The index comes from LogHelper only when the map holds a String under this key; a
            // null map or any other value gives 0.
            int index = (map == null || !(map.get(Base64DecryptUtils.decrypt(new byte[]{}, 242)) instanceof String))
                    ? 0 : LogHelper.getInstance().getIndex((String) map.get(Base64DecryptUtils.decrypt(new byte[]{}, 242)));
            int size = LogHelper.getInstance().size();
            JSONObject json = new JSONObject();
            // A config value of 1 adds the second identifier and the Android ID; any other value,
            // or none, leaves only the first identifier and the device info.
            boolean enabled = 1 == PluginContext.getInstance().getConfig().getInt(HexDecryptUtils.decrypt(new byte[]{}, 60), 0);

            Pair idPair = IdentifierUtil.getIdPair();
            if (null != idPair) {
                json.put(HexDecryptUtils.decrypt(new byte[]{}, 157), idPair.first);
                if (enabled) {
                    json.put(Base64DecryptUtils.decrypt(new byte[]{}, 32), idPair.second);
                }
            }
            if (enabled) {
                json.put(Base64DecryptUtils.decrypt(new byte[]{}, 53), DeviceIdType.ANDROIDID.get(PluginContext.getInstance().getContext()));
            }

            json.put(HexDecryptUtils.decrypt(new byte[]{}, 4), DeviceInfo.getInfo());
            // The counter is the LogHelper size plus the index, so size 5 and index 2 give 7.
            json.put(Base64DecryptUtils.decrypt(new byte[]{}, 82), size + index);
            String jsonString = json.toString();
            compressAndEncode = compressAndEncode(jsonString);
            value = TAG;
            LogUtil.debug(value, Base64DecryptUtils.decrypt(new byte[]{}, 127), new Object[]{jsonString, compressAndEncode});
        } catch (Exception e) {
            value = TAG;
            LogUtil.error(value, e.getMessage());
            return "";
        }
        return compressAndEncode;
    }

    public static JSONObject buildAdTypeJson(String str) throws JSONException {
        JSONObject json = new JSONObject();
        // Splash is always listed. Each other type is added only when its gate for the given
        // position passes, and every listed type maps to 2.
        json.put(String.valueOf(AdType.SPLASH.code), 2);
        if (InterstitialConfig.isEnabled(str)) {
            json.put(String.valueOf(AdType.UNIFIED_INTERSTITIAL.code), 2);
        }
        if (NativeExpressConfig.isEnabled(str)) {
            json.put(String.valueOf(AdType.NATIVEEXPRESSAD.code), 2);
        }
        Context context = PluginContext.getInstance().getContext();
        // Full-screen interstitial needs both the feature switch and the strategy check to pass,
        // as does reward video below.
        if (FeatureSwitch.isOn(Base64DecryptUtils.decrypt(new byte[]{}, 162), context,
                str) && StrategyUtil.isStrategyEnabled(Base64DecryptUtils.decrypt(new byte[]{}, 228),
                str)) {
            json.put(String.valueOf(AdType.UNIFIED_INTERSTITIAL_FULLSCREEN.code), 2);
        }
        if (FeatureSwitch.isOn(Base64DecryptUtils.decrypt(new byte[]{}, 126), context,
                str) && StrategyUtil.isStrategyEnabled(HexDecryptUtils.decrypt(new byte[]{}, 134), str)) {
            json.put(String.valueOf(AdType.REWARDVIDEOAD.code), 2);
        }
        return json;
    }

    public static String compressAndEncode(String str) throws CipherUtils.DecryptException {
        final String substring;
        if (TextUtils.isEmpty(str)) {
            substring = "";
            LogUtil.error(Base64DecryptUtils.decrypt(new byte[]{}, 131), Base64DecryptUtils.decrypt(new byte[]{}, 240));
        } else {
            // The bytes are encrypted with CipherUtils, Base64 encoded with flags 10 (URL_SAFE
            // plus NO_WRAP), and stripped of every match of a pattern. An empty input instead
            // returns an empty string and logs an error.
            substring = Base64.encodeToString(CipherUtils.encryptSafe(str.getBytes(CharsetConstants.DEFAULT_CHARSET)), 10).replaceAll(Base64DecryptUtils.decrypt(new byte[]{}, 184), "");
            LogUtil.debug(HexDecryptUtils.decrypt(new byte[]{}, 13) + str + Base64DecryptUtils.decrypt(new byte[]{}, 108) + substring, new Object[0]);
        }
        return substring;
    }

    public static String decodeData(String str) throws CipherUtils.DecryptException {
        byte[] decryptSafe;
        // Reverses compressAndEncode with the same Base64 flags. An empty input or a null
        // decryption result gives an empty string, while malformed Base64 makes Base64.decode
        // throw.
        return (TextUtils.isEmpty(str) || (decryptSafe = CipherUtils.decryptSafe(Base64.decode(str, 10))) == null) ? "" : new String(decryptSafe, CharsetConstants.DEFAULT_CHARSET);
    }

}
