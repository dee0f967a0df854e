/*
 * Stand-in for the game engine's launcher activity: it loads the game's native library (the stand-in built from
 * stubs/jni), hands the SDK its context and its lifecycle through LifecycleTracker, subscribes to the game events
 * (logging each) and makes the game's calls through GameSdk.doMethod, the entry an engine uses. A plain view stands
 * where the game would render.
 */
package com.game.unitybridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.sdk.bridge.GameSdk;
import app.sdk.bridge.LifecycleTracker;
import app.sdk.bridge.Message2;
import app.sdk.bridge.ServiceBootstrap;
import app.sdk.bridge.TypedArgs;

public class UnityBridgeActivity extends Activity implements LifecycleOwner {
    /** The game's calls at start: "name" or "name:arg,arg" (text arguments), separated by ";". */
    public static String calls = "";
    public final List<Object> events = new ArrayList<>();
    private LifecycleTracker tracker;

    @Override
    public Lifecycle getLifecycle() {
        return tracker.getLifecycle();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.loadLibrary("gamehost");
        setContentView(new FrameLayout(this));
        tracker = new LifecycleTracker(this);
        GameSdk.getInstance().initContext(this);
        tracker.getLifecycle().addObserver(GameSdk.getInstance());
        EventBus.getDefault().register(this);
        tracker.onCreate(savedInstanceState, this);
        for (String call : calls.split(";")) {
            if (!call.trim().isEmpty()) {
                Log.i("game", "call " + call.trim() + " -> " + call(call.trim()));
            }
        }
    }

    /** A game call by name with text arguments, as the engine makes it. */
    public Object call(String call) {
        String[] parts = call.split(":", 2);
        List<Map> args = new ArrayList<>();
        for (String value : parts.length > 1 ? parts[1].split(",", -1) : new String[0]) {
            Map<String, Object> arg = new HashMap<>();
            arg.put(Base64DecryptUtils.decrypt(new byte[0], 37), String.class);
            arg.put(HexDecryptUtils.decrypt(new byte[0], 144), value);
            args.add(arg);
        }
        return GameSdk.getInstance().doMethod(parts[0], args);
    }

    @Subscribe
    public void onEvent(TypedArgs event) {
        events.add(event);
        Log.i("game", "event " + event.type + " " + Arrays.toString(event.args));
    }

    @Subscribe
    public void onEvent(ServiceBootstrap event) {
        events.add(event);
        Log.i("game", "event " + event.type + " " + Arrays.toString(event.args));
    }

    @Subscribe
    public void onEvent(Message2 event) {
        events.add(event);
        Log.i("game", "event " + event.fields);
    }

    @Override
    protected void onStart() {
        super.onStart();
        tracker.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        tracker.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        tracker.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        tracker.onStop();
    }

    @Override
    protected void onDestroy() {
        tracker.onDestroy();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        tracker.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        tracker.onNewIntent(this, intent);
    }
}
