// Stand-in for the ad SDK: no ad network is behind it. start() succeeds when the app id is set (not empty or "0").
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {

    private static TTAdConfig config;

    private static boolean ready = false;

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
        ready = false;
    }

    public static void start(Callback callback) {
        String appId = config == null ? null : config.appId;
        if (appId == null || appId.isEmpty() || appId.equals("0")) {
            callback.fail(4000, "app id missing");
            return;
        }
        ready = true;
        callback.success();
    }

    public static boolean isSdkReady() {
        return ready;
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }
}
