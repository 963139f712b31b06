// Stand-in for the ad SDK: loads an ad for a code id; an empty or "0" code id is an error, any other loads and caches
// at once.
package com.bytedance.sdk.openadsdk;

public class TTAdNative {

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    private static boolean isMissing(AdSlot adSlot) {
        return adSlot.codeId == null || adSlot.codeId.isEmpty() || adSlot.codeId.equals("0");
    }

    /**
     * The real SDK loads over the network and calls back later, but this stub calls the listener
     * at once, before the load call returns.
     */
    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        if (isMissing(adSlot)) {
            listener.onError(40006, "code id missing");
            return;
        }
        TTRewardVideoAd ad = new TTRewardVideoAd();
        listener.onRewardVideoAdLoad(ad);
        listener.onRewardVideoCached();
        listener.onRewardVideoCached(ad);
    }

    public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
        if (isMissing(adSlot)) {
            listener.onError(40006, "code id missing");
            return;
        }
        TTFullScreenVideoAd ad = new TTFullScreenVideoAd();
        listener.onFullScreenVideoAdLoad(ad);
        listener.onFullScreenVideoCached();
        listener.onFullScreenVideoCached(ad);
    }
}
