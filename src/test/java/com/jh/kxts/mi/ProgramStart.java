/*
 * Called from GameApplicationTest's setup after the module slots are replaced, so the rerun start
 * reaches the new slots.
 */
package com.jh.kxts.mi;

import android.app.Application;

import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import app.ads.core.AdSdk;
import app.sdk.core.startup.launcher.AdRecorder;
import app.startup.StartupManager;

/**
 * Starts the program again on a test's application, as GameApplication does. The launcher's state is static and
 * outlives an earlier test's application in one JVM; the callbacks of a first start are dropped, so each activity
 * event reaches the launcher once.
 */
public final class ProgramStart {
    private ProgramStart() {
    }

    public static void again(Application app) {
        ((List<?>) ReflectionHelpers.getField(app, "mActivityLifecycleCallbacks")).clear();
        // The three AdRecorder flags and the start-up manager's flag are reset so the attach and
        // create below run as a first start.
        AdRecorder.attached = AdRecorder.created = AdRecorder.initialized = false;
        StartupManager.getManager().initialized = false;
        AdSdk.appContext = null;
        // attachContext comes before onCreate, the same order the platform uses for an
        // application.
        AdRecorder.attachContext(app, app.getBaseContext());
        app.onCreate();
    }
}
