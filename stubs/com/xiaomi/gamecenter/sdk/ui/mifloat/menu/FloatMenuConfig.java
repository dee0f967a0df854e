/* Stand-in for the float-ball SDK's menu settings (outside code): a fixed menu size in pixels. */
package com.xiaomi.gamecenter.sdk.ui.mifloat.menu;

public class FloatMenuConfig {
    private static final FloatMenuConfig INSTANCE = new FloatMenuConfig();

    public static FloatMenuConfig getInstance() {
        return INSTANCE;
    }

    public int getMenuWidth() {
        return 400;
    }

    public int getMenuHeight() {
        return 120;
    }
}
