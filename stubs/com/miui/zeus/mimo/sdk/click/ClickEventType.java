// Stands in for the ad SDK's click behaviour kinds (com.miui.zeus.mimo.sdk.click.ClickEventType): what a click on an
// area does, as the ad's data sets it per area tag (no entry: DEFAULT).
package com.miui.zeus.mimo.sdk.click;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public enum ClickEventType {
    DEFAULT, CLICK_DISABLE, CLICK_AUTO_DOWNLOAD, CLICK_NO_AUTO_DOWNLOAD;

    public static ClickEventType typeOf(ClickAreaType area, BaseAdInfo info) {
        if (area == null || info == null || info.clickEventTypes == null) return DEFAULT;
        String name = info.clickEventTypes.get(area.getTag());
        for (ClickEventType t : values()) {
            if (t.name().equals(name)) return t;
        }
        return DEFAULT;
    }
}
