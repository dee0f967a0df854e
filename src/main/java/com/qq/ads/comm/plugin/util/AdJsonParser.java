/*
 * Turns an ad JSON object into ApkInfo and ActionInfo models and classifies the ad by its action
 * type. parseAdInfo reads a nested object and fills action info from a sub-object of it. It then
 * picks one of two field layouts: the APK layout when isApkAd holds, otherwise the download layout
 * when isDownloadAd holds. getActionUrl uses the same classification to decide where the URL
 * string lives. Missing fields fall back to the org.json opt defaults: an empty string, 0, or NaN
 * for doubles.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import com.qq.e.comm.plugin.apkmanager.ApkManager;
import com.qq.e.comm.plugin.model.ActionInfo;
import com.qq.e.comm.plugin.model.ApkInfo;

import org.json.JSONObject;

public class AdJsonParser {
    public static ApkInfo parseAdInfo(JSONObject jSONObject) {
        ApkInfo apkInfo = new ApkInfo();
        // Action info is read whenever this nested object and its sub-object exist, regardless of
        // the ad type decided below.
        JSONObject optJSONObject = jSONObject.optJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 50));
        if (optJSONObject != null) {
            JSONObject optJSONObject2 = optJSONObject.optJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 121));
            if (optJSONObject2 != null) {
                apkInfo.setActionInfo(parseActionInfo(optJSONObject2));
            }
        }
        // The APK check wins when both checks would pass, because the download branch sits in its
        // else.
        if (isApkAd(jSONObject) && optJSONObject != null) {
            apkInfo.setPackageName(optJSONObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 151)));
            // A missing rating defaults to 5 and a missing download count to 100000 here, while
            // the download layout below uses the opt defaults of 0.
            apkInfo.setRating(optJSONObject.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 186), 5));
            apkInfo.setDownloadCount(optJSONObject.optLong(Base64DecryptUtils.decrypt(new byte[]{}, 204), 100000L));
            apkInfo.setScore(optJSONObject.optDouble(Base64DecryptUtils.decrypt(new byte[]{}, 218)));
            apkInfo.setName(optJSONObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 140)));
            apkInfo.setIconUrl(optJSONObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 47)));
            apkInfo.setDescription(optJSONObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 174)));
            apkInfo.setPackageSize(optJSONObject.optLong(HexDecryptUtils.decrypt(new byte[]{}, 170)));
            // Status is looked up from the package name just parsed; an absent name reaches
            // ApkManager as an empty string.
            apkInfo.setStatus(ApkManager.getInstance().getApkStatus(apkInfo.getPackageName()));
        } else {
            if (isDownloadAd(jSONObject) && optJSONObject != null) {
                JSONObject optJSONObject2 = optJSONObject.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 173));
                if (optJSONObject2 != null) {
                    JSONObject optJSONObject3 = optJSONObject2.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 90));
                    // The package name comes from the inner object when it is present, otherwise
                    // from a key on the outer download object.
                    apkInfo.setPackageName(optJSONObject3 != null ? optJSONObject3.optString(HexDecryptUtils.decrypt(new byte[]{}, 146)) : optJSONObject2.optString(Base64DecryptUtils.decrypt(new byte[]{}, 208)));
                    apkInfo.setRating(optJSONObject.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 223)));
                    apkInfo.setScore(optJSONObject.optDouble(Base64DecryptUtils.decrypt(new byte[]{}, 183)));
                    apkInfo.setName(optJSONObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 88)));
                    apkInfo.setDescription(optJSONObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 242)));
                    apkInfo.setPackageSize(optJSONObject.optLong(HexDecryptUtils.decrypt(new byte[]{}, 199)));
                    apkInfo.setStatus(ApkManager.getInstance().getApkStatus(apkInfo.getPackageName()));
                    // Download count and icon URL take one of three paths, depending on which
                    // nested objects exist.
                    JSONObject optJSONObject4 = optJSONObject2.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 112));
                    String iconUrl;
                    if (optJSONObject4 != null) {
                        JSONObject optJSONObject5 = optJSONObject4.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 118));
                        if (optJSONObject5 != null) {
                            apkInfo.setDownloadCount(optJSONObject5.optLong(Base64DecryptUtils.decrypt(new byte[]{}, 223)));
                            iconUrl = optJSONObject5.optString(HexDecryptUtils.decrypt(new byte[]{}, 40));
                        } else {
                            // When the outer object is present but its inner one is missing, the
                            // method returns here and no icon URL is set.
                            apkInfo.setDownloadCount(optJSONObject.optLong(Base64DecryptUtils.decrypt(new byte[]{}, 157)));
                            return apkInfo;
                        }
                    } else {
                        apkInfo.setDownloadCount(optJSONObject.optLong(HexDecryptUtils.decrypt(new byte[]{}, 118)));
                        iconUrl = optJSONObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 244));
                    }
                    apkInfo.setIconUrl(iconUrl);
                }
            }
        }
        return apkInfo;
    }

    /**
     * Each field uses an opt getter, so a missing title, description, URL, icon or extra becomes
     * an empty string and a missing size becomes 0.
     */
    public static ActionInfo parseActionInfo(JSONObject jSONObject) {
        ActionInfo actionInfo = new ActionInfo();
        actionInfo.setTitle(jSONObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 37)));
        actionInfo.setDescription(jSONObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 97)));
        actionInfo.setSize(jSONObject.optLong(HexDecryptUtils.decrypt(new byte[]{}, 108)));
        actionInfo.setUrl(jSONObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 32)));
        actionInfo.setIconUrl(jSONObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 113)));
        actionInfo.setExtra(jSONObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 98)));
        return actionInfo;
    }

    public static boolean isApkAd(JSONObject jSONObject) {
        boolean z = false;
        // Type 38 under this key marks an APK ad; a null object counts as not one.
        if (jSONObject != null && jSONObject.optInt(HexDecryptUtils.decrypt(new byte[]{}, 110)) == 38) {
            z = true;
        }
        return z;
    }

    public static boolean isDownloadAd(JSONObject jSONObject) {
        boolean z = false;
        if (jSONObject != null) {
            // Any flag value other than 1, including a missing one, is treated as 0.
            int flag = jSONObject.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 251)) != 1 ? 0 : 1;
            int actionType = jSONObject.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 249));
            // With the flag set, legacy action types are excluded
            if (flag == 0 || !isLegacyActionType(actionType)) {
                // Example: flag 1 with type 19 yields false, flag 0 with type 19 yields true, and
                // types 5 or 38 yield true with either flag.
                z = isSupportedActionType(actionType);
            }
        }
        return z;
    }

    /**
     * Types 19 and 12 are also in isSupportedActionType, so in isDownloadAd they pass only when
     * the flag is not 1.
     */
    public static boolean isLegacyActionType(int actionType) {
        return actionType == 19 || actionType == 12;
    }

    public static boolean isSupportedActionType(int actionType) {
        return actionType == 19 || actionType == 12 || actionType == 5 || actionType == 38;
    }

    public static String getActionUrl(JSONObject jSONObject) {
        // Returns null for a null object, when neither classification holds, or when the nested
        // object it needs is missing.
        if (jSONObject != null) {
            JSONObject optJSONObject = jSONObject.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 204));
            String str;
            // For APK ads, the URL is a string directly on the nested object.
            if (isApkAd(jSONObject) && optJSONObject != null) {
                str = HexDecryptUtils.decrypt(new byte[]{}, 100);
            } else {
                if (!isDownloadAd(jSONObject) || optJSONObject == null) {
                    return null;
                }
                optJSONObject = optJSONObject.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 19));
                if (optJSONObject == null) {
                    return null;
                }
                JSONObject optJSONObject3 = optJSONObject.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 214));
                // For download ads, an inner object supplies the URL when it is present; otherwise
                // the shared return below reads a different key on the middle object.
                if (optJSONObject3 != null) {
                    return optJSONObject3.optString(Base64DecryptUtils.decrypt(new byte[]{}, 196));
                }
                str = HexDecryptUtils.decrypt(new byte[]{}, 182);
            }
            // optString gives an empty string, not null, when the chosen key is missing.
            return optJSONObject.optString(str);
        }
        return null;
    }
}
