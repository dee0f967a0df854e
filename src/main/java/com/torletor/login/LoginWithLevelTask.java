/*
 * A runnable that SocialLoginManager.login(int, int) posts: it finds the agent for agentId and
 * calls loginWithLevel with the stored level, and LoginWithLevelCallback forwards the reply; an
 * unknown type does nothing.
 */
package com.torletor.login;

import com.plugin.agent.SocialAgent;

public class LoginWithLevelTask implements Runnable {
    public final int agentId;
    public final int level;
    public LoginWithLevelTask(SocialLoginManager manager, int agentType, int level) {
        this.agentId = agentType;
        this.level = level;
    }

    public void run() {
        SocialAgent agent = SocialLoginManager.getInstance().getAgent(this.agentId);
        if (agent != null){
            agent.loginWithLevel(this.level, new LoginWithLevelCallback(this));
        }
    }
}
