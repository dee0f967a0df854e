/*
 * Application subclass that forwards its two earliest lifecycle hooks to AdRecorder.
 */
package com.jh.kxts.mi;

import android.app.Application;
import android.content.Context;

import app.sdk.core.startup.launcher.AdRecorder;

/** The program's start: hands the application's attach and create to the SDK's launcher. */
public class GameApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        // super runs first so the base context is attached before the launcher uses it.
        super.attachBaseContext(base);
        AdRecorder.attachContext(this, base);
    }

    @Override
    public void onCreate() {
        // Android calls this after attachBaseContext, so the launcher always sees attach before
        // create.
        super.onCreate();
        AdRecorder.onAppCreate(this);
    }
}
