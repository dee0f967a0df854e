/*
 * Base class for a pay provider plug-in. Subclasses supply its platform id, position, id and
 * availability and run loadAd, while this class holds the ready flag, the fee table, the report
 * text and one result listener. load reads the fee table the first time it gets a context, using
 * the asset named by getAdId. release sets the flag that isReleased reads. handleResult gives each
 * result first to the listener and then to SdkController. The lifecycle hooks at the end do
 * nothing unless a subclass overrides them.
 */
package com.platform.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.dialog.ConfigXmlParser;
import app.dialog.SdkController;
import app.dialog.TrackParams;

/**
 * A pay provider (plug-in): its platform id and position, whether it is ready, its fee table, and the result of an
 * order, which always ends in {@link SdkController#finishOrder}.
 */
public abstract class BaseAdProvider {

    public interface AdListener {
        void onAdResult(TrackParams params);
    }

    /**
     * Volatile, so a release on one thread is seen by isReleased on another without locking.
     */
    private volatile boolean ready;
    private AdListener listener;
    /**
     * Stays null until load or setAdInstance fills it, and getAdInstance returns it as it is.
     */
    private ConfigXmlParser feeInfo;
    /**
     * hasReportInfo depends only on this being non-null, so setReportInfo(null) makes it false
     * again.
     */
    private String reportInfo;

    public abstract int getPlatformId();

    public abstract int getAdPosition();

    public abstract String getAdId();

    public abstract boolean isAvailable(Context context);

    public abstract void loadAd(Activity activity, TrackParams params);

    /** 1: the provider is not activated at init. */
    public int getInitMode() {
        return 0;
    }

    /** True when the provider can be used: there is a context to run in; reads its fee table when it has one. */
    public boolean load(Context context) {
        if (context == null) {
            return false;
        }
        // The table is read at most once. A table set earlier through setAdInstance is kept, and a
        // later load does not reread it.
        if (feeInfo == null) {
            feeInfo = ConfigXmlParser.fromAsset(context, getAdId());
        }
        return true;
    }

    /** Marks the provider ready. */
    public void release() {
        ready = true;
    }

    public boolean isReleased() {
        return ready;
    }

    public boolean hasReportInfo() {
        return reportInfo != null;
    }

    public String getReportInfo() {
        return reportInfo;
    }

    public void setReportInfo(String reportInfo) {
        this.reportInfo = reportInfo;
    }

    public ConfigXmlParser getAdInstance() {
        return feeInfo;
    }

    public void setAdInstance(ConfigXmlParser feeInfo) {
        this.feeInfo = feeInfo;
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public void handleResult(TrackParams params) {
        // The field is read once into a local, so a setListener(null) from another thread between
        // the check and the call cannot cause a NullPointerException.
        AdListener current = listener;
        if (current != null) {
            current.onAdResult(params);
        }
        // Runs whether or not a listener is set, so every result reaches finishOrder.
        SdkController.getSdkInstance().finishOrder(params);
    }

    public void onStart(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onAdInfo(String itemName, String itemDesc, int quantity, String channel, String orderId,
                         String currency, int amount, int result, String payLoad) {
    }
}
