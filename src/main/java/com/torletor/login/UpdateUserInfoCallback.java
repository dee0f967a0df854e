/*
 * Receives the agent's reply to a plain user-info update, the case where the score is 0. It
 * forwards the reply's extras, with the task's agent id, to SocialSdk.hmNCYx.
 */
package com.torletor.login;

import app.pay.bridge.ParamsCallback;
import app.pay.bridge.PayParams;
import com.ixvitra.SocialSdk;

import java.util.HashMap;

public class UpdateUserInfoCallback implements ParamsCallback{
    public final UpdateUserInfoTask task;

    public UpdateUserInfoCallback(UpdateUserInfoTask task) {
        this.task = task;
    }

    @Override
    public void accept(PayParams params) {
        HashMap<String, String> map = new HashMap<>();
        // A null reply is still forwarded, as an empty map.
        if (params != null) {
            params.fillExtras(map);
        }
        try {
            SocialSdk.hmNCYx(this.task.agentId, map);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }
}
