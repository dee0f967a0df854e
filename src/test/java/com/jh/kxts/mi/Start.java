/*
 * Runs the whole program once under Robolectric, with the game calls taken from the calls system
 * property. run builds the launcher activity through setup and idles the main looper so posted
 * start-up work runs. It then pauses, stops and destroys the activity and idles again, so teardown
 * callbacks run before the JVM ends.
 */
package com.jh.kxts.mi;

import com.game.unitybridge.UnityBridgeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The program's run under Robolectric, its host (not a test: kept out of the test run).
 * `mvn -q -B test -Dtest=Start -Drobolectric.logging=stdout [-Dcalls="name:arg,arg;name"]`: the manifest's
 * Application starts, then the launcher activity (the engine stand-in) makes the game's calls and goes through
 * create, resume, pause and destroy; the program's log goes to the console.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void run() {
        // The static field is set before the activity is built because the activity reads it while
        // it starts; with no property given the list is empty.
        UnityBridgeActivity.calls = System.getProperty("calls", "");
        ActivityController<UnityBridgeActivity> game = Robolectric.buildActivity(UnityBridgeActivity.class).setup();
        ShadowLooper.idleMainLooper();
        game.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
    }
}
