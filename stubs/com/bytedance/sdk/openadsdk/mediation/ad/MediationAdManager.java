// Stand-in for the ad SDK: an ad's readiness. An ad is ready until it is shown or destroyed.
package com.bytedance.sdk.openadsdk.mediation.ad;

public class MediationAdManager {

    private boolean ready = true;

    public boolean isReady() {
        return ready;
    }

    public void destroy() {
        ready = false;
    }
}
