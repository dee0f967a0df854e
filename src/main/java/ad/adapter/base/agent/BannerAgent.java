/*
 * Abstract banner agent contract: subclasses load an ad, open it in a host, and close it.
 */
package ad.adapter.base.agent;

import ad.adapter.base.AdHost;
import ad.adapter.base.AdInfo;

public abstract class BannerAgent extends AgentBase {
    public abstract void load(AdInfo adInfo);

    public abstract void open(AdInfo adInfo, AdHost host);

    public abstract void close(AdInfo adInfo);
}
