package app.sdk.bridge;

/**
 * A game event that GameSdk posts on EventBus for answers of the host and its native bridges: its kind (4 … 28) and
 * the values that go with it.
 */
public class ServiceBootstrap {
    public final int type;
    public final Object[] args;

    public ServiceBootstrap(int type, Object... args) {
        this.type = type;
        this.args = args;
    }
}
