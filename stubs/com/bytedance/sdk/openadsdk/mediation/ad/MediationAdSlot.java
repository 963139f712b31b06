// Stand-in for the ad SDK: playback settings of a mediated ad; none is used here.
package com.bytedance.sdk.openadsdk.mediation.ad;

public class MediationAdSlot {

    public static class Builder {
        public Builder setMuted(boolean muted) { return this; }
        public Builder setVolume(float volume) { return this; }
        public Builder setBidNotify(boolean bidNotify) { return this; }

        public MediationAdSlot build() {
            return new MediationAdSlot();
        }
    }
}
