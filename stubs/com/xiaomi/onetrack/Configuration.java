/*
 * Stand-in for the analytics SDK's configuration bean (outside code, not in this tree): holds what the builder is given.
 */
package com.xiaomi.onetrack;

/**
 * Builder gathers the app id, channel, mode and two flags, and build copies them into a
 * Configuration with no setters; the ad event app id returns the same app id.
 */
public class Configuration {
    private String appId;
    private String channel;
    private OneTrack.Mode mode;
    private boolean exceptionCatcherEnable;
    private boolean autoTrackActivityAction;

    private Configuration(Builder b) {
        appId = b.appId;
        channel = b.channel;
        mode = b.mode;
        exceptionCatcherEnable = b.exceptionCatcherEnable;
        autoTrackActivityAction = b.autoTrackActivityAction;
    }

    public String getAppId() {
        return appId;
    }

    public String getAdEventAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public OneTrack.Mode getMode() {
        return mode;
    }

    public String getPluginId() {
        return "";
    }

    public boolean isInternational() {
        return false;
    }

    public static class Builder {
        private String appId;
        private String channel;
        private OneTrack.Mode mode;
        private boolean exceptionCatcherEnable;
        private boolean autoTrackActivityAction;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setMode(OneTrack.Mode mode) {
            this.mode = mode;
            return this;
        }

        public Builder setExceptionCatcherEnable(boolean enable) {
            this.exceptionCatcherEnable = enable;
            return this;
        }

        public Builder setAutoTrackActivityAction(boolean enable) {
            this.autoTrackActivityAction = enable;
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
