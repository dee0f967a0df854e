/*
 * An activity that starts a sign-in through the default social agent as soon as it is created, and
 * finishes when a result arrives.
 */
package com.login;

import android.app.Activity;
import android.os.Bundle;

import com.plugin.agent.SocialAgent;
import com.torletor.login.SocialLoginManager;

import app.pay.bridge.ParamsCallback;
import app.pay.bridge.PayParams;

/**
 * The sign-in shown first when the host asks for it (LaunchHelper): signs in with the default social plug-in and
 * closes once signed in; without a plug-in or an answer it stays (back leaves).
 */
public class LoginActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SocialAgent agent = SocialLoginManager.getInstance().getDefaultAgent();
        // Without a default agent no login starts and the activity stays open.
        if (agent != null) {
            agent.login(new ParamsCallback() {
                @Override
                public void accept(PayParams params) {
                    // A null result keeps the activity open, so the user can leave only with back.
                    if (params != null) {
                        finish();
                    }
                }
            });
        }
    }
}
