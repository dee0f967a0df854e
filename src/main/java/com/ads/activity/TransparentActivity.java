/*
 * Hosts one ad for as long as it is showing. onCreate reads a JSON ad description from the
 * launching intent, passes it to AdManager2 to request the ad, and registers a listener on the
 * shared AdManager that finishes the activity when the ad closes. onDestroy removes that same
 * listener, so the manager's list does not keep a finished activity. On each resume after the
 * first, makeTranslucent clears the window background and then calls hidden Activity members by
 * reflection, using names decrypted at run time.
 */
package com.ads.activity;

import android.app.Activity;
import android.app.ActivityOptions;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.jh.kxts.mi.R;
import com.qq.e.base.IInApp;

import ad.adapter.base.AdManager;
import ad.adapter.base.AdInfo;
import ad.adapter.base.AdManager2;
import ad.adapter.base.TrackingEvent;
import app.ad.loader.ConfigParser;
import ad.adapter.base.AdEventType;

import java.lang.reflect.Method;
import java.util.HashMap;

public class TransparentActivity extends Activity implements IInApp {
    public boolean firstResume = true;
    public AdManager.Listener closeListener;

    /**
     * Runs in three stages, each in its own try block. A failure in the first or second stage logs
     * and returns at once, so the later reflective call never runs with an unset target or
     * argument.
     */
    public final void makeTranslucent(Activity activity) {
        try {
            activity.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            activity.getWindow().getDecorView().setBackground(null);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }

        Object beforeover;
        Class<?> paramClass;
        try {
            // The value this hidden getter returns is passed back later as the ActivityOptions
            // argument of the setter.
            Method getter = Activity.class.getDeclaredMethod( HexDecryptUtils.decrypt(new byte[]{}, 230));
            getter.setAccessible(true);
            beforeover = getter.invoke(activity);
            Class<?>[] getclasses = Activity.class.getDeclaredClasses();
            int length = getclasses.length;
            paramClass = null;

            // Scans every nested class of Activity. If several match, the last one wins; if none
            // match, paramClass stays null, and the setter lookup below fails and is logged.
            for (int splitchar = 0; splitchar < length; ++splitchar) {
                Class<?> cls = getclasses[splitchar];
                if (cls.getSimpleName().contains( HexDecryptUtils.decrypt(new byte[]{}, 120))) {
                    paramClass = cls;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }

        try {
            Method setter = Activity.class.getDeclaredMethod( HexDecryptUtils.decrypt(new byte[]{}, 148),  paramClass, ActivityOptions.class);
            setter.setAccessible(true);
            // Passes null for the nested-class parameter and the options object read earlier.
            setter.invoke(activity, (Object)null, beforeover);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.r76);
        if (null != getIntent()) {
            // A missing or unparsable extra makes parseJsonMap return null, which closes the
            // activity at once.
            String originalSplash = getIntent().getStringExtra( HexDecryptUtils.decrypt(new byte[]{}, 240));
            HashMap<String, String> map = ConfigParser.parseJsonMap(originalSplash);
            if (null == map) {
                finish();
                return;
            }
            // Throws NumberFormatException if the map has no numeric id.
            final int adID = Integer.parseInt(map.get(AdInfo.KEY_ID));
            AdManager2.getInstance3().requestAdData(originalSplash);
            closeListener = new AdManager.Listener() {

                @Override
                public void onAdStart(AdInfo adInfo) {
                }

                @Override
                public void onAdReady(AdInfo adInfo) {
                }

                @Override
                public void onAdStatusChanged(AdInfo adInfo, int status) {
                    // A status change finishes the activity only for the ad with this id, while
                    // the CLOSE event below finishes it for any ad.
                    if (status == AdInfo.STATUS_CLOSED) {
                        if (adInfo.getAdId() == adID) {
                            finish();
                        }
                    }
                }

                @Override
                public void onAdEvent(AdInfo adInfo, AdEventType event, TrackingEvent extra) {
                    if (event == AdEventType.CLOSE) {
                        finish();
                    }
                }
            };
            // Registered only after the ad request has already been sent.
            AdManager.getInstance().addListener(closeListener);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // If onCreate returned early, closeListener is still null and this removes nothing.
        AdManager.getInstance().listeners.remove(closeListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume comes right after onCreate and is skipped. Only later resumes, such as
        // returning from another screen, apply makeTranslucent.
        if (firstResume == false) {
            makeTranslucent(this);
        } else {
            firstResume = false;
        }
    }
}
