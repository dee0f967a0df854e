/*
 * Rewarded-video steps a plug-in implements: load, open and close, each given the ad's AdInfo.
 */
package ad.adapter.base.agent;

import ad.adapter.base.AdInfo;

public abstract class RewardVideoAgent extends AgentBase {
    public abstract void load(AdInfo adInfo);

    public abstract void open(AdInfo adInfo);

    public abstract void close(AdInfo adInfo);
}
