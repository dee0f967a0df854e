/*
 * Tests SocialLoginManager and the static SocialSdk calls in one JVM, where program state persists
 * between tests. startTheProgram restarts the program only if another application started it,
 * initialises AdRecorder, and clears the manager's private static instance so getInstance builds a
 * fresh manager. clearTheStore empties KvStore after each test. PlainSocialAgent's answer is set
 * through its static setAnswer and reset to null at the end of each test. Results reach
 * ParamsCallback only after the main looper is idled.
 */
package com.torletor.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.game.unitybridge.UnityBridgeActivity;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ixvitra.SocialSdk;
import com.jh.kxts.mi.ProgramStart;
import com.plugin.social.PlainSocialAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.pay.bridge.ParamsCallback;
import app.pay.bridge.PayParams;
import app.sdk.core.startup.launcher.AdRecorder;
import app.startup2.AdSdkHost;
import app.startup2.ReportConfig;
import app.util.KvStore;
import sdk.core.AdGlobalConfig;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SocialLoginManagerTest {

    @Before
    public void startTheProgram() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (AdSdkHost.getHost().getApplication() != app) {
            ProgramStart.again(app); // an earlier test's application started the program in this JVM
        }
        AdRecorder.initialize(app, new ReportConfig.Builder().build()); // as the game's init does
        // The field is looked up by its name as a string, so renaming it in SocialLoginManager
        // makes this setup fail with NoSuchFieldException.
        Field instance = SocialLoginManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null); // a fresh manager: earlier tests in this JVM may have loaded the plug-ins
    }

    @After
    public void clearTheStore() {
        KvStore.clear(); // the start's once-only marks (first run, ...) stay out of later tests in this JVM
    }

    /** The game's activity is created after consent: the plug-in named in the asset loads and answers. */
    @Test
    public void signInThroughThePlugInNamedInTheAsset() {
        Application app = RuntimeEnvironment.getApplication();
        SocialLoginManager manager = SocialLoginManager.getInstance();

        // Creating the activity while the agreement is rejected shows that no plug-in loads before
        // consent. The second activity, created after acceptAgreement, is the one that loads type
        // 1.
        AdGlobalConfig.getInstance(app).rejectAgreement();
        Robolectric.buildActivity(UnityBridgeActivity.class).setup();
        assertFalse("no plug-in before consent", manager.isSupportSocialAgent(1));

        AdGlobalConfig.getInstance(app).acceptAgreement();
        Robolectric.buildActivity(UnityBridgeActivity.class).setup();
        assertTrue(manager.isInited(1));
        assertTrue(manager.isSupportSocialAgent(1));
        assertTrue(manager.getDefaultAgent() != null);

        final List<PayParams> answers = new ArrayList<>();
        ParamsCallback callback = new ParamsCallback() {
            @Override
            public void accept(PayParams params) {
                answers.add(params);
            }
        };
        PlainSocialAgent.setAnswer(null);
        // Both logins post their answers, and nothing reaches answers until the looper is idled
        // below.
        manager.login(1, callback);
        manager.login(2, callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("not signed in; no plug-in of type 2", Collections.nCopies(2, (PayParams) null), answers);
        assertFalse(manager.isLogined(1));
        assertNull(manager.getLoginResult(1));

        HashMap<String, String> values = new HashMap<>();
        values.put("openid", "u1");
        // The SocialSdk getters below are expected to return this exact values map, which the
        // PayParams built here wraps.
        PayParams signedIn = new PayParams(1, 0, "t1", values);
        PlainSocialAgent.setAnswer(signedIn);
        answers.clear();
        manager.login(1, callback);
        // login and updateUserInfo both answer with the PayParams set above, in call order, once
        // the looper is idled.
        manager.updateUserInfo(1, callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, answers.size());
        assertEquals(signedIn, answers.get(0));
        assertEquals(signedIn, answers.get(1));
        assertTrue(SocialSdk.isLogined2(1));
        assertEquals(values, SocialSdk.getLoginResult2(1));
        assertEquals(values, SocialSdk.getUserInfo2(1));

        // The engine's own calls answer through the engine library (absent here: its error is caught).
        SocialSdk.login2(1);
        // These calls must only run without throwing. No assertion follows until the logout.
        SocialSdk.loginWithType(1, 2);
        SocialSdk.updateUserInfo(1, 0);
        SocialSdk.updateUserInfo(1, 30);
        shadowOf(Looper.getMainLooper()).idle();

        // The signed-out checks come after an idle, so they see the state after every posted task
        // has run.
        SocialSdk.logout2(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(manager.isLogined(1));
        assertNull(manager.getUserInfo(1));
        PlainSocialAgent.setAnswer(null);
    }

    /** Share, invite and invite-enabled read the social type under the key they test for. */
    @Test
    public void shareAndInviteFindThePlugInByTheKeyTheyTest() {
        SocialLoginManager manager = SocialLoginManager.getInstance();
        // init is called directly rather than through the activity. A login with a non-null answer
        // follows, so the plug-in of type 1 is signed in before the share and invite calls.
        manager.init();
        PlainSocialAgent.setAnswer(new PayParams(1, 0, "t2", null));
        manager.login(1, new ParamsCallback() {
            @Override
            public void accept(PayParams params) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        HashMap<String, String> enable = new HashMap<>();
        // Each method is given the single key it reads the social type from. inviteEnable must
        // return true, while share and invite are only expected to complete without throwing.
        enable.put(HexDecryptUtils.decrypt(new byte[]{}, 136), "1");
        assertTrue(manager.inviteEnable(enable));
        HashMap<String, String> share = new HashMap<>();
        share.put(HexDecryptUtils.decrypt(new byte[]{}, 181), "1");
        manager.share(share);
        HashMap<String, String> invite = new HashMap<>();
        invite.put(HexDecryptUtils.decrypt(new byte[]{}, 79), "1");
        manager.invite(invite);
        shadowOf(Looper.getMainLooper()).idle();
        PlainSocialAgent.setAnswer(null);
    }

    /** Opening another app from the application's context: without the app, its page address in a new task. */
    @Test
    public void launchPageFallsBackToTheSchemeInANewTask() {
        Application app = RuntimeEnvironment.getApplication();
        // The page is opened from the application context, so the new-task flag must be set. With
        // no "pkg" app installed, the data is expected to be a fixed prefix followed by "page".
        SocialSdk.launchPage2(3, "pkg", "page");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Base64DecryptUtils.decrypt(new byte[]{}, 120) + "page", started.getDataString());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
