package app.settings2;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.utils.clientinfo.AdvertisingIdHelper;

import app.ads.core.AdSdk;
import app.ads.core.DeviceInfoHelper;
import app.ads.core.Logger2;
import app.ads.sdk.common.base.core.PrefsConstants;
import app.ads.sdk.common.base.core.device.DeviceUtils;
import network.info.NetworkUtils;

import java.util.Locale;

import org.json.JSONObject;

public final class DeviceInfo {
    public static JSONObject getAppInfo(final Context context) {
        if (context == null) {
            return null;
        }
        return getAppInfo(context, context.getPackageName());
    }

    public static JSONObject getDeviceInfo(final Context ctx) {
        final JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put(Base64DecryptUtils.decrypt(new byte[]{
            }, 210), DeviceUtils.getOsVersion());
            jsonObj.put(Base64DecryptUtils.decrypt(new byte[]{
            }, 182), DeviceUtils.getApiLevel());
            jsonObj.put(HexDecryptUtils.decrypt(new byte[]{

            }, 156), DeviceUtils.getLanguage());
            jsonObj.put(HexDecryptUtils.decrypt(new byte[]{

            }, 110), DeviceUtils.getCountry());
            jsonObj.put(Base64DecryptUtils.decrypt(new byte[]{
            }, 201), NetworkUtils.getNetworkType(ctx));
            jsonObj.put(Base64DecryptUtils.decrypt(new byte[]{
            }, 167), NetworkUtils.getOperatorCode(ctx));
            jsonObj.put(HexDecryptUtils.decrypt(new byte[]{

            }, 113), NetworkUtils.getOperatorName(ctx));
            jsonObj.put(Base64DecryptUtils.decrypt(new byte[]{
            }, 73), PrefsConstants.getClientId());
            jsonObj.put(Base64DecryptUtils.decrypt(new byte[]{
            }, 152), AdSdk.getSdkVersion());
            // International builds report the advertising id instead of device identifiers
            if (DeviceInfoHelper.isInternational()) {
                jsonObj.put(HexDecryptUtils.decrypt(new byte[]{

                }, 29), AdvertisingIdHelper.d().c());
                jsonObj.put(HexDecryptUtils.decrypt(new byte[]{

                }, 33), DeviceInfoHelper.isAdTrackingLimited(ctx));
            } else {
                jsonObj.put(Base64DecryptUtils.decrypt(new byte[]{
                }, 255), DeviceUtils.getImei(ctx));
                jsonObj.put(Base64DecryptUtils.decrypt(new byte[]{
                }, 126), DeviceUtils.getAndroidId(ctx));
                jsonObj.put(HexDecryptUtils.decrypt(new byte[]{

                }, 210), DeviceInfoHelper.getOaid(ctx));
                jsonObj.put(HexDecryptUtils.decrypt(new byte[]{

                }, 91), DeviceUtils.getMacAddress(ctx));
                jsonObj.put(HexDecryptUtils.decrypt(new byte[]{

                }, 79), NetworkUtils.getLocalIp());
                jsonObj.put(Base64DecryptUtils.decrypt(new byte[]{
                }, 230), DeviceInfoHelper.getVaid(ctx));
                jsonObj.put(Base64DecryptUtils.decrypt(new byte[]{
                }, 102), DeviceInfoHelper.getAaid(ctx));
                jsonObj.put(Base64DecryptUtils.decrypt(new byte[]{
                }, 231), DeviceInfoHelper.getUdid(ctx));
            }
            jsonObj.put(HexDecryptUtils.decrypt(new byte[]{

            }, 94), DeviceUtils.getTimezone());
        } catch (Exception e) {
            Logger2.errorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{
            }, 107), Base64DecryptUtils.decrypt(new byte[]{
            }, 55), e);
        }
        return jsonObj;
    }

    /**
     * 获取app信息
     */
    public static JSONObject getAppInfo(final Context ctx, final String pkgName) {
        if ((ctx == null) || TextUtils.isEmpty(pkgName)) {
            return null;
        }
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put(HexDecryptUtils.decrypt(new byte[]{

            }, 34), DeviceUtils.getAppName());
            jsonObj.put(Base64DecryptUtils.decrypt(new byte[]{
            }, 254), pkgName);
            jsonObj.put(HexDecryptUtils.decrypt(new byte[]{

            }, 239), DeviceUtils.getAppVersion(ctx, pkgName));
        } catch (final Exception ignore) {
            Logger2.errorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{
            }, 155), HexDecryptUtils.decrypt(new byte[]{

            }, 147), ignore);
        }
        return jsonObj;
    }

    public static JSONObject getBuildInfo(final Context ctx) {
        JSONObject build = new JSONObject();
        try {
            build.put(Base64DecryptUtils.decrypt(new byte[]{
            }, 47), DeviceUtils.getScreenWidth(ctx));
            build.put(Base64DecryptUtils.decrypt(new byte[]{
            }, 187), DeviceUtils.getScreenHeight(ctx));
            build.put(HexDecryptUtils.decrypt(new byte[]{

            }, 163), (int) DeviceUtils.getScreenDensity(ctx));
            build.put(Base64DecryptUtils.decrypt(new byte[]{
            }, 88), Build.MODEL);
            build.put(HexDecryptUtils.decrypt(new byte[]{

            }, 73), Build.DEVICE);
            build.put(HexDecryptUtils.decrypt(new byte[]{

            }, 189), DeviceUtils.getDeviceType(ctx));
            build.put(Base64DecryptUtils.decrypt(new byte[]{
            }, 26), DeviceUtils.getRomName());
            build.put(HexDecryptUtils.decrypt(new byte[]{

            }, 198), DeviceUtils.getRomVersion());
            build.put(HexDecryptUtils.decrypt(new byte[]{

            }, 208), DeviceInfoHelper.getSystemVersion());
            build.put(HexDecryptUtils.decrypt(new byte[]{

            }, 125), Build.MANUFACTURER.toLowerCase(Locale.US));
            build.put(HexDecryptUtils.decrypt(new byte[]{

            }, 244), DeviceInfoHelper.isInternational());
            build.put(HexDecryptUtils.decrypt(new byte[]{

            }, 27), HexDecryptUtils.decrypt(new byte[]{

            }, 16));
            if (DeviceInfoHelper.isInternational()) {
                build.put(HexDecryptUtils.decrypt(new byte[]{

                }, 248), DeviceUtils.getRegion());
                build.put(HexDecryptUtils.decrypt(new byte[]{

                }, 253), DeviceUtils.getSystemLocale());
            }
        } catch (Exception e2) {
            Logger2.errorWithThrowable(HexDecryptUtils.decrypt(new byte[]{

            }, 201), Base64DecryptUtils.decrypt(new byte[]{
            }, 137), e2);
        }
        return build;
    }
}
