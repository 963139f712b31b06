/*
 * When the QuickSDK splash ends, checks a stored privacy-consent flag. If consent is already
 * stored, GDActivity starts at once. If not, the SDK privacy dialog is shown: agreeing enters the
 * game and saves consent, and refusing finishes the activity and ends the process. The splash
 * background is white.
 */
package com.lanralor.plugin;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;

import com.quicksdk.BaseCallBack;
import com.quicksdk.QuickSdkSplashActivity;
import com.quicksdk.Sdk;

public class GDSplashActivity extends QuickSdkSplashActivity {

    private SharedPreferences mSharedPreferences;

    @Override
    public void onSplashStop() {
        // The flag defaults to false, so the first launch, or one after app data is cleared,
        // always shows the dialog.
        mSharedPreferences = getSharedPreferences("sp_privace", MODE_PRIVATE);
        boolean is_agree = mSharedPreferences.getBoolean("is_agree_privace", false);
        if (is_agree) {
            enterGame();
        } else {
            Sdk.getInstance().showPrivace(this, new BaseCallBack() {
                // 同意游戏隐私协议协议回调
                @Override
                public void onSuccess(Object... arg0) {
                    // The game starts before consent is saved. finish() does not stop this
                    // callback, so the flag is still written.
                    enterGame();
                    // apply() exists only from API 9 (Gingerbread). On older devices consent is
                    // not saved and the dialog returns on the next launch.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                        mSharedPreferences.edit().putBoolean("is_agree_privace", true).apply();
                    }
                }
                @Override
                public void onFailed(Object... objects) {
                    finish();
                    // Refusal ends the whole process, not just this activity.
                    System.exit(0);
                }
            });
        }
    }

    /**
     * 进入游戏的方法。
     */
    private void enterGame() {
        // Starts GDActivity directly, without the routing done in GDSplash.
        startActivity(new Intent(this, GDActivity.class));
        this.finish();
    }

    @Override
    public int getBackgroundColor()
    {
        return Color.WHITE;
    }

}
