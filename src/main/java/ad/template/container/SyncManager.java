/*
 * Keeps one lazily created instance whose initialized flag turns true only when the SDK reports a
 * successful init.
 */
package ad.template.container;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdSdk;

import app.startup2.AdSdkHost;

/**
 * Starts the mediation SDK once, with the app id and the player's consent (the agreement accepted).
 */
public class SyncManager {
    public static SyncManager instance;
    public boolean initialized;

    public interface SyncCallback {
        void onSuccess();
    }

    public static SyncManager getInstance() {
        if (instance == null) {
            instance = new SyncManager();
        }
        return instance;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void initialize(String appId, final SyncCallback callback) {
        Context context = AdSdkHost.getHost().getApplication();
        // Consent is false when there is no application context or the agreement has not been
        // accepted, and it is passed to the SDK as it stands.
        boolean consent = context != null && sdk.core.AdGlobalConfig.getInstance(context).isAgreementAccepted();
        // initialize does not consult initialized, so each call runs the SDK init again. The
        // callback must not be null; it runs after the flag is set.
        MMAdSdk.init(context, appId, consent, new MMAdSdk.InitCallback() {
            @Override
            public void onSuccess() {
                initialized = true;
                callback.onSuccess();
            }
        });
    }
}
