/* Stand-in for the game-center SDK's platform entry (outside code, a sign-in/billing service): only the app info
 * the callers read; the app id is whatever the host set (none by default). */
package com.xiaomi.gamecenter.sdk;

public class MiCommplatform {
    private static final MiCommplatform INSTANCE = new MiCommplatform();
    private final MiAppInfo appInfo = new MiAppInfo();

    public static MiCommplatform getInstance() {
        return INSTANCE;
    }

    public MiAppInfo getMiAppInfo() {
        return appInfo;
    }

    public static class MiAppInfo {
        private String appId;

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }
    }
}
