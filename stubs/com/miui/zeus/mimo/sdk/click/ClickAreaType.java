// Stands in for the ad SDK's click area kinds (com.miui.zeus.mimo.sdk.click.ClickAreaType); the tag is the name.
package com.miui.zeus.mimo.sdk.click;

public enum ClickAreaType {
    TYPE_ADMARK, TYPE_BRAND, TYPE_BUTTON, TYPE_COUNTDOWN, TYPE_FORWARD, TYPE_ICON, TYPE_OTHER, TYPE_PICTURE,
    TYPE_SUMMARY, TYPE_VIDEO;

    public String getTag() {
        return name();
    }

    public static ClickAreaType typeOf(String tag) {
        for (ClickAreaType t : values()) {
            if (t.getTag().equals(tag)) return t;
        }
        return null;
    }

    public String getDescribe() {
        return name();
    }
}
