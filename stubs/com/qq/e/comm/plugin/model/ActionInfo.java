/*
 * Stand-in for the ad plug-in core: action info of an ad (outside code that can't be had).
 */
package com.qq.e.comm.plugin.model;

public class ActionInfo {
    public String title, description, url, iconUrl, extra;
    public long size;

    public void setTitle(String v) { title = v; }
    public void setDescription(String v) { description = v; }
    public void setSize(long v) { size = v; }
    public void setUrl(String v) { url = v; }
    public void setIconUrl(String v) { iconUrl = v; }
    public void setExtra(String v) { extra = v; }
}
