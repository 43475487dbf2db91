package app.sdk.ads;

public final class ReportConfig {
    
    public final boolean debugMode;
    public final boolean locationReport;
    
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

        public Builder() {
        }
        
        public Builder setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }
        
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

    public ReportConfig(Builder builder) {
        debugMode = builder.debugMode;
        builder.usageReport = builder.usageReport;
        builder.networkReport = builder.networkReport;
        builder.crashReport = builder.crashReport;
        builder.deviceReport = builder.deviceReport;
        locationReport = builder.locationReport;
    }
    
    public boolean isLocationReport() {
        return locationReport;
    }
    
    public boolean isDebugMode() {
        return debugMode;
    }
}
