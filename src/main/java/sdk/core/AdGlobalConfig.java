/*
 * Stores the user's agreement answer in its own SharedPreferences file through a process-wide
 * instance. acceptAgreement and rejectAgreement write the flag; isAgreementAccepted reads it,
 * false when nothing was written. The listener is a public field the class never calls itself.
 */
package sdk.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's answer to the privacy agreement (AgreementTipsActivity), kept across starts; not accepted until the
 * user accepts. agreementListener (set by whoever shows the agreement) hears the answer.
 */
public class AdGlobalConfig {
    private static final String PREFS = "agreement_social";
    private static final String KEY_ACCEPTED = "accepted";
    /**
     * Set by the first getInstance call and never replaced.
     */
    private static AdGlobalConfig instance;

    private final SharedPreferences prefs;
    public AgreementListener agreementListener;

    public interface AgreementListener {
        void onAccepted();

        void onRejected();
    }

    private AdGlobalConfig(Context context) {
        // The application context is used, so the file is the same whatever context the caller
        // passes.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized AdGlobalConfig getInstance(Context context) {
        // synchronized, so two first callers cannot create two instances; later callers' contexts
        // are ignored.
        if (instance == null) {
            instance = new AdGlobalConfig(context);
        }
        return instance;
    }

    public void acceptAgreement() {
        // apply writes in the background; reads in this process see the new value at once.
        prefs.edit().putBoolean(KEY_ACCEPTED, true).apply();
    }

    public void rejectAgreement() {
        prefs.edit().putBoolean(KEY_ACCEPTED, false).apply();
    }

    public boolean isAgreementAccepted() {
        // false when no answer was ever stored.
        return prefs.getBoolean(KEY_ACCEPTED, false);
    }
}
