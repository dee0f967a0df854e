package ad.template.container;

import com.xiaomi.ad.mediation.MMAdSdk;

import app.startup2.AdSdkHost;

/**
 * Starts the mediation SDK once, with the app id; the host's ready state is the consent the SDK is started with.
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
        MMAdSdk.init(AdSdkHost.getHost().getApplication(), appId, AdSdkHost.getHost().isReady(), new MMAdSdk.InitCallback() {
            @Override
            public void onSuccess() {
                initialized = true;
                callback.onSuccess();
            }
        });
    }
}
