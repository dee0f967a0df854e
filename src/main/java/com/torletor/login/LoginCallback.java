/*
 * Sends a finished agent login back to the native side. The agent's result extras are copied into
 * a fresh map and passed with the task's agent id to SocialSdk.IjkJP.
 */
package com.torletor.login;

import app.pay.bridge.ParamsCallback;
import app.pay.bridge.PayParams;
import com.ixvitra.SocialSdk;

import java.util.HashMap;

public class LoginCallback implements ParamsCallback {
    public final LoginTask task;

    public LoginCallback(LoginTask task) {
        this.task = task;
    }

    @Override
    public void accept(PayParams params) {
        HashMap<String, String> map = new HashMap<>();
        // A null result still reaches the native side, as an empty map.
        if (params != null) {
            params.fillExtras(map);
        }
        try {
            SocialSdk.IjkJP(this.task.agentId, map);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }
}
