// Stands in for the ad SDK's template interstitial page
// (com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialUIControllerNew): the plain page, plus the video frame it is given.
package com.miui.zeus.mimo.sdk.ad.interstitial;

import android.graphics.Bitmap;

public class InterstitialUIControllerNew extends InterstitialUIController {
    public Bitmap frame;

    public void a(Bitmap frame) {
        this.frame = frame;
    }
}
