/*
 * Stand-in for the ad plug-in core: the data of a loaded ad (outside code that can't be had).
 */
package com.qq.e.comm.plugin.ad;

public class AdData {
    public final String posId;
    public final AdType type;
    public final boolean videoSupported;

    public AdData(String posId, AdType type, boolean videoSupported) {
        this.posId = posId;
        this.type = type;
        this.videoSupported = videoSupported;
    }

    public String getPosId() { return posId; }
    public int getType() { return type.code; }
    public int getAdTypeCode() { return type.code; }
    public boolean isVideoSupported() { return videoSupported; }
}
