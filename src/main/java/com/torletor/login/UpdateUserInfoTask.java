/*
 * A runnable that SocialLoginManager.updateUserInfo(int, int) posts. It finds the agent by type
 * and picks the call by score: 0 uses the one-argument update with UpdateUserInfoCallback, and any
 * other value, negatives included, passes the score with UpdateUserInfoRetryCallback. An unknown
 * type does nothing.
 */
package com.torletor.login;

import com.plugin.agent.SocialAgent;

public class UpdateUserInfoTask implements Runnable {
    public final int score;
    public final int agentId;
    public UpdateUserInfoTask(SocialLoginManager manager, int agentType, int score) {
        this.agentId = agentType;
        this.score = score;
    }

    public void run() {
        SocialAgent agent = SocialLoginManager.getInstance().getAgent(this.agentId);
        if (agent != null){
            if (this.score == 0) {
                agent.updateUserInfo(new UpdateUserInfoCallback(this));
            } else {
                agent.updateUserInfo(new UpdateUserInfoRetryCallback(this), this.score);
            }
        }
    }
}
