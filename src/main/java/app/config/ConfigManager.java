/*
 * A single instance holds one account reference; attach replaces it, and getAccount returns null
 * until the first attach.
 */
package app.config;

/** Holds the account the channel SDK signed in last. */
public final class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();
    /**
     * volatile so an account attached on one thread is seen by readers on others.
     */
    private volatile ConfigValue account;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public void attach(ConfigValue value) {
        account = value;
    }

    public ConfigValue getAccount() {
        return account;
    }
}
