/*
 * Maps the AdAdapter lifecycle onto the shared EventDispatcher singleton. Most ad callbacks (load,
 * open, timeout, close, splash) pass their arguments straight to one dispatcher method each, with
 * no other logic. loadAdSource connects the dispatcher using the unit's primary value, reads a
 * native config flag into the static isAcBackOpen, and runs the reporter's daily reset check. The
 * adapter name and log texts are decrypted when the class loads or when the call runs.
 */
package com.ads.splash;

import android.app.Activity;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.config.NativeConfig;

import ad.template.container.EventDispatcher;
import ad.adapter.base.AdAdapter;
import ad.adapter.base.AdHost;
import ad.adapter.base.AdConfig;
import ad.adapter.base.AdInfo;
import ad.adapter.base.AdManager2;
import ad.report.AdReporter;
import app.util.AppLog;

public class SplashAdapter extends AdAdapter {
    public static final String adapterName = HexDecryptUtils.decrypt(new byte[]{}, 192);
    public static final String TAG = Base64DecryptUtils.decrypt(new byte[]{}, 248);
    public boolean isinitBH = false;
    /**
     * Static, so the value set by the most recent loadAdSource is shared by every instance.
     */
    public static boolean isAcBackOpen;

    @Override
    public boolean init(Activity activity) {
        super.init(activity);
        AppLog.debug( HexDecryptUtils.decrypt(new byte[]{}, 251), HexDecryptUtils.decrypt(new byte[]{}, 114));
        // Reports success after logging, whatever the base init did.
        return true;
    }

    @Override
    public void onDestroy() {
        // Passes the current activity to the dispatcher before the base teardown runs.
        EventDispatcher.getInstance().onActivityStart(AdManager2.getInstance3().getCurrentActivity());
        super.onDestroy();
    }

    @Override
    public String getName() {
        return HexDecryptUtils.decrypt(new byte[]{}, 51);
    }

    @Override
    public void loadAdSource(AdConfig adsUnitInfo) {
        String appid = adsUnitInfo.getPrimaryValue();
        EventDispatcher.getInstance().connect(appid);
        String backOpenValue = NativeConfig.fetchResult(Base64DecryptUtils.decrypt(new byte[]{}, 185));
        // Calling equals on the fetched value throws if fetchResult returns null.
        isAcBackOpen = backOpenValue.equals(Base64DecryptUtils.decrypt(new byte[]{}, 35));
        AdReporter.checkDailyReset();
    }

    @Override
    public void openSplash(String adsUnit, String _appContent, String _intent, String adsUnitId) {
        EventDispatcher.getInstance().sendRecord(adsUnit, _appContent, _intent, adsUnitId);
    }

    @Override
    public void loadAD(final AdInfo adInfo) {
        EventDispatcher.getInstance().enqueue(adInfo);
    }

    /**
     * Does nothing, so no check ever reaches the dispatcher.
     */
    @Override
    public void checkAD(final AdInfo adInfo) {
    }

    @Override
    public void openAD(final AdInfo adInfo, final AdHost callback) {
        EventDispatcher.getInstance().dispatchByType(adInfo, callback);
    }

    @Override
    public void clearTimeOutAd(final AdInfo adInfo) {
        EventDispatcher.getInstance().processItem(adInfo);
    }

    @Override
    public void closeAD(final AdInfo adInfo) {
        EventDispatcher.getInstance().handleNewItem(adInfo);
    }

    @Override
    public void onPause() {
        super.onPause();
        AppLog.debugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 56), Base64DecryptUtils.decrypt(new byte[]{}, 21) );
    }

    /**
     * Overload taking only an ad and a logo string; it goes to submit rather than sendRecord.
     */
    public void openSplash(AdInfo adInfo, String logo) {
        EventDispatcher.getInstance().submit(adInfo, logo);
    }
}
