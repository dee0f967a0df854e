// Stands in for the ad SDK's interstitial page (com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialUIController): a
// plain full-size view over the activity with the ad's cached image; a tap closes it.
package com.miui.zeus.mimo.sdk.ad.interstitial;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public class InterstitialUIController {
    public ImageView page;
    public InterstitialAd.InterstitialAdInteractionListener listener;

    /** Shows the ad over the activity; nothing without an activity or an ad. */
    public void a(Activity activity, BaseAdInfo adInfo, InterstitialAd.InterstitialAdInteractionListener l) {
        if (activity == null || adInfo == null) {
            return;
        }
        listener = l;
        page = new ImageView(activity);
        if (adInfo.getImgLocalPath() != null) {
            page.setImageBitmap(BitmapFactory.decodeFile(adInfo.getImgLocalPath()));
        }
        page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                e();
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        });
        activity.addContentView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (listener != null) {
            listener.onAdShow();
        }
    }

    /** Removes the page. */
    public void e() {
        if (page != null && page.getParent() instanceof ViewGroup) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        page = null;
    }
}
