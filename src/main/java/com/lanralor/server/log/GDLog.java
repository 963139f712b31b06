/*
 * Logs SDK messages under one tag, keeps small key-value records in the application's private
 * preferences file, and reports a device uuid and custom game logs to the SDK server. Records are
 * reached through GDApplication.Instance, so they work without an activity, but only once that
 * field is set. Server replies arrive on the UI thread through GDServerConnect.
 */
package com.lanralor.server.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.lanralor.core.http.GDHttpCallBack;
import com.lanralor.plugin.GDApplication;
import com.lanralor.server.GDServerConnect;
import com.lanralor.server.GDServerInfo;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK 日志与本地记录。本地记录保存在应用的 SharedPreferences 中，不依赖 activity。
 */
public class GDLog {

    private static final String TAG = "Good321";

    private static final String RECORD_NAME = "gd_log_record";

    /**
     * Starts false, so log() prints nothing until ChangeLevel(true); error() ignores this flag.
     */
    private static boolean isDebugLevel = false;

    private static GDLog instance = null;

    public static GDLog getInstance() {
        if (instance == null) {
            instance = new GDLog();
        }
        return instance;
    }

    /**
     * 调试级别下才输出 log()
     */
    public static void ChangeLevel(boolean isDebug) {
        isDebugLevel = isDebug;
    }

    public static void log(String msg) {
        if (isDebugLevel) {
            Log.d(TAG, msg);
        }
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    /**
     * A new random id on each call; nothing here stores it.
     */
    public static String getUUID() {
        return UUID.randomUUID().toString();
    }

    private SharedPreferences getRecord() {
        // Each call opens the same named file again; within the process Android returns one cached
        // instance for that name.
        return GDApplication.Instance.getSharedPreferences(RECORD_NAME, Context.MODE_PRIVATE);
    }

    public boolean GetLocalRecordBoolean(String key) {
        // false when the key was never set.
        return getRecord().getBoolean(key, false);
    }

    /**
     * null when nothing is recorded under key
     */
    public String GetLocalRecordString(String key) {
        return getRecord().getString(key, null);
    }

    public void SetLocalRecordString(String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        getRecord().edit().putString(key, value).apply();
    }

    /**
     * 上报设备 uuid；服务器接受后记录 sendIDFAResult，以后不再上报
     */
    public void sendIDFAToSDKServer(String uuid) {
        JSONObject object = new JSONObject();
        try {
            object.put("uuid", uuid);
        } catch (JSONException e) {
            error(e.getMessage());
            return;
        }
        GDServerConnect.post("idfa", object, new GDHttpCallBack() {
            @Override
            public void onSuccess(JSONObject reply) {
                // Only result 0 marks the report done; a reply without result reads as -1 and
                // leaves sendIDFAResult unset.
                if (reply.optInt("result", -1) == 0) {
                    getRecord().edit().putBoolean("sendIDFAResult", true).apply();
                }
            }

            @Override
            public void onFailure(String msg) {
                error("sendIDFAToSDKServer fail:" + msg);
            }
        });
    }

    /**
     * 上报游戏自定义日志
     */
    public void doSendCustomLog(JSONObject msg) {
        JSONObject object = new JSONObject();
        try {
            object.put("gamelogid", GDServerInfo.gamelogid);
            // msg is nested as a JSON object under log, next to the game's gamelogid.
            object.put("log", msg);
        } catch (JSONException e) {
            error(e.getMessage());
            return;
        }
        GDServerConnect.post("log", object, new GDHttpCallBack() {
            @Override
            public void onSuccess(JSONObject reply) {
                log("custom log result:" + reply.optInt("result", -1));
            }

            @Override
            public void onFailure(String msg) {
                error("doSendCustomLog fail:" + msg);
            }
        });
    }

    /**
     * GDLog 不持有 activity 的任何对象，没有需要释放的内容
     */
    public void OnDestory() {
    }
}
