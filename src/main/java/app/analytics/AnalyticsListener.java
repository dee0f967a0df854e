/*
 * Defines the callbacks an analytics backend implements for events, location results, user
 * properties, session start and activity lifecycle, plus a readiness check. Both event callbacks
 * default to doing nothing, and every other method must be implemented.
 */
package app.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

public abstract class AnalyticsListener {

    public void onEvent(Context context, String eventName, HashMap<String, String> eventData) {}

    public void onEventDetailed(Context context, String eventName, HashMap<String, String> eventData) {}

    /**
     * Latitude and longitude are separated by city and province, so callers must pass the
     * arguments in exactly this order.
     */
    public abstract void onLocation(double latitude, String city, int province, double longitude, int errorCode);

    public abstract void onGeoPoint(double latitude, double longitude, int errorCode);

    public abstract void onPropertySet(Context context, String key, String value);

    public abstract void onStart(Context context, String userId);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent);

    public abstract void onActivityCreate(Activity activity);

    public abstract void onActivityResume(Activity activity);

    public abstract void onActivityStop(Activity activity);

    public abstract void onActivityDestroy(Activity activity);

    public abstract boolean isReady(Context context);
}
