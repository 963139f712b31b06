// Stand-in for the channel sign-in/pay SDK: a plain channel with the functions the plug-in asks
// for (104, 105, 206, 209); calling one only logs it, and 105 answers the signed-in user's info.
package com.quicksdk;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.quicksdk.entity.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class Extend {

    private static final Extend instance = new Extend();

    public static Extend getInstance() {
        return instance;
    }

    public int getChannelType() {
        return 1;
    }

    public boolean isFunctionSupported(int function) {
        return function == 104 || function == 105 || function == 206 || function == 209;
    }

    public void callFunction(Activity activity, int function) {
        Log.i("QuickSDK", "callFunction " + function);
    }

    /**
     * 105: the signed-in guest's uid, age, realName, resumeGame and other; onFailed when nobody
     * is signed in.
     */
    public void callFunctionWithParamsCallBack(Activity activity, int function, BaseCallBack callBack) {
        UserInfo user = User.getInstance().current;
        if (function != 105 || user == null) {
            callBack.onFailed("function " + function + " has no result");
            return;
        }
        try {
            JSONObject info = new JSONObject();
            info.put("uid", user.getUID());
            info.put("age", 0);
            info.put("realName", false);
            info.put("resumeGame", true);
            info.put("other", "");
            callBack.onSuccess(info);
        } catch (JSONException e) {
            callBack.onFailed(e.getMessage());
        }
    }

    /**
     * The application's meta-data of that name, as a string; null when absent.
     */
    public String getExtrasConfig(String name) {
        try {
            Bundle metaData = QuickSdkApplication.application.getPackageManager().getApplicationInfo(
                    QuickSdkApplication.application.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(name);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
