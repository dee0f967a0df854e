/*
 * Keeps the install-related data of one ad, copied from a BaseAdInfo and its Parameters, together
 * with the time its download started. fromAdInfo builds an instance, and the other members are
 * plain accessors. The popup timing values stay as strings of seconds and are turned into
 * milliseconds only when read. If a value is blank, unparsable or not positive, the reader falls
 * back to a default: 5 s for exposure, 15 s for interval and one day for install cache.
 * getPopScene narrows its value to 0 or 1.
 */
package ad.install;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.ads.core.Logger2;
import app.ads.core.TimeUtils;

public class InstallAdInfo {

    public long adId;
    public String packageName;
    public long downloadStartTime;
    public String downloadStartActivityClassName;
    // region value from BaseAdInfo
    public String brand;
    public String iconUrl;
    public String deeplink;
    public String validationInfo;
    public String upId;
    // endregion
    // region value from Parameters
    public String popStyle;
    public String popExposedTime;
    public String popExposedIntervalTime;
    public String installCacheTime;
    public String popScene;
    // endregion

    public static InstallAdInfo fromAdInfo(BaseAdInfo adInfo, long downloadStartTime) {
        if (adInfo == null) {
            return null;
        }

        BaseAdInfo.Parameters parameters = adInfo.getParameters();
        if (parameters == null) {
            return null;
        }

        InstallAdInfo installAdInfo = new InstallAdInfo();
        installAdInfo.setAdId(adInfo.getId());
        installAdInfo.setPackageName(adInfo.getPackageName());
        installAdInfo.setDownloadStartTime(downloadStartTime);
        installAdInfo.setBrand(adInfo.getBrand());
        installAdInfo.setIconUrl(adInfo.getIconUrl());
        installAdInfo.setDeeplink(adInfo.getDeeplink());
        installAdInfo.setValidationInfo(adInfo.getValidationInfo());
        installAdInfo.setUpId(adInfo.getUpId());
        installAdInfo.setDownloadStartActivityClassName(adInfo.getDownloadStartActivityClassName());

        installAdInfo.setPopStyle(parameters.popStyle);
        installAdInfo.setPopExposedTime(parameters.popExposedTime);
        installAdInfo.setPopExposedIntervalTime(parameters.popExposedIntervalTime);
        installAdInfo.setInstallCacheTime(parameters.installCacheTime);
        installAdInfo.setPopScene(parameters.popScene);
        return installAdInfo;
    }

    public void setPopExposedTime(String popExposedTime) {
        this.popExposedTime = popExposedTime;
    }

    public void setPopExposedIntervalTime(String popExposedIntervalTime) {
        this.popExposedIntervalTime = popExposedIntervalTime;
    }

    public void setPopScene(String popScene) {
        this.popScene = popScene;
    }

    public void setValidationInfo(String validationInfo) {
        this.validationInfo = validationInfo;
    }

    public void setInstallCacheTime(String installCacheTime) {
        this.installCacheTime = installCacheTime;
    }

    public void setPopStyle(String popStyle) {
        this.popStyle = popStyle;
    }

    public String getDeeplink() {
        return deeplink;
    }

    /**
     * Reads popExposedTime as whole seconds: "3" gives 3000 ms. "0" or "-2" leave the result at or
     * below zero, and "abc" leaves it at -1. In each of those cases the method returns the 5000 ms
     * default.
     */
    public long getPopExposedMillis() {
        long result = -1L;

        if (!TextUtils.isEmpty(this.popExposedTime)) {
            try {
                long seconds = Long.parseLong(this.popExposedTime);
                result = TimeUtils.MILLIS_PER_SECOND * seconds;
            } catch (Exception e) {
                // A parse failure is only logged, and result stays -1, so the method falls through
                // to the default.
                Logger2.errorMessage(Base64DecryptUtils.decrypt(new byte[]{}, 153), e.getMessage());
            }

            if (result > 0) {
                return result;
            }
        }

        return TimeUtils.MILLIS_PER_SECOND * 5;
    }

    public String getUpId() {
        return upId;
    }

    /**
     * A blank value gives 0. A parse failure keeps scene at -1, and any number outside 0..1 (for
     * example "2") also gives 0, so callers only ever see 0 or 1.
     */
    public int getPopScene() {
        if (TextUtils.isEmpty(popScene)) {
            return 0;
        }

        int scene = -1;
        try {
            scene = Integer.parseInt(popScene);
        } catch (Exception e) {
            Logger2.errorMessage(Base64DecryptUtils.decrypt(new byte[]{}, 151), e.getMessage());
        }

        if (scene >= 0 && scene <= 1) {
            return scene;
        }

        return 0;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    /**
     * Same parsing as getPopExposedMillis, applied to popExposedIntervalTime: "20" gives 20000 ms.
     * A blank, unparsable or non-positive value gives the 15000 ms default.
     */
    public long getPopExposedIntervalMillis() {
        long result = -1L;

        if (!TextUtils.isEmpty(this.popExposedIntervalTime)) {
            try {
                long seconds = Long.parseLong(this.popExposedIntervalTime);
                result = TimeUtils.MILLIS_PER_SECOND * seconds;
            } catch (Exception e) {
                Logger2.errorMessage(HexDecryptUtils.decrypt(new byte[]{}, 172), e.getMessage());
            }

            if (result > 0) {
                return result;
            }
        }

        return TimeUtils.MILLIS_PER_SECOND * 15;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setDownloadStartActivityClassName(String downloadStartActivityClassName) {
        this.downloadStartActivityClassName = downloadStartActivityClassName;
    }

    public String getValidationInfo() {
        return validationInfo;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getDownloadStartActivityClassName() {
        return downloadStartActivityClassName;
    }

    public void setUpId(String upId) {
        this.upId = upId;
    }

    public void setDownloadStartTime(long downloadStartTime) {
        this.downloadStartTime = downloadStartTime;
    }

    public long getAdId() {
        return adId;
    }

    public long getDownloadStartTime() {
        return downloadStartTime;
    }

    public String getPopStyle() {
        return popStyle;
    }

    public String getBrand() {
        return brand;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public void setAdId(long adId) {
        this.adId = adId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Parses installCacheTime as seconds: "86400" gives 86,400,000 ms. A blank, unparsable or
     * non-positive value falls back to one day.
     */
    public long getInstallCacheMillis() {
        long result = -1L;

        if (!TextUtils.isEmpty(this.installCacheTime)) {
            try {
                long seconds = Long.parseLong(installCacheTime);
                result = TimeUtils.MILLIS_PER_SECOND * seconds;
            } catch (Exception e) {
                Logger2.errorMessage(HexDecryptUtils.decrypt(new byte[]{}, 90), e.getMessage());
            }

            if (result > 0) {
                return result;
            }
        }

        return TimeUtils.MILLIS_PER_DAY;
    }
}
