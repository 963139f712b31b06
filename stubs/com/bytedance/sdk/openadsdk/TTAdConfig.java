// Stand-in for the ad SDK: its settings; only the app id is used.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {

    final String appId;

    private TTAdConfig(String appId) {
        this.appId = appId;
    }

    public static class Builder {
        private String appId;

        public Builder appId(String appId) { this.appId = appId; return this; }
        public Builder useMediation(boolean useMediation) { return this; }
        public Builder supportMultiProcess(boolean supportMultiProcess) { return this; }

        public TTAdConfig build() {
            return new TTAdConfig(appId);
        }
    }
}
