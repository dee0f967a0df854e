/*
 * Follows the device's physical angle through an OrientationEventListener. While the system
 * auto-rotate setting reads 1, it moves the activity between portrait, landscape and reverse
 * landscape, calling the optional OrientationCallback first. currentState holds the last request
 * made: 0 for portrait, 1 for landscape (value 0) and 2 for reverse landscape (value 8).
 * toggleLock flips between portrait and landscape by hand and sets transitioning, so the listener
 * keeps that choice until the angle reaches a matching range. The listener is built in the
 * constructor but stays off until setEnabled(true), and release turns it off and drops the
 * activity.
 */
package com.qq.ads.comm.plugin.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.OrientationEventListener;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.lang.ref.WeakReference;

public class AutoRotationController {
    /**
     * Kept weak so the controller does not keep the activity alive. It becomes null after release,
     * which toggleLock checks.
     */
    public WeakReference<Activity> activityRef;
    public boolean enabled;
    public AutoRotationController.OrientationCallback callback;
    public int lastState;
    public int currentState;
    public OrientationEventListener listener;
    /**
     * Set when a pending transition ends in a landscape range, and cleared when toggleLock
     * switches to landscape. While it is true, a portrait angle can end a transition even though
     * currentState is landscape.
     */
    public boolean landscapeFlag;
    /**
     * Set when a pending transition ends in the portrait range, and cleared when toggleLock
     * switches to portrait. While it is true, a landscape angle can end a transition whatever
     * currentState holds.
     */
    public boolean reverseLandscapeFlag;
    /**
     * Set by toggleLock. While it is true, the listener makes no request of its own and only waits
     * for an angle range that matches, or that the two flags above allow.
     */
    public boolean transitioning;

    public AutoRotationController(Activity activity) {
        activityRef = new WeakReference<Activity>(activity);
        // The application context is used so the listener itself holds no reference to the
        // activity.
        createListener(activity.getApplicationContext());
    }

    private void createListener(Context context) {
        if(listener == null) {
            listener = new OrientationEventListener(context) {
                @Override
                public void onOrientationChanged(int orientation) {
                    // The system setting is read on every angle event, with 0 as the default when
                    // it is absent. Any value other than 1 means the angle is ignored.
                    boolean autoRotationEnabled = Settings.System.getInt(context.getContentResolver(), Base64DecryptUtils.decrypt(new byte[]{}, 23), 0) == 1;
                    if(autoRotationEnabled) {
                        // Angles 0 to 30 and 330 and above go to the portrait branch at the end.
                        // Every other angle, including the unknown value -1, is checked against
                        // the landscape ranges.
                        if ((orientation < 0 || orientation > 30) && orientation < 330) {
                            // Angles 240 to 300 go to the landscape branch, so 270 requests
                            // landscape. Of the rest, only 61 to 119 act, as reverse landscape, so
                            // 90 requests reverse landscape. Any other angle, such as 150 or -1,
                            // returns without change.
                            if (orientation < 240 || orientation > 300) {
                                if (orientation > 60 && orientation < 120) {
                                    // After a manual toggle, wait until the device reaches the requested rotation
                                    if (transitioning) {
                                        // The wait ends here only if reverse landscape is already
                                        // the current state, or a portrait completion has set
                                        // reverseLandscapeFlag.
                                        if(currentState != 2 && !reverseLandscapeFlag) {
                                            return;
                                        }

                                        landscapeFlag = true;
                                        transitioning = false;
                                        currentState = 2;
                                        return;
                                    }

                                    // No repeat request is made when already in reverse landscape,
                                    // so the callback fires only on an actual change.
                                    if(currentState == 2) {
                                        return;
                                    }

                                    lastState = 0;
                                    if(callback != null) {
                                        callback.onReverseLandscape();
                                    }

                                    if(activityRef != null && activityRef.get() != null) {
                                        // 8 is ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE.
                                        // currentState changes only when the activity is still
                                        // reachable.
                                        activityRef.get().setRequestedOrientation(8);
                                        currentState = 2;
                                    }
                                } else {
                                    return;
                                }
                            } else {
                                if (transitioning) {
                                    // A pending switch to portrait keeps waiting in a landscape
                                    // angle unless landscape is already current or
                                    // reverseLandscapeFlag is set.
                                    if (currentState != 1 && !reverseLandscapeFlag) {
                                        return;
                                    }

                                    landscapeFlag = true;
                                    transitioning = false;
                                    currentState = 1;
                                    return;
                                }

                                if (currentState == 1) {
                                    return;
                                }

                                lastState = 0;
                                if (callback != null) {
                                    callback.onLandscape();
                                }

                                if (activityRef != null && activityRef.get() != null) {
                                    // 0 is ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE.
                                    activityRef.get().setRequestedOrientation(0);
                                    currentState = 1;
                                }
                            }
                        } else {
                            if (transitioning) {
                                // A pending switch to landscape keeps waiting in a portrait angle
                                // unless a landscape completion has set landscapeFlag.
                                if(currentState > 0 && !landscapeFlag) {
                                    return;
                                }

                                reverseLandscapeFlag = true;
                                transitioning = false;
                                currentState = 0;
                                return;
                            }

                            // Portrait is already current, so there is nothing to request.
                            if (currentState <= 0) {
                                return;
                            }

                            lastState = 1;
                            if(callback != null) {
                                callback.onPortrait();
                            }

                            if(activityRef != null && activityRef.get() != null) {
                                activityRef.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                currentState = 0;
                            }
                        }

                        transitioning = false;
                    }
                }
            };
        }
    }

    /**
     * activityRef is cleared only when a listener exists. After that, toggleLock logs instead of
     * acting, and listener events can no longer set a request.
     */
    public void release() {
        if(listener != null) {
            listener.disable();
            activityRef = null;
        }
    }

    public void setCallback(AutoRotationController.OrientationCallback tmpCallback) {
        callback = tmpCallback;
    }

    /**
     * The constructor always creates the listener, so it is non-null here. Nothing is received
     * until this is called with true.
     */
    public void setEnabled(boolean tmpEnabled) {
        enabled = tmpEnabled;
        if(enabled) {
            listener.enable();
        } else {
            listener.disable();
        }

    }

    /**
     * From portrait (state 0) this requests landscape, reports onLandscape and sets state 1. From
     * state 1 or 2 it requests portrait (value 1) and sets state 0. transitioning is set even when
     * the activity has already been collected.
     */
    public void toggleLock() {
        if(null == activityRef) {
            LogUtil.log(HexDecryptUtils.decrypt(new byte[]{}, 23));
        } else {
            this.transitioning = true;
            if(currentState == 0) {
                if(activityRef != null && activityRef.get() != null) {
                    activityRef.get().setRequestedOrientation(0);
                    if(callback != null) {
                        callback.onLandscape();
                    }

                    currentState = 1;
                    landscapeFlag = false;
                }
            } else if(activityRef != null && activityRef.get() != null) {
                activityRef.get().setRequestedOrientation(1);
                if(callback != null) {
                    callback.onPortrait();
                }

                currentState = 0;
                reverseLandscapeFlag = false;
            }

        }
    }

    public interface OrientationCallback {
        void onPortrait();

        void onLandscape();

        void onReverseLandscape();
    }
}
