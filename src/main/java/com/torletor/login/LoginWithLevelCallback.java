/*
 * Sends the agent's reply to a level-based login to SocialSdk.KpkyRUJBU, together with the agent
 * id of the LoginWithLevelTask that started it.
 */
package com.torletor.login;

import app.pay.bridge.ParamsCallback;
import app.pay.bridge.PayParams;
import com.ixvitra.SocialSdk;

import java.util.HashMap;

public class LoginWithLevelCallback implements ParamsCallback{
    public final LoginWithLevelTask task;

    public LoginWithLevelCallback(LoginWithLevelTask task) {
        this.task = task;
    }

    @Override
    public void accept(PayParams params) {
        HashMap<String, String> map = new HashMap<>();
        // With a null reply nothing is filled, so the native side gets the agent id and an empty
        // map.
        if (params != null) {
            params.fillExtras(map);
        }
        try {
            SocialSdk.KpkyRUJBU(this.task.agentId, map);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }
}
