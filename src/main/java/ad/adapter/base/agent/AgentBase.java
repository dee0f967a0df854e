package ad.adapter.base.agent;

/**
 * Base of an ad platform's per-format agent; a plug-in sets the ones its platform offers.
 */
public abstract class AgentBase {
    /** Drops what the agent holds for the source's timed-out ad. */
    public abstract void handle(String source);
}
