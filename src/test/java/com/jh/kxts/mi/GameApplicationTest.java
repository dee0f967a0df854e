package com.jh.kxts.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.game.unitybridge.UnityBridgeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.config3.SplashConfig;
import app.sdk.core.plugin.module.AdModuleHolder;
import app.sdk.core.startup.launcher.AdRecorder;
import app.startup2.AdSdkHost;
import app.startup2.ReportConfig;

@RunWith(RobolectricTestRunner.class)
public class GameApplicationTest {
    @Test
    public void theStartBindsTheHostAndHandsTheGameActivityToTheModules() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof GameApplication);
        if (AdSdkHost.getHost().getApplication() != app) {
            // an earlier test's application started the program in this JVM: start it again on this one
            AdRecorder.attached = false;
            AdRecorder.created = false;
            AdRecorder.attachContext(app, app.getBaseContext());
            AdRecorder.onAppCreate(app);
        }
        assertSame(app, AdSdkHost.getHost().getApplication());
        AdRecorder.initialize(app, new ReportConfig.Builder().build()); // as the game's init does
        assertTrue(AdSdkHost.getHost().isReady());

        final List<String> calls = new ArrayList<>();
        AdModuleHolder.extraModule = new AdModuleHolder.Module() {
            @Override
            public void onActivityCreate(Activity activity) {
                calls.add("create");
            }

            @Override
            public void onActivityResume(Activity activity) {
                calls.add("resume");
            }

            @Override
            public void onActivityPause(Activity activity) {
                calls.add("pause");
            }
        };
        try {
            ActivityController<UnityBridgeActivity> game = Robolectric.buildActivity(UnityBridgeActivity.class).setup();
            assertSame(game.get(), AdSdkHost.getHost().getCurrentActivity());
            game.pause();
            assertEquals(UnityBridgeActivity.class.getName(), SplashConfig.getInstance().getSplashActivityName());
        } finally {
            AdModuleHolder.extraModule = null;
        }
        assertTrue(calls.toString(), calls.contains("pause"));
    }
}
