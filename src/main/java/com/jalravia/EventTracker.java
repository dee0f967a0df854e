/*
 * Forwards analytics calls to the shared StatsReporter. onStart and onPropertySet both build an
 * extras map and pass it to onEventDetailed, which stores it under the event name through
 * setEventExtras. The activity lifecycle, result and location callbacks do nothing, and isReady
 * always reports true.
 */
package com.jalravia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.analytics.AnalyticsListener;
import app.event.config.StatsReporter;

import java.util.HashMap;

public class EventTracker extends AnalyticsListener {

    @Override
    public boolean isReady(Context context) {
        return true;
    }

    @Override
    public void onActivityCreate(Activity activity) {
    }

    @Override
    public void onActivityResume(Activity activity) {
    }

    @Override
    public void onActivityStop(Activity activity) {
    }

    @Override
    public void onActivityDestroy(Activity activity) {
    }

    @Override
    public void onStart(Context context, String event) {
        // An empty property makes onPropertySet skip the put, so the event is reported with an
        // empty extras map.
        onPropertySet(context, event, "");
    }

    @Override
    public void onPropertySet(Context context, String event, String property) {
        try {
            HashMap<String, String> extras = new HashMap<String, String>();
            // The event name is also the key, so event "open" with property "home" gives
            // {open=home}; a null or empty property leaves the map empty.
            if (!TextUtils.isEmpty(property)) {
                extras.put(event, property);
            }
            onEventDetailed(context, event, extras);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onGeoPoint(double latitude, double longitude, int type) {

    }

    @Override
    public void onEventDetailed(Context context, String event, HashMap<String, String> extras) {
        StatsReporter.getInstance().setEventExtras(event, extras);
    }

    @Override
    public void onLocation(double v, String s, int i, double v1, int i1) {

    }
}
