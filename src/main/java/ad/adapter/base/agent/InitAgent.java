/*
 * Start-up agent: loadSource takes the AdConfig and an InitListener, which declares no callbacks.
 */
package ad.adapter.base.agent;

import ad.adapter.base.AdConfig;

public abstract class InitAgent extends AgentBase {
    public boolean initialized;

    public interface InitListener {
    }

    public abstract void loadSource(AdConfig config, InitListener listener);
}
