package com.lanralor.server;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.lanralor.core.http.GDHttpCallBack;
import com.lanralor.core.http.GDHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK 服务器接口。每个请求 POST 到 http://serverIP/接口名，带上游戏与渠道编号；回复在 UI 线程交给
 * callBack。
 */
public class GDServerConnect {

    /**
     * 初始化（握手）
     */
    public static void Init(Activity activity, GDHttpCallBack callBack) {
        // An empty object, so the body holds only the five ids that post adds.
        post("init", new JSONObject(), callBack);
    }

    /**
     * 渠道账号登录：uid、username、token、channelType、loginChannel
     */
    public static void thirdLogin(Activity activity, JSONObject object, GDHttpCallBack callBack) {
        post("thirdLogin", object, callBack);
    }

    /**
     * 绑定第三方账号
     */
    public static void bindThirdAccount(Activity activity, JSONObject object, GDHttpCallBack callBack) {
        post("bindThirdAccount", object, callBack);
    }

    /**
     * 下单：attach 为角色与设备信息，param 为商品参数，serverParam 为游戏服务器透传参数
     */
    public static void doPay(Activity activity, JSONObject attach, String roleName, String gameName,
                             String channelUid, String money, String param, String serverParam,
                             GDHttpCallBack callBack) {
        JSONObject object = new JSONObject();
        try {
            object.put("attach", attach);
            object.put("roleName", roleName);
            object.put("gameName", gameName);
            object.put("channelUid", channelUid);
            object.put("money", money);
            object.put("param", param);
            object.put("gameServerParam", serverParam);
        } catch (JSONException e) {
            callBack.onFailure(e.getMessage());
            return;
        }
        post("pay", object, callBack);
    }

    /**
     * Sends a copy of object with the ids added; a failure reaches onFailure(message).
     */
    public static void post(String path, JSONObject object, final GDHttpCallBack callBack) {
        // Bound to the main looper whatever thread calls post, so replies from the network thread
        // reach the callback on the UI thread.
        final Handler uiHandler = new Handler(Looper.getMainLooper());
        JSONObject body;
        try {
            // Copying through toString leaves the caller's object unchanged; the ids put below
            // replace any keys of the same name it had.
            body = new JSONObject(object.toString());
            body.put("gameId", GDServerInfo.gameId);
            body.put("platformId", GDServerInfo.platformId);
            body.put("channel", GDServerInfo.channel);
            body.put("childChannel", GDServerInfo.childChannel);
            body.put("sdkVersion", GDServerInfo.sdkVersion);
        } catch (JSONException e) {
            callBack.onFailure(e.getMessage());
            return;
        }
        GDHttpClient.post("http://" + GDServerInfo.serverIP + "/" + path, body, new GDHttpCallBack() {
            @Override
            public void onSuccess(final JSONObject reply) {
                // The reply is handed over as it is; an error reported inside a 200 reply still
                // goes to onSuccess.
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(reply);
                    }
                });
            }

            @Override
            public void onFailure(final String msg) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFailure(msg);
                    }
                });
            }
        });
    }
}
