/*
 * Stand-in for the ad plug-in core: native-express switch (off) (outside code that can't be had).
 */
package com.qq.e.comm.plugin.gdtnativead;

public class NativeExpressConfig {
    public static boolean isEnabled(String posId) { return false; }
}
