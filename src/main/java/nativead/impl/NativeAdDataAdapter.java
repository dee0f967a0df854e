/*
 * Presents one ad record through the NativeAdData interface by forwarding each getter to the
 * record stored by setAdInfo. When no record is set, most text and list getters return null and
 * the numeric ones return 0. The app-detail getters (developer, name, permission, privacy,
 * version) return null unless the record reports that it uses app elements. The loader builds one
 * adapter for each successful load and hands it to the load listener.
 */
package nativead.impl;

import com.miui.zeus.mimo.sdk.NativeAdData;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.List;

/* 原生广告 */
//实现接口原生广告
public class NativeAdDataAdapter implements NativeAdData {
    //广告信息基础对象
    public BaseAdInfo adInfo;

    @Override
    public String getAdMark() {
        if (adInfo != null){
            return adInfo.getAdMark();
        }
        return null;
    }

    @Override
    public int getAdStyle() {
        if (adInfo != null){
            return adInfo.getAdStyle();
        }
        return 0;
    }

    /**
     * The ad type given to callers is the record's target type, not its style.
     */
    @Override
    public int getAdType() {
        if (adInfo != null){
            return adInfo.getTargetType();
        }
        return 0;
    }

    /**
     * App details are returned only when the record's isUseAppElements flag is true; otherwise the
     * result is null, the same as for a field that is not set.
     */
    @Override
    public String getAppDeveloper() {
        if (!adInfo.isUseAppElements()) {
            return null;
        }
        if (adInfo != null){
            return adInfo.getAppDeveloper();
        }
        return null;
    }

    @Override
    public String getAppName() {
        if (!adInfo.isUseAppElements()) {
            return null;
        }
        if (adInfo != null){
            return adInfo.getAppName();
        }
        return null;
    }

    @Override
    public String getAppPermission() {
        if (!adInfo.isUseAppElements()) {
            return null;
        }
        if (adInfo != null){
            return adInfo.getAppPermission();
        }
        return null;
    }

    @Override
    public String getAppPrivacy() {
        if (!adInfo.isUseAppElements()) {
            return null;
        }
        if (adInfo != null){
            return adInfo.getAppPrivacy();
        }
        return null;
    }

    @Override
    public String getAppVersion() {
        if (!adInfo.isUseAppElements()) {
            return null;
        }
        if (adInfo != null){
            return adInfo.getAppVersion();
        }
        return null;
    }

    /**
     * Button text is taken from the record's button name field.
     */
    @Override
    public String getButtonText() {
        if (adInfo != null){
            return adInfo.getButtonName();
        }
        return null;
    }

    /**
     * The description is the record's summary text.
     */
    @Override
    public String getDesc() {
        if (adInfo != null){
            return adInfo.getSummary();
        }
        return null;
    }

    @Override
    public String getIconUrl() {
        if (adInfo != null){
            return adInfo.getIconUrl();
        }
        return null;
    }

    /**
     * The record's own list is returned, not a new list built here.
     */
    @Override
    public List<String> getImageList() {
        if (adInfo != null){
            return adInfo.getImageList();
        }
        return null;
    }

    @Override
    public String getTitle() {
        if (adInfo != null){
            return adInfo.getTitle();
        }
        return null;
    }

    @Override
    public String getVideoUrl() {
        if (adInfo != null){
            return adInfo.getVideoUrl();
        }
        return null;
    }

    /**
     * Stores the reference only; every getter reads this field on each call.
     */
    public void setAdInfo(BaseAdInfo info) {
        adInfo = info;
    }
}
