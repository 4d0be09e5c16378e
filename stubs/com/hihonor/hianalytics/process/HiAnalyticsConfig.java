// Stand-in for the device maker's analytics SDK class com.hihonor.hianalytics.process.HiAnalyticsConfig:
// the settings of one report channel (operation or maintenance) of an analytics instance: its
// country and whether the device ids IMEI and UDID go with the events.
package com.hihonor.hianalytics.process;

public class HiAnalyticsConfig {
    private final String countryCode;
    private final boolean enableImei;
    private final boolean enableUdid;

    private HiAnalyticsConfig(Builder builder) {
        countryCode = builder.countryCode;
        enableImei = builder.enableImei;
        enableUdid = builder.enableUdid;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public static class Builder {
        private String countryCode;
        private boolean enableImei;
        private boolean enableUdid;

        public Builder setCountryCode(String countryCode) {
            this.countryCode = countryCode;
            return this;
        }

        public Builder setEnableImei(boolean enableImei) {
            this.enableImei = enableImei;
            return this;
        }

        public Builder setEnableUdid(boolean enableUdid) {
            this.enableUdid = enableUdid;
            return this;
        }

        public HiAnalyticsConfig build() {
            return new HiAnalyticsConfig(this);
        }
    }
}
