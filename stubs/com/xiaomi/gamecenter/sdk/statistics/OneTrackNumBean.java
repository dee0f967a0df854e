/* Stand-in for the game-center SDK's numbered statistics event (outside code). */
package com.xiaomi.gamecenter.sdk.statistics;

public class OneTrackNumBean {
    private int num;
    private String eventType;

    public int getNum() {
        return num;
    }

    public String getEventType() {
        return eventType;
    }

    public static class Builder {
        private final OneTrackNumBean bean = new OneTrackNumBean();

        public Builder num(int num) {
            bean.num = num;
            return this;
        }

        public Builder eventType(String eventType) {
            bean.eventType = eventType;
            return this;
        }

        public OneTrackNumBean build() {
            return bean;
        }
    }
}
