/*
 * Message-ad steps a platform plug-in implements, each given its AdInfo: prepare, load, show,
 * request and fetch.
 */
package ad.adapter.base.agent;

import ad.adapter.base.AdInfo;

public abstract class MsgAgent extends AgentBase {
    public abstract void prepare(AdInfo adInfo);

    public abstract void load(AdInfo adInfo);

    public abstract void show(AdInfo adInfo);

    public abstract void request(AdInfo adInfo);

    public abstract void fetch(AdInfo adInfo);
}
