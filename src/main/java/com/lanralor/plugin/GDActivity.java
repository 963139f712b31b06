/*
 * Connects the Unity player activity to GDGameService. Most lifecycle, result, permission, focus,
 * state and configuration callbacks run the Unity default first and then forward the same
 * arguments to the service; onKeyDown forwards before calling super. The static currentActivity is
 * set in onCreate and cleared in onDestroy, and GameSendMessageToSDK reads it to pick a thread.
 * Key and generic motion events go first to an optional control listener. onRestart replays resume
 * and focus for older Unity versions.
 */
package com.lanralor.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.lanralor.base.lib.GDGameService;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONException;

public class GDActivity extends UnityPlayerActivity {

    /**
     * Gets the first chance at key and generic motion events. While it is null, every event goes
     * straight to the Unity dispatch.
     */
    private IActivityControlListener mControlListener;

    /**
     * Static, so Unity's static GameSendMessageToSDK can reach the live activity. It holds a value
     * only between onCreate and onDestroy.
     */
    public static Activity currentActivity;

    /**
     * unity调用native
     * @param msg
     */
    public static void GameSendMessageToSDK(final String msg){
        Log.i("Good321","Android 收到来自 Unity 的消息："+msg);
        // With a live activity, the message is posted to its UI thread and handled later.
        // Otherwise it is handled at once on the calling thread.
        if(currentActivity!=null){
            currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GDGameService.gameSendMsgToSDKBy(msg);
                }
            });
        }else {
            GDGameService.gameSendMsgToSDKBy(msg);
        }
    }

    /**
     * 回到桌面
     */
    public void CallHomeKey(){
        // Starts the launcher's home screen without finishing this activity, so the game stays in
        // the background. FLAG_ACTIVITY_NEW_TASK lets the home intent open its own task.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the service's onCreate, so GameSendMessageToSDK calls made from here on are
        // posted to this activity's UI thread.
        currentActivity = this;
        // A JSONException from the service setup is only printed, so the activity still finishes
        // creating.
        try {
            GDGameService.activity_onCreate(this,savedInstanceState);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onPause() {
        Log.d("GDActivity", "onPause enter super before");
        super.onPause();
        Log.d("GDActivity", "onPause enter super after");
        GDGameService.activity_onPause();
        Log.d("GDActivity", "onPause enter activity_onPause after");
    }

    @Override
    protected void onDestroy() {
        Log.d("GDActivity", "onDestroy enter super before");
        super.onDestroy();
        Log.d("GDActivity", "onDestroy enter super after");
        // Cleared after super.onDestroy, so messages arriving later run on the caller's thread
        // instead of being posted to a destroyed activity.
        currentActivity = null;
        GDGameService.activity_onDestroy();
        Log.d("GDActivity", "onDestroy enter activity_onDestroy after");
    }

    @Override
    protected void onStart() {
        super.onStart();
        GDGameService.activity_onStart();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        GDGameService.activity_onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        GDGameService.activity_onTrimMemory(level);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GDGameService.activity_onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        GDGameService.activity_onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GDGameService.activity_onActivityResult(requestCode,resultCode,data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        GDGameService.activity_onNewIntent(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        GDGameService.activity_onRestart();
        // Example: a unity.version of "2019.4.1" splits into "2019", "4" and "1". Major 2019 is
        // below 2020, so resume and focus are replayed; "2021.3.0" gives 2021 and nothing more
        // happens. A missing or non-numeric version makes parseInt throw, and the empty catch
        // skips the replay.
        try {
            ApplicationInfo applicationInfo = this.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            String unityVersion = "";
            if (applicationInfo != null && applicationInfo.metaData != null) {
                unityVersion = applicationInfo.metaData.getString("unity.version", "");
            }
            Log.d("GDActivity", "unityVersion:" + unityVersion);
            String[] versionArray = unityVersion.split("\\.");
            if (versionArray.length > 0) {
                int majorVersion = Integer.parseInt(versionArray[0]);
                if (majorVersion < 2020) {
                    // 旧版Unity在restart后需要手动恢复
                    Log.d("GDActivity", "unityVersion < 2020");
                    // These call super directly, so GDGameService.activity_onResume and
                    // activity_onWindowFocusChanged are not invoked on this path.
                    super.onResume();
                    super.onWindowFocusChanged(true);
                }
            }
        } catch (Exception unused) {
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        GDGameService.activity_onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        GDGameService.activity_onResume();
    }
    /********************以下方法用于接收物理键的点击事件******************/
    @Override  
     public boolean onKeyDown(int keyCode, KeyEvent event) { 
         // The service is told before super runs, and the return value comes only from super, so
         // the service cannot consume the key.
         GDGameService.activity_onKeyDown(keyCode,event);
         return super.onKeyDown(keyCode, event);
     }
     @Override
     public void onWindowFocusChanged(boolean hasFocus)
     {
         super.onWindowFocusChanged(hasFocus);
         GDGameService.activity_onWindowFocusChanged(hasFocus);
     }
     /********************以上方法用于接收物理键的点击事件******************/
    
    /**
     * 设置按键和手柄事件的控制监听
     * @param listener
     */
    public void setControlListener(IActivityControlListener listener)
    {
        // Replaces any earlier listener; passing null sends all events back to the default
        // dispatch.
        this.mControlListener=listener;
    }
    
    /**
     * 监听未处理的事件交给父类处理
     */
    @Override 
    public boolean dispatchKeyEvent(KeyEvent event) 
    {
        // A listener that returns true consumes the event; false, or no listener, falls through to
        // the Unity dispatch.
        if(mControlListener!=null && mControlListener.dispatchKeyEvent(event))
            return true;
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event)
    {
        // Same rule for generic motion input such as joysticks and gamepads.
        if(mControlListener!=null && mControlListener.dispatchGenericMotionEvent(event))
            return true;
        return super.dispatchGenericMotionEvent(event);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The service adds to the same bundle after super has saved the activity's own state.
        GDGameService.activity_onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        GDGameService.activity_onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        GDGameService.activity_onConfigurationChanged(newConfig);
    }
}
