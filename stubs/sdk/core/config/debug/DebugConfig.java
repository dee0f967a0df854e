/*
 * Stand-in for the ad SDK's debug configuration (outside code, not in this tree): debug mode is off.
 */
package sdk.core.config.debug;

public class DebugConfig {
    private static final DebugConfig INSTANCE = new DebugConfig();

    public boolean debugMode;

    public static DebugConfig getInstance() {
        return INSTANCE;
    }
}
