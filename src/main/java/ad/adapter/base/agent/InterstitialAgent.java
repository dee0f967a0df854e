/*
 * Interstitial steps a platform plug-in implements, each given the AdInfo it acts on: load,
 * prepare, open, display, close and dismiss.
 */
package ad.adapter.base.agent;

import ad.adapter.base.AdInfo;

public abstract class InterstitialAgent extends AgentBase {
    public abstract void load(AdInfo adInfo);

    public abstract void prepare(AdInfo adInfo);

    public abstract void open(AdInfo adInfo);

    public abstract void display(AdInfo adInfo);

    public abstract void close(AdInfo adInfo);

    public abstract void dismiss(AdInfo adInfo);
}
