/*
 * Helpers for an ad plugin that read ad response JSON and AdItem objects. getAdData unwraps a
 * response into its ad array and a pair of status codes. filterAds then drops ads whose app is
 * already installed or not yet installed (depending on the ad's app type field), records those
 * drops in a ReportBatch and ReportManager events, and returns the rest. getStartTime,
 * getExpireTime and isExpired turn an AdItem into a deadline on the elapsed-realtime clock and
 * test it. Shared state is the static hasPermissionFlag, filled once by hasPermission and read
 * through checkTargetSdk, plus a SharedPrefsHelper entry written by reportCustomData and read by
 * getStoredValue using the same decrypt arguments for its key.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.ad.AdRequest;
import com.qq.e.comm.plugin.ad.AdType;
import com.qq.e.comm.plugin.ad.ReportBatch;
import com.qq.e.comm.plugin.apkmanager.util.ApkManagerUtil;
import com.qq.e.comm.plugin.apkmanager.task.ApkTaskManager;
import com.qq.e.comm.plugin.mapping.IdMapper;
import com.qq.e.comm.plugin.model.AdItem;
import com.qq.e.comm.plugin.report.AdRequestInfo;
import com.qq.e.comm.plugin.report.ExtraInfoUtil;
import com.qq.e.comm.plugin.report.ReportManager;
import com.qq.e.comm.plugin.report.ReportParams;
import com.qq.e.comm.plugin.core.PluginContext;
import com.qq.e.comm.plugin.stat.ErrorReporter;
import com.qq.e.comm.util.GDTLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static; the only state is the cached permission flag.
 */
public class PluginUtil {
    // Cached result of the manifest permission lookup in hasPermission
    public static volatile Boolean hasPermissionFlag;

