// Stand-in for the ad SDK: an interstitial video. Showing it plays to the end at once.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdManager;

public class TTFullScreenVideoAd {

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    private final MediationAdManager mediationManager = new MediationAdManager();

    private FullScreenVideoAdInteractionListener listener;

    public MediationAdManager getMediationManager() {
        return mediationManager;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The stub plays nothing: it calls onAdShow, onVideoComplete and onAdClose at once, unlike the
     * real ad.
     */
    public void showFullScreenVideoAd(Activity activity) {
        if (!mediationManager.isReady()) {
            return;
        }
        mediationManager.destroy();
        listener.onAdShow();
        listener.onVideoComplete();
        listener.onAdClose();
    }
}
