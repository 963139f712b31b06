/*
 * Runs rewarded and full-screen ads through TTAdSdk with mediation and reports every outcome to
 * the game as JSON through GDMsgService. Each entry method called by the game (initial, loadVideo,
 * showVideo, isRewardAdReady, loadInterstitial, isInterstitialReady, showInterstitial) posts its
 * work to mActivity's UI thread. Each reply carries a "type" code and a "status" string; in init,
 * load and readiness replies "0" means success or ready and "1" means failure or not ready. The
 * loaded ads stay in fields between load and show, and mIsRewardVerify links the reward callback
 * to the close report. The expected order is activity_onCreate, then initial, then load, then a
 * readiness check or show.
 */
package com.lanralor.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.lanralor.base.lib.GDMsgService;
import com.lanralor.server.log.GDLog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GDPluginAdvertise {

    /**
     * Set only by activity_onCreate. Every entry method posts to this activity's UI thread, so
     * activity_onCreate must run before any of them.
     */
    private Activity mActivity;

    private String TAG = "GDPluginAdvertise";

    /**
     * This id and the two below are filled by initial_main_thread. They keep their earlier values,
     * null on first use, if the metadata read fails before reaching them.
     */
    private String mAppId;

    private String mRewardCodeId;

    private String mIntertialCodeId;

    /**
     * The rewarded ad that has finished caching. It is destroyed and cleared at the start of each
     * loadVideo and reassigned only by onRewardVideoCached.
     */
    private TTRewardVideoAd mTtRewardVideoAd;

    private TTFullScreenVideoAd mTTFullScreenVideoAd;

    /**
     * Cleared at the start of each rewarded load, set by onRewardArrived, and sent to the game as
     * isRewardVerify when the ad closes.
     */
    private boolean mIsRewardVerify;

    private GDPluginAdvertise mGDPluginAdvertise;


    /**
     * arg[0] must be an Activity; any other object makes the cast throw ClassCastException.
     */
    public void activity_onCreate(Object[] arg){
        mGDPluginAdvertise = this;
        mActivity = (Activity) arg[0];
    }

    /**
     * The lifecycle hooks below take no action; only activity_onCreate keeps state.
     */
    public void activity_onDestroy(){
    }

    public void activity_onNewIntent(Intent intent){
    }

    public void activity_onPause(){
    }

    public void activity_onRestart(){
    }

    public void activity_onResume(){
    }

    public void activity_onStart(){
    }

    public void activity_onStop(){
    }

    public void application_onCreate(Object[] arg)
    {

    }

    public void initial(String arg) {
        mActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                initial_main_thread(arg);
            }
        });
    }
    public void initial_main_thread(String arg) {

        try {
            ApplicationInfo appInfo = mActivity.getPackageManager().getApplicationInfo(mActivity.getPackageName(), PackageManager.GET_META_DATA);

            // Bundle.getInt returns 0 when a key is absent or not an integer, so a missing base id
            // becomes the string "0". An integer value of 123 becomes "123".
            mAppId = String.valueOf(appInfo.metaData.getInt("CSJ_APPID"));
            mRewardCodeId = String.valueOf(appInfo.metaData.getInt("REWARD_CODE_ID"));
            mIntertialCodeId = String.valueOf(appInfo.metaData.getInt("INTERTIAL_CODE_ID"));

            // Each GRO_ key below overrides its base id unless its value, as a string, equals its
            // own "quicksdk_GRO_..." placeholder or is empty. Example: GRO_APPID "abc" sets mAppId
            // to "abc"; the value "quicksdk_GRO_APPID" keeps the CSJ_APPID value.
            if (appInfo.metaData.containsKey("GRO_APPID")) {
                Object obj = appInfo.metaData.get("GRO_APPID");
                if (!"quicksdk_GRO_APPID".equals(String.valueOf(obj)) && !TextUtils.isEmpty(String.valueOf(obj))) {
                    mAppId = String.valueOf(obj);
                    Log.d(TAG, "mAppId from quicksdk: " + mAppId);
                }
            }
            if (appInfo.metaData.containsKey("GRO_REWARD_CODE_ID")) {
                Object obj = appInfo.metaData.get("GRO_REWARD_CODE_ID");
                if (!"quicksdk_GRO_REWARD_CODE_ID".equals(String.valueOf(obj)) && !TextUtils.isEmpty(String.valueOf(obj))) {
                    mRewardCodeId = String.valueOf(obj);
                    Log.d(TAG, "mRewardCodeId from quicksdk: " + obj);
                }
            }
            if (appInfo.metaData.containsKey("GRO_INTERTIAL_CODE_ID")) {
                Object obj = appInfo.metaData.get("GRO_INTERTIAL_CODE_ID");
                if (!"quicksdk_GRO_INTERTIAL_CODE_ID".equals(String.valueOf(obj)) && !TextUtils.isEmpty(String.valueOf(obj))) {
                    mIntertialCodeId = String.valueOf(obj);
                    Log.d(TAG, "mIntertialCodeId from quicksdk: " + mIntertialCodeId);
                }
            }
        } catch (Exception e) {
            // A failure while reading, such as absent metadata, is only logged. SDK init below
            // still runs with whatever ids are set so far.
            Log.e(TAG, "initial:" + e);
        }


        // Init uses mediation and multi-process support. start reports type 5400 with status "0"
        // on success, or "1" plus errorCode and errorMsg on failure.
        TTAdSdk.init(mActivity,
                new TTAdConfig.Builder()
                        .appId(mAppId)
                        .useMediation(true)
                        .supportMultiProcess(true)
                        .build());
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                Log.i(TAG, "success: " + TTAdSdk.isSdkReady());
                HashMap obj_dic = new HashMap();
                obj_dic.put("type","5400");
                obj_dic.put("status","0");
                sendMsgToGame(obj_dic);
            }
            @Override
            public void fail(int code, String msg) {
                Log.i(TAG, "fail:  code = " + code + " msg = " + msg);
                HashMap obj_dic = new HashMap();
                obj_dic.put("type","5400");
                obj_dic.put("status","1");
                obj_dic.put("errorCode",code);
                obj_dic.put("errorMsg",msg);
                sendMsgToGame(obj_dic);
            }
        });
    }


    public void isRewardAdReady(String arg){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String status = "1";
                // Ready ("0") only when an ad is held and its mediation manager reports it ready;
                // a null field or a not-ready ad gives "1".
                if (mTtRewardVideoAd != null && mTtRewardVideoAd.getMediationManager().isReady()) {
                    status = "0";
                }
                HashMap obj_dic = new HashMap();
                obj_dic.put("type","5518");
                obj_dic.put("status",status);
                sendMsgToGame(obj_dic);
            }
        });
    }

    public void loadVideo(String arg) {
        mActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                loadVideo_main_thread(arg);
            }
        });
    }
    public void loadVideo_main_thread(String arg){

        // Reset before each load so a reward granted by the previous ad is not reported when the
        // next ad closes.
        mIsRewardVerify = false;

        // The old ad's mediation resources are released and the field is cleared. Until the new ad
        // caches, isRewardAdReady answers "1" and showVideo reports the not-ready error.
        if(mTtRewardVideoAd!=null&&mTtRewardVideoAd.getMediationManager()!=null){
            mTtRewardVideoAd.getMediationManager().destroy();
            mTtRewardVideoAd = null;
        }

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mRewardCodeId)
                .setOrientation(1)
                .build();

        TTAdSdk.getAdManager().createAdNative(mActivity)
                .loadRewardVideoAd(
                        adSlot,
                         new TTAdNative.RewardVideoAdListener() {
                            @Override
                            public void onError(int code, String message) {
                                HashMap obj_dic = new HashMap();
                                obj_dic.put("type","5505");
                                obj_dic.put("status","1");
                                obj_dic.put("errorCode",code);
                                obj_dic.put("errorMsg",message);
                                sendMsgToGame(obj_dic);
                            }
                            @Override
                            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {

                            }
                            // Only the cached callback stores the ad and reports type 5505 status
                            // "0". onRewardVideoAdLoad keeps nothing, so an ad that has loaded but
                            // not cached cannot be shown.
                            @Override
                            public void onRewardVideoCached(TTRewardVideoAd ad) {
                                mTtRewardVideoAd = ad;
                                HashMap obj_dic = new HashMap();
                                obj_dic.put("type","5505");
                                obj_dic.put("status","0");
                                sendMsgToGame(obj_dic);
                            }
                            @Override
                            public void onRewardVideoCached() {

                            }
                        }
                );

    }

    public void showVideo(String arg) {
        mActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                showVideo_main_thread(arg);
            }
        });
    }
    public void showVideo_main_thread(String arg){

        // When no ad is held or the ad is not ready, the game gets type 5402 status "8" with
        // errorCode 99 instead.
        if (mTtRewardVideoAd != null && mTtRewardVideoAd.getMediationManager().isReady()) {
            // Type 5402 statuses: "0" shown, "3" bar clicked, "4" closed with isRewardVerify, "5"
            // video complete, "6" video error with errorCode 77, "7" skipped. Example: if
            // onRewardArrived reports a valid reward, a later close sends isRewardVerify true; if
            // the player closes before any reward arrives, it sends false.
            mTtRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdShow() {
                    HashMap obj_dic = new HashMap();
                    obj_dic.put("type","5402");
                    obj_dic.put("status","0");
                    sendMsgToGame(obj_dic);
                }
                @Override
                public void onAdVideoBarClick() {
                    HashMap obj_dic = new HashMap();
                    obj_dic.put("type","5402");
                    obj_dic.put("status","3");
                    sendMsgToGame(obj_dic);
                }
                @Override
                public void onAdClose() {
                    HashMap obj_dic = new HashMap();
                    obj_dic.put("type","5402");
                    obj_dic.put("status","4");
                    obj_dic.put("isRewardVerify",mIsRewardVerify);
                    sendMsgToGame(obj_dic);
                }
                @Override
                public void onVideoComplete() {
                    HashMap obj_dic = new HashMap();
                    obj_dic.put("type","5402");
                    obj_dic.put("status","5");
                    sendMsgToGame(obj_dic);
                }
                @Override
                public void onVideoError() {
                    HashMap obj_dic = new HashMap();
                    obj_dic.put("type","5402");
                    obj_dic.put("status","6");
                    obj_dic.put("errorCode",77);
                    obj_dic.put("errorMsg","onVideoError");
                    sendMsgToGame(obj_dic);
                }
                @Override
                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {

                }
                @Override
                public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                    // The last callback wins, so a later invalid report sets the flag back to
                    // false before the close.
                    mIsRewardVerify = isRewardValid;
                }

                @Override
                public void onSkippedVideo() {
                    HashMap obj_dic = new HashMap();
                    obj_dic.put("type","5402");
                    obj_dic.put("status","7");
                    sendMsgToGame(obj_dic);
                }
            });
            // The field still holds the ad after showing. Later readiness answers depend on what
            // its mediation manager reports.
            mTtRewardVideoAd.showRewardVideoAd(mActivity);
        } else {
            Log.i(TAG, "请先加载广告或等待广告加载完毕后再调用show方法");
            HashMap obj_dic = new HashMap();
            obj_dic.put("type","5402");
            obj_dic.put("status","8");
            obj_dic.put("errorCode",99);
            obj_dic.put("errorMsg","请先加载广告或等待广告加载完毕后再调用show方法");
            sendMsgToGame(obj_dic);
        }

    }

    public void loadInterstitial(String arg) {
        mActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                loadInterstitialMainThread(arg);
            }
        });
    }
    /**
     * The ad is stored on load and replaced by the cached instance, but only the cached callback
     * notifies the game. Any previous interstitial is destroyed first, as in loadVideo.
     */
    public void loadInterstitialMainThread(String arg){
        if(mTTFullScreenVideoAd!=null&&mTTFullScreenVideoAd.getMediationManager()!=null){
            mTTFullScreenVideoAd.getMediationManager().destroy();
            mTTFullScreenVideoAd = null;
        }
        // The mediation slot plays with sound at volume 0.7 and enables bid notification.
        TTAdSdk.getAdManager().createAdNative(mActivity)
                .loadFullScreenVideoAd(new AdSlot.Builder()
                        .setCodeId(mIntertialCodeId)
                        .setOrientation(1)
                        .setMediationAdSlot(
                                new MediationAdSlot.Builder()
                                        .setMuted(false)
                                        .setVolume(0.7f)
                                        .setBidNotify(true)
                                        .build()
                        )
                        .build(),
                        new TTAdNative.FullScreenVideoAdListener() {
                            @Override
                            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                                mTTFullScreenVideoAd = ad;
                            }
                            @Override
                            public void onFullScreenVideoCached() {
                            }
                            @Override
                            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                                mTTFullScreenVideoAd = ad;
                                HashMap obj_dic = new HashMap();
                                obj_dic.put("type","5519");
                                obj_dic.put("status","0");
                                sendMsgToGame(obj_dic);
                            }
                            @Override
                            public void onError(int code, String message) {
                                // A failed load reports type 5519 status "1" with the SDK's code
                                // and message. Any previous ad was already cleared above.
                                HashMap obj_dic = new HashMap();
                                obj_dic.put("type","5519");
                                obj_dic.put("status","1");
                                obj_dic.put("errorMsg",message);
                                obj_dic.put("errorCode",code);
                                sendMsgToGame(obj_dic);
                            }
                        });
    }

    public void isInterstitialReady(String arg){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String status = "1";
                // Same readiness rule as for rewarded ads, reported under type 5520.
                if (mTTFullScreenVideoAd != null && mTTFullScreenVideoAd.getMediationManager().isReady()) {
                    status = "0";
                }
                HashMap obj_dic = new HashMap();
                obj_dic.put("type","5520");
                obj_dic.put("status",status);
                sendMsgToGame(obj_dic);
            }
        });
    }

    public void showInterstitial(String arg) {
        mActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                showInterstitialMainThread(arg);
            }
        });
    }
    public void showInterstitialMainThread(String arg){

        // Not ready: status 8 with errorCode 99, as in showVideo. Status codes for 5401: 0 shown,
        // 3 bar clicked, 4 closed, 5 completed, 7 skipped.
        if (mTTFullScreenVideoAd == null || !mTTFullScreenVideoAd.getMediationManager().isReady()) {
            HashMap obj_dic = new HashMap();
            obj_dic.put("type","5401");
            obj_dic.put("status","8");
            obj_dic.put("errorCode",99);
            obj_dic.put("errorMsg","请先加载广告或等待广告加载完毕后再调用show方法");
            sendMsgToGame(obj_dic);
            return;
        }
        mTTFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

            @Override
            public void onAdShow() {
                HashMap obj_dic = new HashMap();
                obj_dic.put("type","5401");
                obj_dic.put("status","0");
                sendMsgToGame(obj_dic);
            }
            @Override
            public void onAdVideoBarClick() {
                HashMap obj_dic = new HashMap();
                obj_dic.put("type","5401");
                obj_dic.put("status","3");
                sendMsgToGame(obj_dic);
            }
            @Override
            public void onAdClose() {
                HashMap obj_dic = new HashMap();
                obj_dic.put("type","5401");
                obj_dic.put("status","4");
                sendMsgToGame(obj_dic);
            }
            @Override
            public void onVideoComplete() {
                HashMap obj_dic = new HashMap();
                obj_dic.put("type","5401");
                obj_dic.put("status","5");
                sendMsgToGame(obj_dic);
            }
            @Override
            public void onSkippedVideo() {
                HashMap obj_dic = new HashMap();
                obj_dic.put("type","5401");
                obj_dic.put("status","7");
                sendMsgToGame(obj_dic);
            }
        });
        // As with the rewarded ad, the field keeps this ad after it is shown.
        mTTFullScreenVideoAd.showFullScreenVideoAd(mActivity);

    }

    public void activity_onActivityResult(Object[] arg){

    }

    public void activity_onRequestPermissionsResult(Object[] arg){

        Log.d(TAG, "activity_onRequestPermissionsResult");

        // arg must hold, in this order, the request code, the permission names and the grant
        // results; another shape makes a cast throw.
        int requestCode = (int) arg[0];
        String[] permissions = (String[]) arg[1];
        int[] grantResults = (int[]) arg[2];
    }

    /**
     * JSONObject copies the map, so Integer values such as errorCode become JSON numbers, Boolean
     * isRewardVerify becomes a JSON boolean, and status strings stay strings. A JSONException from
     * the send is logged and not rethrown, so callers never see a failed delivery.
     */
    private static void sendMsgToGame(HashMap obj_dic) {
        JSONObject jsonObject = new JSONObject(obj_dic);
        try {
            GDMsgService.sendMsgToGame(jsonObject);
        } catch (JSONException e) {
            GDLog.error(e.getMessage());
        }
    }

}
