/*
 * Pairs an int kind with a varargs array of values. The array is stored as passed, and what it
 * holds depends on type.
 */
package app.sdk.bridge;

/**
 * A game event that GameSdk posts on EventBus: its kind (11 pay result, 14 CD key, 20 ad opened, 21 native ad closed,
 * 25 ad status, 26 unshipped orders) and the values that go with it.
 */
public class TypedArgs {
    public final int type;
    public final Object[] args;

    public TypedArgs(int type, Object... args) {
        this.type = type;
        this.args = args;
    }
}
