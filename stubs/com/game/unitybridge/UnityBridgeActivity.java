/*
 * Stand-in for the game engine's launcher activity: it shows a plain view where the game would render and hands
 * on what an engine activity forwards to the SDK (results and new intents; create/resume/pause/destroy reach the
 * SDK through the application's lifecycle callbacks).
 */
package com.game.unitybridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import app.sdk.core.startup.launcher.AdRecorder;

public class UnityBridgeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AdRecorder.dispatchActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AdRecorder.dispatchNewIntent(this, intent);
    }
}
