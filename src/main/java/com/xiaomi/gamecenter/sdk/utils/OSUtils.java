/*
 * Describes the device's system as a single Android value, with its API level and incremental
 * build string.
 */
package com.xiaomi.gamecenter.sdk.utils;

import android.os.Build;

/** The system the game runs on: the platform release (API level) and build. */
public class OSUtils {
    public enum ROM {
        Android;

        public int getBaseVersion() {
            return Build.VERSION.SDK_INT;
        }

        public String getVersion() {
            return Build.VERSION.INCREMENTAL;
        }
    }

    /**
     * Always returns the single Android value.
     */
    public static ROM getRom() {
        return ROM.Android;
    }
}
