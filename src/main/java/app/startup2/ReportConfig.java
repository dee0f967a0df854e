/*
 * Holds report settings built through a mutable Builder. Callers set flags on the Builder, then
 * build() copies the cache, tracking and verbose flags into final fields. The network, location
 * and auto-report flags stay on the Builder and are read only through its static getters.
 */
package app.startup2;

public final class ReportConfig {
    public final boolean logEnabled;
    public final boolean cacheEnabled;
    public final boolean trackingEnabled;

    public ReportConfig(Builder builder) {
        this.cacheEnabled = Builder.getCacheOn(builder);
        this.trackingEnabled = Builder.getTrackingOn(builder);
        this.logEnabled = Builder.getVerbose(builder);
    }

    public boolean isLogEnabled() {
        return this.logEnabled;
    }

    public boolean isCacheEnabled() {
        return this.cacheEnabled;
    }

    /**
     * Returns the tracking flag, not a combined on/off state.
     */
    public boolean isEnabled() {
        return this.trackingEnabled;
    }

    public static final class Builder {
        /**
         * Everything defaults to on except verbose. The methods below can only toggle verbose and
         * switch network and auto-report off; other flags change only through these public fields.
         */
        public boolean verbose = false;
        public boolean autoReport = true;
        public boolean cacheOn = true;
        public boolean trackingOn = true;
        public boolean networkOn = true;
        public boolean locationOn = true;

        /**
         * These static accessors take the builder as an argument; the ReportConfig constructor
         * uses three of them.
         */
        public static boolean getVerbose(Builder builder) {
            return builder.verbose;
        }

        public static boolean getTrackingOn(Builder builder) {
            return builder.trackingOn;
        }

        public static boolean getCacheOn(Builder builder) {
            return builder.cacheOn;
        }

        public static boolean getLocationOn(Builder builder) {
            return builder.locationOn;
        }

        public static boolean getNetworkOn(Builder builder) {
            return builder.networkOn;
        }

        public static boolean getAutoReport(Builder builder) {
            return builder.autoReport;
        }

        public Builder disableNetwork() {
            this.networkOn = false;
            return this;
        }

        public Builder setVerbose(boolean verbose) {
            this.verbose = verbose;
            return this;
        }

        public Builder disableAutoReport() {
            this.autoReport = false;
            return this;
        }

        /**
         * Each call returns a new snapshot, so later Builder changes do not alter configs already
         * built.
         */
        public ReportConfig build() {
            return new ReportConfig(this);
        }
    }
}
