/*
 * Stand-in for the ad plug-in core: a native ad (outside code that can't be had).
 */
package com.qq.e.comm.plugin.nativead;

import com.qq.e.comm.plugin.model.AdItem;

public class NativeAdItem extends AdItem {
    public String title, content;
    public int type;
    public boolean noLanding;

    public String getTitle() { return title; }
    public String getContent() { return content; }
    public int getType() { return type; }
    public boolean hasNoLanding() { return noLanding; }
}
