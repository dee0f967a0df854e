/*
 * Receives an ad request to be loaded; AdLoader implements it.
 */
package app.ad.listener;

import app.ad.json.AdInfo;

public interface AdResultListener {

    void onAdLoaded(AdInfo adInfo);
}
