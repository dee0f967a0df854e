/*
 * Stand-in for the ad plug-in core: an ad request (outside code that can't be had).
 */
package com.qq.e.comm.plugin.ad;

public class AdRequest {
    public final String posId;
    public final AdType adType;

    public AdRequest(String posId, AdType adType) {
        this.posId = posId;
        this.adType = adType;
    }

    public String getPosId() { return posId; }
    public AdType getAdType() { return adType; }
}
