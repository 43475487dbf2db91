/*
 * Holds the reporting flags as an immutable set, built from a mutable Builder. By default debug
 * mode and logging are off and every report type is on. The constructor copies each Builder field,
 * so changing a Builder after build() does not alter configs it already made.
 */
package app.sdk.ads;

public final class ReportConfig {
    
    public final boolean debugMode;
    public final boolean locationReport;
    public final boolean usageReport;
    public final boolean deviceReport;
    public final boolean networkReport;
    public final boolean crashReport;
    public final boolean logEnabled;
    
    /**
     * Its fields are public, so callers can set them directly as well as through the chained
     * setters.
     */
    public static final class Builder {
        public boolean debugMode = false;
        @SuppressWarnings({"FieldCanBeLocal", "unused"})
        public boolean usageReport = true;
        @SuppressWarnings({"FieldCanBeLocal", "unused"})
        public boolean deviceReport = true;
        @SuppressWarnings({"FieldCanBeLocal", "unused"})
        public boolean networkReport = true;
        @SuppressWarnings({"FieldCanBeLocal", "unused"})
        public boolean crashReport = true;
        public boolean locationReport = true;
        public boolean logEnabled = false;

        public Builder() {
        }

        /**
         * Restores the same values as the field initializers, which lets one Builder be reused
         * after earlier changes.
         */
        public Builder setDefaults() {
            debugMode = false;
            usageReport = true;
            deviceReport = true;
            networkReport = true;
            crashReport = true;
            locationReport = true;
            logEnabled = false;
            return this;
        }

        public Builder setLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        /**
         * Shorthand for setDebugMode(true).
         */
        public Builder setDebug() {
            return setDebugMode(true);
        }
        
        public Builder setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }
        
        /**
         * Turning this off makes isValid return false.
         */
        public Builder disableUsageReport() {
            this.usageReport = false;
            return this;
        }
        
        public Builder disableCrashReport() {
            this.crashReport = false;
            return this;
        }

        public ReportConfig build() {
            return new ReportConfig(this);
        }
    }

    /**
     * Public, so a config can also be made straight from a Builder without calling build().
     */
    public ReportConfig(Builder builder) {
        debugMode = builder.debugMode;
        usageReport = builder.usageReport;
        networkReport = builder.networkReport;
        crashReport = builder.crashReport;
        deviceReport = builder.deviceReport;
        locationReport = builder.locationReport;
        logEnabled = builder.logEnabled;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    // The SDK modules start only while usage reporting is allowed
    public boolean isValid() {
        return usageReport;
    }
    
    public boolean isLocationReport() {
        return locationReport;
    }
    
    public boolean isDebugMode() {
        return debugMode;
    }
}
