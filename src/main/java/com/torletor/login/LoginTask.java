/*
 * A runnable that SocialLoginManager.login(int) posts: it looks up the agent for its type and
 * starts a login whose result LoginCallback forwards, and an unknown type does nothing.
 */
package com.torletor.login;

import com.plugin.agent.SocialAgent;

public class LoginTask implements Runnable {
    public final int agentId;
    public LoginTask(SocialLoginManager manager, int agentType) {
        this.agentId = agentType;
    }

    public void run() {
        SocialAgent agent = SocialLoginManager.getInstance().getAgent(this.agentId);
        if (agent != null){
            agent.login(new LoginCallback(this));
        }
    }
}
