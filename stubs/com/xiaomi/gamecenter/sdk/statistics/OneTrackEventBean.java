/* Stand-in for the game-center SDK's page-view statistics event (outside code). */
package com.xiaomi.gamecenter.sdk.statistics;

public class OneTrackEventBean {
    private String curpageName;
    private String curpageEventName;
    private String curpageEventId;

    public String getCurpageName() {
        return curpageName;
    }

    public String getCurpageEventName() {
        return curpageEventName;
    }

    public String getCurpageEventId() {
        return curpageEventId;
    }

    public static class Builder {
        private final OneTrackEventBean bean = new OneTrackEventBean();

        public Builder curpageName(String v) {
            bean.curpageName = v;
            return this;
        }

        public Builder curpageEventName(String v) {
            bean.curpageEventName = v;
            return this;
        }

        public Builder curpageEventId(String v) {
            bean.curpageEventId = v;
            return this;
        }

        public OneTrackEventBean build() {
            return bean;
        }
    }
}
