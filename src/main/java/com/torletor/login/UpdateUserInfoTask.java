package com.torletor.login;

import com.plugin.agent.SocialAgent;

public class UpdateUserInfoTask implements Runnable {
    public final int delay;
    public final int agentId;
    public UpdateUserInfoTask(SocialLoginManager manager, int agentType, int delay) {
        this.agentId = agentType;
        this.delay = delay;
    }

    public void run() {
        SocialAgent agent = SocialLoginManager.getInstance().getAgent(this.agentId);
        if (agent != null){
            if (this.delay == 0) {
                agent.updateUserInfo(new UpdateUserInfoCallback(this));
            } else {
                agent.updateUserInfo(new UpdateUserInfoRetryCallback(this), this.delay);
            }
        }
    }
}
