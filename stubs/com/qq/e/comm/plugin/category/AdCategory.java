/*
 * Stand-in for the ad plug-in core: ad categories (neither) (outside code that can't be had).
 */
package com.qq.e.comm.plugin.category;

import com.qq.e.comm.plugin.model.AdItem;

public class AdCategory {
    public static boolean isPrimaryCategory(AdItem item) { return false; }
    public static boolean isSecondaryCategory(AdItem item) { return false; }
}