    /**
     * Returns 2 when the ad's package is installed and its app type field is 1, 1 when it is not
     * installed and the field is 2, otherwise 0; the check only runs for download ads, type 25
     * ads, and type 1000 ads carrying a non-empty display-info URL. Example: a download ad with
     * app type 1 whose package is present yields 2.
     */
    public static int getAppStatus(Context context, JSONObject adDataJsonObj) {
        boolean isDownloadAd = AdJsonParser.isDownloadAd(adDataJsonObj);
        boolean isType25 = isType25(adDataJsonObj);
        boolean isType1000 = isType1000(adDataJsonObj);
        String uniqueActionUrl = null;
        // The display-info object may be absent, leaving uniqueActionUrl null, which makes a type
        // 1000 ad skip the install check.
        JSONObject androidDisplayInfo = adDataJsonObj.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 157));
        if (androidDisplayInfo != null) {
            uniqueActionUrl = androidDisplayInfo.optString(HexDecryptUtils.decrypt(new byte[]{}, 182));
        }
        boolean hasType1000ActionUrl = isType1000 && !TextUtils.isEmpty(uniqueActionUrl);
        int status = 0;
        if (isDownloadAd || isType25 || hasType1000ActionUrl) {
            if (isDownloadAd) {
                // The URL used for the install check depends on the type: download ads take
                // AdJsonParser's action URL, type 25 uses a fixed decoded string, and type 1000
                // keeps the display-info value.
                uniqueActionUrl = AdJsonParser.getActionUrl(adDataJsonObj);
            } else if (isType25) {
                uniqueActionUrl = Base64DecryptUtils.decrypt(new byte[]{}, 139);
            }

            boolean isAppInstalled = ApkManagerUtil.isAppInstalled(context, uniqueActionUrl);
            // optInt yields 0 for a missing field, and 0 matches neither branch, so status stays
            // 0.
            int appType = adDataJsonObj.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 20));
            if (isAppInstalled && appType == 1) {
                status = 2; // 已安装
            } else if (!isAppInstalled && appType == 2) {
                status = 1; // 未安装
            }
        }
        return status;
    }

    /**
     * Returns a start time on the SystemClock.elapsedRealtime scale. A null item, an item without
     * a start time, or a start time later than the current wall clock all fall back to now.
     */
    public static long getStartTime(AdItem adItem) {
        long startTime = adItem != null ? adItem.getStartTime() : 0;
        if (adItem != null && adItem.hasStartTime() && startTime <= System.currentTimeMillis()) {
            // 157680000000 ms is 1825 days, so anything at or above it is read as a wall-clock
            // time and shifted onto the elapsed clock while keeping its age. Example: a start
            // 60000 ms before the current wall time becomes elapsedRealtime() minus 60000.
            if (startTime >= 157680000000L) {
                // wall-clock value, converted to the elapsed-realtime clock
                startTime = startTime - System.currentTimeMillis() + SystemClock.elapsedRealtime();
            } else if (startTime <= SystemClock.elapsedRealtime()) {
                // keep startTime as it is
            } else {
                // A small value that is already past the current elapsed time is clamped to now.
                startTime = SystemClock.elapsedRealtime();
            }
        } else {
            startTime = SystemClock.elapsedRealtime();
        }
        return startTime;
    }

    /**
     * Returns the ad array with an outer code and an inner sub-code. Success is (array, (2000,
     * 2000)). The failures are: a non-zero top-level result gives (5004, 2001), a missing trace
     * object gives 2002, no entry for traceID gives 2003, a non-zero entry result gives (that
     * result, 2004), and an empty list gives (5004, 2005). Each failure calls ErrorReporter first.
     */
    public static Pair<JSONArray, Pair<Integer, Integer>> getAdData(JSONObject adRspJsonObj, String traceID, AdRequestInfo adRequestInfo, boolean configured) {
        JSONArray array = null;
        int resultVal;
        // A missing result field reads as 0 and is treated as success.
        if ((resultVal = adRspJsonObj.optInt(HexDecryptUtils.decrypt(new byte[]{}, 177))) != 0) {
            ErrorReporter.reportError(adRequestInfo, resultVal, configured);
            return new Pair<>(array, new Pair<>(5004, 2001));
        }

        JSONObject traceJsonObj = adRspJsonObj.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 172));
        if (traceJsonObj != null) {
            // Only the entry keyed by this request's traceID is read; entries for other IDs are
            // ignored.
            JSONObject adJsonObj = traceJsonObj.optJSONObject(traceID);
            if (adJsonObj != null) {
                int resultCode;
                if ((resultCode = adJsonObj.optInt(HexDecryptUtils.decrypt(new byte[]{}, 255))) != 0) {
                    ErrorReporter.reportError(adRequestInfo, resultCode, configured);
                    return new Pair<>(array, new Pair<>(resultCode, 2004));
                } else {
                    array = adJsonObj.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 39));
                    // An empty array is handled the same as a missing one: it is reported with
                    // 5025 and returns a null array.
                    if (array != null && array.length() > 0) {
                        return new Pair<>(array, new Pair<>(2000, 2000));
                    } else {
                        ErrorReporter.reportError(adRequestInfo, 5025, configured);
                        return new Pair<>(null, new Pair<>(5004, 2005));
                    }
                }

            } else {
                ErrorReporter.reportError(adRequestInfo, 5004, configured);
                return new Pair<>(null, new Pair<>(5004, 2003));
            }
        } else {
            ErrorReporter.reportError(adRequestInfo, 5004, configured);
            return new Pair<>(null, new Pair<>(5004, 2002));
        }
    }

    /**
     * Passing null for hasInstall means no per-index flags are written.
     */
    public static List<JSONObject> filterAds(JSONArray ads, AdRequest adRequest, String traceId) {
        return filterAds(ads, adRequest, traceId, null);
    }

    /**
     * Returns the ads to keep, in input order. When hasInstall is given, it must match ads in
     * length; slot i becomes true only when ad i is dropped by the install check. Dropped ads go
     * to the ReportBatch with code 2 (installed) or 1 (not installed) and are reported
     * individually. If every ad is dropped, one summary report is sent immediately.
     */
    public static List<JSONObject> filterAds(JSONArray ads, AdRequest adRequest, String traceId, boolean[] hasInstall) {
        List<JSONObject> result = new ArrayList<JSONObject>();
        JSONArray reportArray = new JSONArray();
        if (ads != null) {
            // On a length mismatch it logs and returns an empty list before any report, including
            // the summary report at the end.
            if (hasInstall != null && ads.length() != hasInstall.length) {
                LogUtil.log(Base64DecryptUtils.decrypt(new byte[]{}, 85));
                return result;
            }
            LogUtil.logFormat(HexDecryptUtils.decrypt(new byte[]{}, 160) + ads.length(), new Object[0]);
            ReportBatch batch = new ReportBatch();
            Context context = PluginContext.getInstance().getContext();
            // Type 30 ads go through the install check only when this config value is positive;
            // otherwise they are kept like any other ad.
            boolean isSkipType30 = PluginContext.getInstance().getConfig().getInt(HexDecryptUtils.decrypt(new byte[]{}, 239), 0) > 0;
            for (int i = 0; i < ads.length(); i++) {
                JSONObject adJsonObj = ads.optJSONObject(i);
                // isInstalled holds the download-ad flag, not an install result; the real check
                // happens further down.
                boolean isInstalled = AdJsonParser.isDownloadAd(adJsonObj);
                boolean isDirect = PluginUtil.isType25(adJsonObj);
                boolean isType46 = PluginUtil.isType1000(adJsonObj);
                boolean isType30 = PluginUtil.isType30(adJsonObj);

                if (isInstalled || isDirect || isType46 || (isSkipType30 && isType30)) {
                    String uniqueActionUrl = null;
                    if (isInstalled) {
                        uniqueActionUrl = AdJsonParser.getActionUrl(adJsonObj);
                    } else if (isDirect) {
                        uniqueActionUrl = HexDecryptUtils.decrypt(new byte[]{}, 67);
                    } else {
                        // Type 1000 ads, and type 30 ads when enabled, take their URL from display
                        // info; without one the ad is kept and flagged false.
                        JSONObject androidDisplayInfo = adJsonObj.optJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 28));
                        if (androidDisplayInfo != null) {
                            uniqueActionUrl = androidDisplayInfo.optString(HexDecryptUtils.decrypt(new byte[]{}, 118));
                        }

                        if (TextUtils.isEmpty(uniqueActionUrl)) {
                            result.add(adJsonObj);
                            if (hasInstall != null) {
                                hasInstall[i] = false;
                            }
                            continue;
                        }
                    }

                    // With app type 1 an installed package drops the ad (code 2), and with app
                    // type 2 a missing package drops it (code 1). Any other combination keeps it.
                    // Example: app type 2 and package absent means the ad is dropped and
                    // hasInstall[i] becomes true.
                    boolean isDownloaded = ApkManagerUtil.isAppInstalled(context, uniqueActionUrl); // 是否已经安装
                    int appType = adJsonObj.optInt(HexDecryptUtils.decrypt(new byte[]{}, 34));
                    boolean hasImportantAction = false;
                    // An exception in this block is only logged, and the loop moves on to the next
                    // ad.
                    try {
                        String pkg;
                        if (isDownloaded && appType == 1) {
                            pkg = adJsonObj.optString(HexDecryptUtils.decrypt(new byte[]{}, 202));
                            batch.add(pkg, 2);
                            hasImportantAction = true;
                        } else if (!isDownloaded && appType == 2) {
                            pkg = adJsonObj.optString(HexDecryptUtils.decrypt(new byte[]{-8, -108}, 158));
                            batch.add(pkg, 1);
                            hasImportantAction = true;
                        } else {
                            result.add(adJsonObj);
                        }
                        if (hasInstall != null) {
                            hasInstall[i] = hasImportantAction;
                        }
                        if (hasImportantAction) {
                            // Each dropped ad triggers an install-time event, adds a ReportParams
                            // entry to reportArray, and sends report 100202 coded with appType.
                            // Report 100212 is sent only when the request has an ad type.
                            InstallTimeReporter.reportInstallEvent(context, uniqueActionUrl, adRequest, traceId);
                            ReportParams param = new ReportParams();
                            param.add(Base64DecryptUtils.decrypt(new byte[]{}, 110), uniqueActionUrl);
                            param.add(Base64DecryptUtils.decrypt(new byte[]{}, 111), System.currentTimeMillis() + "");
                            param.add(HexDecryptUtils.decrypt(new byte[]{}, 153), isDownloaded ? HexDecryptUtils.decrypt(new byte[]{}, 35) : HexDecryptUtils.decrypt(new byte[]{}, 154));
                            param.add(HexDecryptUtils.decrypt(new byte[]{}, 188), traceId);
                            param.add(Base64DecryptUtils.decrypt(new byte[]{}, 117), ExtraInfoUtil.getExtraInfo(adRequest));
                            // reportArray collects entries only for dropped ads, and it is sent
                            // only if no ad survives.
                            reportArray.put(param);

                            AdRequestInfo info = new AdRequestInfo();
                            info.setPosId(adRequest.getPosId());
                            info.setAdType(adRequest.getAdType());
                            info.setAdId(adJsonObj.optString(Base64DecryptUtils.decrypt(new byte[]{}, 233)));
                            info.setAdData(adJsonObj);
                            ReportManager.report(100202, info,
                                    appType, param);
                            if (adRequest.getAdType() != null) {
                                ReportManager.report(100212, info, adRequest.getAdType().getCode(), param);
                            }
                        }
                    } catch (Exception e) {
                        LogUtil.logFormat(HexDecryptUtils.decrypt(new byte[]{}, 88) + e.getMessage(), new Object[0]);
                    }
                } else {
                    result.add(adJsonObj);
                    if (hasInstall != null) {
                        hasInstall[i] = false;
                    }
                }
            }
            final int filterAdsLength = result.size();
            // For splash requests with at least two kept ads, each kept ad after the first that
            // has an empty unique-id field is added to the batch with code 3. The first kept ad is
            // never added here.
            if (adRequest.getAdType() == AdType.SPLASH && filterAdsLength > 1) {
                for (int i = 1; i < filterAdsLength; i++) {
                    JSONObject adJsonObj = result.get(i);

                    String uniqueId = adJsonObj.optString(HexDecryptUtils.decrypt(new byte[]{}, 208));
                    if (TextUtils.isEmpty(uniqueId)) {
                        String urlIdentifier = adJsonObj.optString(Base64DecryptUtils.decrypt(new byte[]{}, 142));
                        batch.add(urlIdentifier, 3);
                    }
                }
            }
            // The batch is committed once, after both loops, so every entry from this call goes
            // out together.
            batch.commit();
        }

        // Fires only when the input had ads but none were kept; the ad type code falls back to 0
        // when the request has no type.
        if (ads != null && ads.length() > 0 && result.size() == 0) {
            ReportParams reportParams = new ReportParams();
            reportParams.add(HexDecryptUtils.decrypt(new byte[]{}, 220), reportArray);
            ReportManager.reportNow(100222, new AdRequestInfo().setPosId(adRequest.getPosId()), adRequest.getAdType() != null ? adRequest.getAdType().getCode() : 0, reportParams);
        }

        LogUtil.logFormat(HexDecryptUtils.decrypt(new byte[]{}, 188) + result.size(), new Object[0]);

        return result;
    }

    /**
     * Only when both the running OS and the app's targetSdkVersion are Android 11 (R) or later
     * does a missing manifest permission get logged and reported as event 1130005. A null context
     * does nothing.
     */
    public static void checkTargetSdk(Context context) {
        if (context != null) {
            int targetSdk = context.getApplicationInfo().targetSdkVersion;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && targetSdk >= Build.VERSION_CODES.R) {
                if (!hasPermission(context)) {
                    LogUtil.logFormat(HexDecryptUtils.decrypt(new byte[]{}, 0), new Object[0]);
                    ReportManager.reportEvent(1130005, null);
                }
            }
        }
    }

    /**
     * Returns early for a null ad, a null context, or an empty value in the first checked field.
     * Otherwise it stores the custom-data field only when the config switch equals 1, under the
     * key that getStoredValue reads.
     */
    public static void reportCustomData(JSONObject adJsonObj, Context context) throws JSONException {
        if (adJsonObj == null || TextUtils.isEmpty(adJsonObj.optString(HexDecryptUtils.decrypt(new byte[]{}, 68))) || context == null) {
            return;
        }
        if (PluginContext.getInstance().getConfig().getInt(Base64DecryptUtils.decrypt(new byte[]{}, 70), 0) == 1) {
            String customData = adJsonObj.optString(HexDecryptUtils.decrypt(new byte[]{}, 240));
            SharedPrefsHelper.putString2(Base64DecryptUtils.decrypt(new byte[]{}, 151), customData);
        }
    }

    public static boolean isTypeThree(int extendType) {
        return extendType == 3;
    }

    /**
     * A missing field reads as 0, so a null or untyped ad is never type 30.
     */
    public static boolean isType30(JSONObject adJsonObj) {
        return adJsonObj != null && adJsonObj.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 193)) == 30;
    }

    /**
     * 过期时间 = 开始时间 + 候选广告过期时间
     */
    public static long getExpireTime(AdItem adItem) {
        // The timeout is in minutes and defaults to 1560 (26 hours). A positive value from the
        // item wins. Otherwise a per-position config key chosen by ad type is read: a value in
        // 1..10000 is used as minutes, a larger value is looked up through IdMapper with the
        // current timeout as fallback, and a value of 0 or less keeps the default.
        long startTime = getStartTime(adItem);
        int pos_id_timeout = 26 * 60; // 1560 缺省26小时
        int expire = adItem.getExpireMinutes();
        if (expire > 0) {
            pos_id_timeout = adItem.getExpireMinutes();
        } else {
            String expireConfig = "";
            switch (adItem.getAdType()) {
                case SPLASH:
                    expireConfig = HexDecryptUtils.decrypt(new byte[]{}, 192);
                    break;
                case REWARDVIDEOAD:
                case REWARDVIDEOAD2:
                    expireConfig = HexDecryptUtils.decrypt(new byte[]{}, 153);
                    break;
                case UNIFIED_BANNER:
                case Banner2:
                    expireConfig = HexDecryptUtils.decrypt(new byte[]{}, 57);
                    break;
                case NATIVEUNIFIEDAD:
                case NATIVEEXPRESSAD:
                case EXPRESS2:
                    expireConfig = Base64DecryptUtils.decrypt(new byte[]{}, 75);
                    break;
                case UNIFIED_INTERSTITIAL:
                case INTERSTITIAL3:
                    expireConfig = HexDecryptUtils.decrypt(new byte[]{}, 242);
                    break;
                case UNIFIED_INTERSTITIAL_FULLSCREEN:
                case INTERSTITIAL3_FULL:
                    expireConfig = Base64DecryptUtils.decrypt(new byte[]{}, 160);
                    break;
                default:
                    break;
            }
            int remoteValue = PluginContext.getInstance().getConfig().getPosInt(adItem.getPosId(), expireConfig, pos_id_timeout);
            if (remoteValue > 0 && remoteValue <= 10000) {
                pos_id_timeout = remoteValue;
            } else if (remoteValue > 10000) {
                pos_id_timeout = IdMapper.getInstance().getInt(adItem.getAppId(), String.valueOf(remoteValue), pos_id_timeout);
            }
        }
        // Minutes become milliseconds in long arithmetic: 1560 gives 1560 * 60 * 1000 = 93,600,000
        // ms added to the elapsed-clock start.
        return startTime + pos_id_timeout * 60 * 1000l;
    }

    /**
     * Returns true only when expiredTime is positive and the elapsed clock has passed it, so 0 or
     * a negative value never expires. Before returning true it logs how far past the deadline it
     * is, split into hours, minutes and seconds. Example: 3,725,000 ms over gives 1 h, 2 min, 5 s.
     */
    public static boolean isExpired(long expiredTime) {
        long now = SystemClock.elapsedRealtime();
        if (now > expiredTime && expiredTime > 0) {
            long diff = now - expiredTime;
            String format = HexDecryptUtils.decrypt(new byte[]{}, 171);
            GDTLogger.e(String.format(
                    format,
                    now,
                    expiredTime,
                    ((diff / (1000 * 60 * 60))),
                    ((diff / (1000 * 60)) % 60),
                    ((diff / 1000) % 60)
            ));
            return true;
        } else {
            return false;
        }
    }

    /**
     * True only for app ads whose package has task status 1 in ApkTaskManager; any other status,
     * or a non-app ad, gives false.
     */
    public static boolean isInstalledApp(Context context, AdItem adItem) {
        if (adItem.isAppAd()) {
            String appId = adItem.getAppInfo().getPackageName();
            if (ApkTaskManager.getInstance().getTaskStatus(context, appId) == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null when the context is null or its own config switch is not 1. Otherwise it
     * returns the stored string, or "" if nothing was saved. The write in reportCustomData is
     * gated by a separate config key.
     */
    public static String getStoredValue(Context context) {
        if (context != null) {
            if (PluginContext.getInstance().getConfig().getInt(Base64DecryptUtils.decrypt(new byte[]{}, 203), 0) == 1) {
                String storedValue = SharedPrefsHelper.getString2(Base64DecryptUtils.decrypt(new byte[]{}, 151), "");
                return storedValue;
            }
        }
        return null;
    }

    public static boolean isType46(int extendType) {
        return extendType == 46;
    }

    /**
     * Checks the creative type for 3; a null item gives false.
     */
    public static boolean isSpecialType(AdItem adItem) {
        return adItem == null ? false : isTypeThree(adItem.getCreativeType());
    }

    /**
     * Checks the item's action type for 46; a null item gives false.
     */
    public static boolean isType1000Ad(AdItem adItem) {
        return adItem == null ? false : isType46(adItem.getActionType());

    }

    /**
     * True when either the action-type check or the creative-type check passes.
     */
    public static boolean isSpecialAdType(AdItem adItem) {
        return adItem != null && (isType1000Ad(adItem) || isSpecialType(adItem));
    }

    @Deprecated
    public static boolean isType1000Json(JSONObject jsonObject) {
        // Compares a JSON field with 46 through isType46; a null object gives false.
        return jsonObject == null ? false : isType46(jsonObject.optInt(HexDecryptUtils.decrypt(new byte[]{}, 142)));
    }

    public static boolean isType25(JSONObject jsonObject) {
        return jsonObject != null && jsonObject.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 47)) == 25;
    }

    /**
     * A missing field reads as 0, so only an explicit value of 1000 passes.
     */
    public static boolean isType1000(JSONObject jsonObject) {
        return jsonObject != null && jsonObject.optInt(HexDecryptUtils.decrypt(new byte[]{}, 104)) == 1000;
    }

    @Deprecated
    public static boolean isType3Json(JSONObject jsonObject) {
        // Compares a JSON field with 3; a null object gives false.
        return jsonObject == null ? false : isTypeThree(jsonObject.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 213)));
    }

    @Deprecated
    public static boolean isSpecialJson(JSONObject adJsonObj) {
        // True when either deprecated JSON check passes.
        return isType1000Json(adJsonObj) || isType3Json(adJsonObj);
    }

    /**
     * Scans the app's declared permissions once per process for one decoded permission name, using
     * double-checked locking on the volatile flag. A null context returns false and caches
     * nothing.
     */
    public static boolean hasPermission(Context context) {
        if (context != null && hasPermissionFlag == null) {
            synchronized (PluginUtil.class) {
                if (hasPermissionFlag == null) {
                    // Setting false before the lookup means a package-not-found or no match leaves
                    // a cached false, so later calls skip the PackageManager query.
                    hasPermissionFlag = false;
                    String packageName = context.getPackageName();
                    try {
                        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
                        String[] permissions = packageInfo.requestedPermissions;
                        if (permissions != null) {
                            for (String permission : permissions) {
                                if (HexDecryptUtils.decrypt(new byte[]{}, 59).equals(permission)) {
                                    hasPermissionFlag = true;
                                    break;
                                }
                            }
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        // treated as not declared
                    }
                }
            }
        }
        return context != null && hasPermissionFlag != null && hasPermissionFlag;
    }

    /**
     * Always returns 1.
     */
    public static int getVersion() {
        return 1;
    }
}
