/*
 * Caches an integer mode read once from settings, defaulting to 1, and offers two membership
 * checks on it.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.PluginContext;

public class ModeFlags {
    public static volatile Integer mode;

    public static int getMode() {
        if (ModeFlags.mode != null) {
            return ModeFlags.mode;
        }

        // There is no lock, so concurrent first callers may each read settings; volatile makes
        // whichever value is stored visible to all threads.
        ModeFlags.mode = PluginContext.getInstance().getSettings().getInteger(HexDecryptUtils.decrypt(new byte[]{}, 237), 1);
        return ModeFlags.mode;
    }

    public static boolean isModeTwoOrThree() {
        int flag = ModeFlags.getMode();
        return flag == 2 || flag == 3;
    }

    public static boolean isModeOneOrTwo() {
        int flag = ModeFlags.getMode();
        // Mode 2 passes both checks, 1 only this one, 3 only isModeTwoOrThree.
        return flag == 2 || flag == 1;
    }
}
