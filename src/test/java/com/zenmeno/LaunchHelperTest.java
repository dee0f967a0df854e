/*
 * Drives LaunchHelper's login gate. The show_login meta-data, placed on the package info
 * Robolectric serves, makes init start LoginActivity. The static inited flag limits that start to
 * once, and LoginActivity finishes in onCreate only when PlainSocialAgent supplies an answer.
 * AdSdkHost must receive the base context before init runs.
 */
package com.zenmeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.login.LoginActivity;
import com.plugin.social.PlainSocialAgent;
import com.torletor.login.SocialLoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.pay.bridge.PayParams;
import app.startup2.AdSdkHost;

@RunWith(RobolectricTestRunner.class)
public class LaunchHelperTest {

    /** The host asks for sign-in: the login activity opens once per process and closes once signed in. */
    @Test
    public void loginActivityOpensOnceAndClosesWhenSignedIn() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        metaData.putString("show_login", "true");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        AdSdkHost.getHost().applicationAttachBaseContext(app, app);
        // Cleared first so that an earlier test in the same process cannot suppress the start.
        LaunchHelper.inited = false;

        new LaunchHelper().init(app);
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // A start from the application context needs FLAG_ACTIVITY_NEW_TASK, because there is no
        // task to join.
        assertTrue("started from the application: a new task", (login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        Activity game = Robolectric.buildActivity(Activity.class).create().get();
        // inited is now set, so an init from a real activity must start nothing.
        new LaunchHelper().init(game);
        assertNull("only once", shadowOf(game).getNextStartedActivity());

        SocialLoginManager.getInstance().init();
        // With a null answer the user stays signed out and LoginActivity stays open. The answer
        // PayParams(1, 0, "t", null) counts as signed in, so it finishes. The answer is cleared at
        // the end so that later code sees no sign-in.
        PlainSocialAgent.setAnswer(null);
        assertFalse(Robolectric.buildActivity(LoginActivity.class, login).create().get().isFinishing());
        PlainSocialAgent.setAnswer(new PayParams(1, 0, "t", null));
        assertTrue(Robolectric.buildActivity(LoginActivity.class, login).create().get().isFinishing());
        PlainSocialAgent.setAnswer(null);
    }
}
