/*
 * Splash steps a plug-in implements. close takes no ad, openSplash takes four unit ids instead of
 * an AdInfo, and the public initAgent field holds an InitAgent.
 */
package ad.adapter.base.agent;

import ad.adapter.base.AdHost;
import ad.adapter.base.AdInfo;

public abstract class SplashAgent extends AgentBase {
    public InitAgent initAgent;

    public abstract void load(AdInfo adInfo);

    public abstract void open(AdInfo adInfo, AdHost host);

    public abstract void close();

    public abstract void openSplash(String unitId, String unit2, String unit3, String unit4);
}
