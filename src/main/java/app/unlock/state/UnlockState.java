/*
 * Process-wide flag, false at start and not kept across launches.
 */
package app.unlock.state;

/** Whether the debug panel's password was entered in this process. */
public class UnlockState {
    public static boolean unlocked = false;
}
