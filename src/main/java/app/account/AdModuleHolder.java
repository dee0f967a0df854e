/*
 * A static slot holds the account module when one is installed, and the Companion forwards level
 * requests to it. While the slot is null the callback is never invoked, so a caller must not wait
 * on it.
 */
package app.account;

import app.messaging.core.listener.callback.MessageCallback;

/** The account module's slot (null: no account module in the tree) and the entry GameSdk asks for the level. */
public final class AdModuleHolder {
    public static AccountModule accountModule;
    public static final Companion Companion = new Companion();

    public interface AccountModule {
        void getAccountLevel(MessageCallback callback);
    }

    public static final class Companion {
        /** The account level from the account module; without one nothing answers. */
        public void getAccountLevel(MessageCallback callback) {
            if (accountModule != null) {
                accountModule.getAccountLevel(callback);
            }
        }
    }
}
