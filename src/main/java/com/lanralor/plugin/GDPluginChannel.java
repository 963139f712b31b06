/*
 * Connects the QuickSDK channel SDK to the game's plugin message protocol. Activity lifecycle
 * events go to Sdk, and start and destroy also go to QKCustomService. Game requests such as login,
 * pay, logout, exit and role updates arrive as JSON strings and are handed to the SDK on the UI
 * thread. SDK outcomes come back through notifiers registered in initial_main_thread, which tag
 * each reply with a plugin method ID and a string status and push it to the game through
 * GDMsgService. activity_onCreate must run first, because it sets the shared m_Activity and reads
 * the product code and key that init needs. In stand edition, login and pay go straight to the
 * SDK; otherwise login goes through a server third-party login and pay through the base class
 * order request, which resumes in onPayOrderSuccess.
 */
package com.lanralor.plugin;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.lanralor.base.lib.GDMsgService;
import com.lanralor.base.lib.IGDPluginChannel;
import com.lanralor.base.utils.GDPluginService;
import com.lanralor.core.GDToolService;
import com.lanralor.core.MacUtils;
import com.lanralor.core.http.GDHttpCallBack;
import com.lanralor.server.GDPluginChannelBase;
import com.lanralor.server.GDServerConnect;
import com.lanralor.server.GDServerInfo;
import com.lanralor.server.log.GDLog;
import com.qk.plugin.customservice.CustomServiceBean;
import com.qk.plugin.customservice.QKCustomService;
import com.qk.plugin.customservice.utils.ParamUtils;
import com.quicksdk.BaseCallBack;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GDPluginChannel extends GDPluginChannelBase implements IGDPluginChannel
{
    /**
     * Shared static handle to the activity passed to activity_onCreate. Every SDK call and every
     * runOnUiThread in this class goes through it, so it must be set before any other method runs.
     */
    public static Activity m_Activity = null;

    /**
     * Passed with m_ProductKey to Sdk.init, both in the direct init and in the permission-result
     * retry.
     */
    private String m_ProductCode;          //游戏code，从应用 meta-data 读取

    private String m_ProductKey;          //游戏key，从应用 meta-data 读取

    /**
     * The last role built by updateUserInfo. pay refuses with status 3 while it is null, and both
     * pay paths hand it to Payment.pay.
     */
    private GameRoleInfo m_RoleInfo = null;

    /**
     * Set only by the init success callback. Once it is true, initial_main_thread returns early;
     * after a failed init, a new call registers the notifiers and tries init again.
     */
    private boolean m_isInit;

    /**
     * Maps the game's cp_order_id to its product ID. pay fills it and the pay notifier reads it,
     * so stand-edition results can report productId. It is created on the first pay call.
     */
    private Map<String, String> orderIDMap;

    private long m_CurrentRequestPermissionTime = 0;
    private SharedPreferences m_SharedPreferences;

    /**
     * Reads one entry from the application's manifest meta-data. It returns the stored object, or
     * an empty string when the key is absent, maps to null, or the lookup throws; for example, an
     * app with no meta-data has a null metaData bundle, and the resulting exception is caught.
     * Callers call toString() on the result, so a numeric meta-data value comes back as its text
     * form.
     */
    public static Object getMetaDataByKey(Application app, String key) {
        try {
            ApplicationInfo appInfo = app.getPackageManager()
                    .getApplicationInfo(app.getPackageName(),
                            PackageManager.GET_META_DATA);
            if (appInfo != null) {
                if (appInfo.metaData.containsKey(key) && appInfo.metaData.get(key) != null){
                    return appInfo.metaData.get(key);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    @Override
    public void activity_onCreate(Activity mainActivity, Bundle mainInstanceState)
    {
        super.activity_onCreate(mainActivity, mainInstanceState);
        m_Activity = mainActivity;

        GDServerInfo.needInitSvr = false;

        m_SharedPreferences = m_Activity.getSharedPreferences("gd_game_sp", Context.MODE_PRIVATE);
        m_CurrentRequestPermissionTime = m_SharedPreferences.getLong("CurrentRequestPermissionTime", 0);

        GDLog.log("--->activity_onCreate" + (mainActivity == null));

        Sdk.getInstance().onCreate(m_Activity);
        // Both values are trimmed, so stray whitespace in manifest values does not reach Sdk.init.
        m_ProductCode = getMetaDataByKey(m_Activity.getApplication(), "productCode").toString().trim();
        m_ProductKey = getMetaDataByKey(m_Activity.getApplication(), "productKey").toString().trim();
    }


    @Override
    public void activity_onDestroy()
    {
        super.activity_onDestroy();

        // Releases both the SDK and the customer service component, which activity_onStart started
        // together.
        Sdk.getInstance().onDestroy(m_Activity);
        QKCustomService.getInstance().onDestroy(m_Activity);
    }

    @Override
    public void activity_onResume()
    {
        super.activity_onResume();

        Sdk.getInstance().onResume(m_Activity);
    }

    @Override
    public void activity_onStart()
    {
        // The customer service component is started alongside the SDK here and released with it in
        // activity_onDestroy.
        super.activity_onStart();
        Sdk.getInstance().onStart(m_Activity);
        QKCustomService.getInstance().onStart(m_Activity);
    }

    @Override
    public void activity_onPause()
    {
        super.activity_onPause();

        Sdk.getInstance().onPause(m_Activity);
    }

    @Override
    public void activity_onRestart()
    {
        super.activity_onRestart();
        Sdk.getInstance().onRestart(m_Activity);
    }

    @Override
    public void activity_onStop()
    {
        super.activity_onStop();
        Sdk.getInstance().onStop(m_Activity);
    }

    @Override
    public void activity_onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.activity_onActivityResult(requestCode, resultCode, data);

        // Forwards activity results so the SDK can complete flows it launched from m_Activity.
        Sdk.getInstance().onActivityResult(m_Activity, requestCode, resultCode, data);
    }

    @Override
    public void activity_onBackPressed()
    {
        super.activity_onBackPressed();
    }

    @Override
    public void activity_onNewIntent(Intent intent)
    {
        super.activity_onNewIntent(intent);

        Sdk.getInstance().onNewIntent(intent);
    }

    @Override
    public void activity_onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        super.activity_onRequestPermissionsResult(requestCode,permissions,grantResults);

        // Only the result of initial_main_thread's request (code 1) counts; an interrupted request
        // has no results and counts as denied.
        if (requestCode != 1) {
            return;
        }
        // Only the first permission of the request, READ_PHONE_STATE, is checked. Either way, init
        // is run again on the UI thread with the stored product code and key, so the SDK gets a
        // second init attempt after the permission dialog.
        final boolean hasPermission = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (hasPermission){
            m_Activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Sdk.getInstance().init(m_Activity, m_ProductCode, m_ProductKey);
                }
            });
        } else {
            m_Activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Sdk.getInstance().init(m_Activity, m_ProductCode, m_ProductKey);
                }
            });
        }
    }

    /**
     * Entry point from the game. It moves to the UI thread because notifier registration and
     * Sdk.init run there; param is not read.
     */
    @Override
    public void initial(final String param)
    {
        m_Activity.runOnUiThread(new Runnable(){
            @Override
            public void run()
            {

                initial_main_thread(param);
            }
        });
    }

    /**
     * Registers every QuickSDK notifier and then calls Sdk.init. The notifiers must be in place
     * first, because init, login, pay, logout and exit report back only through them. If init
     * throws, the phone-state and storage permissions are requested with code 1, and
     * activity_onRequestPermissionsResult retries init. After a successful init, repeated calls do
     * nothing.
     */
    public void initial_main_thread(String param)
    {
        if (m_isInit){
            return;
        }

        //初始化监听器
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {

            // Marks init as done and replies with status 0 plus the channel type, so the game can
            // branch on the channel.
            @Override
            public void onSuccess() {
                // 初始化SDK成功的回调
                m_isInit = true;
                HashMap map = new HashMap<>();
                map.put("type", GDPluginService.getPluginMethodID("GDPluginChannel", "initial"));
                map.put("status", "0");
                map.put("channelType", Extend.getInstance().getChannelType());
                sendMsgToGame(map);

            }

            // Replies with status 1 and the SDK's message and trace. m_isInit stays false, so a
            // later initial call can try again.
            @Override
            public void onFailed(String message, String trace) {
                // 初始化SDK失败的回调
                HashMap map = new HashMap<>();
                map.put("type", GDPluginService.getPluginMethodID("GDPluginChannel", "initial"));
                map.put("status", "1");
                map.put("errorMsg", message);
                map.put("trace", trace);
                sendMsgToGame(map);
            }
        });

        //登陆监听器
        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
                // Records the channel and user for later use by notifyZoneWithServer and
                // postClientLogin. In stand edition, the UID and token go straight to the game
                // with status 0, after calling extend function 104 where the channel supports it.
                // Otherwise the credentials go to the game server through postClientLogin, and the
                // game hears the result from there. Any exception in either path is swallowed, and
                // then no message reaches the game.
                @Override
                public void onSuccess(UserInfo userInfo) {
                // 登录成功的回调

                    String channel = "" + Extend.getInstance().getChannelType();
                    m_ChannelId = channel;
                    mUserInfo = userInfo;

                    try {
                        if (GDServerInfo.isStandEdition()) {

                            if(Extend.getInstance().isFunctionSupported(104)) {
                                Extend.getInstance().callFunction(m_Activity, 104);
                            }

                            HashMap map = new HashMap<>();
                            map.put("type", GDPluginService.getPluginMethodID("GDPluginChannel", "login"));
                            map.put("status", "0");
                            map.put("userId", userInfo.getUID());
                            map.put("token", userInfo.getToken());
                            map.put("channelType", channel);

                            sendMsgToGame(map);
                        } else {
                            JSONObject jsonParam = new JSONObject();
                            jsonParam.put("uid", userInfo.getUID());
                            jsonParam.put("username", userInfo.getUserName());
                            jsonParam.put("token", userInfo.getToken());
                            jsonParam.put("channelType", channel);
                            jsonParam.put("loginChannel", "1");

                            postClientLogin(jsonParam, false);
                        }
                    } catch (Exception handleException) {
                    }
            }

            // Login replies use status 0 for success, 1 for cancel and 2 for failure. The cancel
            // reply carries a fixed text, while the failure reply passes on the SDK's message.
            @Override
            public void onFailed(String message, String trace) {
                // 登录失败的回调
                HashMap map = new HashMap<>();
                map.put("type", GDPluginService.getPluginMethodID("GDPluginChannel", "login"));
                map.put("status", "2");
                map.put("errorMsg", message);

                sendMsgToGame(map);
            }

            @Override
            public void onCancel() {
                // 登录取消的回调
                HashMap map = new HashMap<>();
                map.put("type", GDPluginService.getPluginMethodID("GDPluginChannel", "login"));
                map.put("status", "1");
                map.put("errorMsg", "用户取消登陆");

                sendMsgToGame(map);
            }

        });

        //登出监听器
        QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {

            // Every logout the SDK reports, whoever started it, is handed to sdkLogout.
            @Override
            public void onSuccess() {
                // 登出成功的回调
                sdkLogout();

            }

            @Override
            public void onFailed(String message, String trace) {
                // 登出失败的回调，不处理
            }

        });

        //切换账号监听器
        QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {


            // Mirrors the login success path, but replies under the changeUser method ID and
            // passes isChangeUser=true to postClientLogin, so server-side results are also tagged
            // changeUser.
            @Override
            public void onSuccess(UserInfo userInfo) {
                // 切换账号成功的回调

                String channel = "" + Extend.getInstance().getChannelType();
                mUserInfo = userInfo;
                m_ChannelId = channel;

                try {

                    if (GDServerInfo.isStandEdition()) {

                        if(Extend.getInstance().isFunctionSupported(104)) {
                            Extend.getInstance().callFunction(m_Activity, 104);
                        }

                        HashMap map = new HashMap<>();
                        map.put("type", GDPluginService.getPluginMethodID("GDPluginChannel", "changeUser"));
                        map.put("status", "0");
                        map.put("userId", userInfo.getUID());
                        map.put("token", userInfo.getToken());
                        map.put("channelType", channel);

                        sendMsgToGame(map);
                    } else {
                        JSONObject jsonParam = new JSONObject();
                        jsonParam.put("uid", userInfo.getUID());
                        jsonParam.put("username", userInfo.getUserName());
                        jsonParam.put("token", userInfo.getToken());
                        jsonParam.put("channelType", channel);
                        jsonParam.put("loginChannel", "1");

                        postClientLogin(jsonParam, true);

                    }
                } catch (Exception e) {

                }

            }

            // Uses the same status scheme as login: 2 for failure with the SDK message, and 1 for
            // cancel with a fixed text.
            @Override
            public void onFailed(String message, String trace) {
                // 切换账号失败的回调
                HashMap map = new HashMap<>();
                map.put("type", GDPluginService.getPluginMethodID("GDPluginChannel", "changeUser"));
                map.put("status", "2");
                map.put("errorMsg", message);

                sendMsgToGame(map);
            }

            // 切换账号取消的回调
            @Override
            public void onCancel() {
                HashMap map = new HashMap<>();
                map.put("type", GDPluginService.getPluginMethodID("GDPluginChannel", "changeUser"));
                map.put("status", "1");
                map.put("errorMsg", "用户取消切换账号");

                sendMsgToGame(map);
            }


        });

        // 支付的监听器
        QuickSDK.getInstance().setPayNotifier(new PayNotifier() {

            // Replies with status 0 and both the SDK order ID and the game's order ID. In stand
            // edition the extras come back under gameServerParame, the same key pay used to send
            // them, and productId is looked up in orderIDMap by the game's order ID. Otherwise the
            // extras are sent as extrasParams.
            @Override
            public void onSuccess(String sdkOrderId, String cpOrderId, String extrasParams) {


                HashMap map = new HashMap<>();
                map.put("type", GDPluginService.getPluginMethodID("GDPluginChannel", "pay"));
                map.put("status", "0");
                map.put("orderId", sdkOrderId);
                map.put("cp_order_id", cpOrderId);

                if (GDServerInfo.isStandEdition()) {
                    map.put("gameServerParame", extrasParams);
                    map.put("productId", orderIDMap.get(cpOrderId));
                } else {
                    map.put("extrasParams", extrasParams);
                }

                sendMsgToGame(map);

            }

            // Cancel and failure replies carry status 1 and 2 with cp_order_id. Only stand edition
            // adds the productId recorded at pay time.
            @Override
            public void onCancel(String cpOrderId) {
                HashMap map = new HashMap<>();
                map.put("type", GDPluginService.getPluginMethodID("GDPluginChannel", "pay"));
                map.put("status", "1");
                map.put("errorMsg", "用户取消支付");
                map.put("cp_order_id", cpOrderId);

                if (GDServerInfo.isStandEdition()) {
                    map.put("productId", orderIDMap.get(cpOrderId));
                }
                sendMsgToGame(map);


            }

            @Override
            public void onFailed(String cpOrderId, String message, String trace) {

                HashMap map = new HashMap<>();
                map.put("type", GDPluginService.getPluginMethodID("GDPluginChannel", "pay"));
                map.put("status", "2");
                map.put("cp_order_id", cpOrderId);
                map.put("errorMsg", message);
                map.put("message", message);

                if (GDServerInfo.isStandEdition()) {
                    map.put("productId", orderIDMap.get(cpOrderId));
                }
                sendMsgToGame(map);
            }
        });

        // 退出游戏页面回调
        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {

            // A confirmed exit finishes the activity and then ends the process with
            // System.exit(0), so nothing after this callback runs.
            @Override
            public void onSuccess() {
                // 确认退出的回调
                m_Activity.finish();
                System.exit(0);
            }

            @Override
            public void onFailed(String message, String trace) {

            }

        });

        // Init is first tried directly. Permissions are requested only if this call throws, and
        // the retry then happens in activity_onRequestPermissionsResult under request code 1.
        try {
            Sdk.getInstance().init(m_Activity, m_ProductCode, m_ProductKey);
        } catch (Exception e) {
            ActivityCompat.requestPermissions(m_Activity, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    /**
     * 在UI线程中显示登陆界面
     */
    @Override
    public void login(String msgParam)
    {
        // The message parameter is only logged. The SDK shows its own login UI, and the outcome
        // arrives through the login notifier.
        GDLog.log("login json = " + msgParam);
        m_Activity.runOnUiThread(new Runnable(){
            @Override
            public void run(){
                User.getInstance().login(m_Activity);
            }
        });
    }

    /**
     * Uses the channel's own exit dialog when QuickSDK reports one; otherwise a local confirm
     * dialog is shown first. Both routes end in Sdk.exit, whose confirmation reaches the exit
     * notifier that ends the process.
     */
    @Override
    public void exit(String msgParam)
    {
        GDLog.log("exit json = " + msgParam);
        m_Activity.runOnUiThread(new Runnable(){
            @Override
            public void run(){
                if (QuickSDK.getInstance().isShowExitDialog()){
                    exitGame();
                }else {
                    new AlertDialog.Builder(m_Activity)
                            .setTitle("退出")
                            .setMessage("是否退出游戏?")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    exitGame();
                                }
                            }).setNegativeButton("取消", null).show();
                }
            }
        });
    }

    /**
     * Both callers are already on the UI thread, where runOnUiThread runs the action at once.
     */
    private void exitGame(){
        m_Activity.runOnUiThread(new Runnable(){
            @Override
            public void run(){
                    Sdk.getInstance().exit(m_Activity);
            }
        });
    }


    /**
     * When function is "isFunctionSupported", it only answers whether extend function 209 exists,
     * as status 0 (yes) or 1 (no) under the fixed type 1004. Any other function value calls that
     * function on the UI thread. Input that is not valid JSON, or that lacks function, is
     * swallowed with no reply.
     */
    @Override
    public void openUserCenter(String msgParam) {
        try {
            JSONObject jsonParam = new JSONObject(msgParam);
            String function = jsonParam.getString("function");
            if (function.equals("isFunctionSupported")) {
                HashMap map = new HashMap();
                map.put("type", "1004");
                map.put("status", Extend.getInstance().isFunctionSupported(209)?"0":"1");
                map.put("function", "isFunctionSupported");
                sendMsgToGame(map);
            } else {
                m_Activity.runOnUiThread(new Runnable(){
                    @Override
                    public void run(){
                        Extend.getInstance().callFunction(m_Activity, 209);
                    }
                });
            }
        } catch (Exception e) {

        }
    }
    public void getChannelId(String json) {
        try {
            String channelID = Extend.getInstance().getExtrasConfig("subChannelID");
            // A null or empty subChannelID is normalised to an empty string, so the type 1022
            // reply always carries a channelId string.
            if (channelID==null || channelID.length()==0) {
                channelID = "";
            }

            JSONObject jDidVerfy = new JSONObject();
            jDidVerfy.put("type", "1022");
            jDidVerfy.put("status", "0");
            jDidVerfy.put("channelId", channelID);

            GDMsgService.sendMsgToGame(jDidVerfy);

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    public void handleUserInfo(String param) {

        // Only the get action does anything, and it is moved to the UI thread for
        // handleGetUserInfo. The set action, unknown actions and unparsable input produce no
        // reply.
        try {
            final JSONObject msgInfo = new JSONObject(param);
            String action = msgInfo.getString("action");

            if (action.equals("set")) {
                // set 不做处理
            } else if (action.equals("get")) {
                m_Activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleGetUserInfo(msgInfo);
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 获取渠道用户信息，（资料录入）
    @Override
    public void handleGetUserInfo(final JSONObject msgInfo) {
        // Reply statuses are: 0 with uid, age, realName, resumeGame and other taken from the SDK's
        // JSON; 1 when that JSON lacks a field or has a wrong type; 2 when the SDK reports
        // failure; 3 when extend function 105 is not supported. A null or empty success result
        // returns with no reply at all.
        if (Extend.getInstance().isFunctionSupported(105)) {
            Extend.getInstance().callFunctionWithParamsCallBack(m_Activity, 105, new BaseCallBack() {
                @Override
                public void onSuccess(Object... objects) {
                    if (objects == null || objects.length <= 0) {
                        return;
                    }
                    final JSONObject jsonObject = (JSONObject) objects[0];
                    try {
                        String uid = jsonObject.getString("uid");
                        int age = jsonObject.getInt("age");
                        boolean realName = jsonObject.getBoolean("realName");
                        boolean resumeGame = jsonObject.getBoolean("resumeGame");
                        String other = jsonObject.getString("other");

                        String method = GDPluginService.getPluginMethodID("GDPluginChannel", "handleUserInfo");

                        final JSONObject jDidVerfy = new JSONObject();
                        jDidVerfy.put("type", method);
                        jDidVerfy.put("status", "0");
                        jDidVerfy.put("userId", uid);
                        jDidVerfy.put("age", age);
                        jDidVerfy.put("realName", realName);
                        jDidVerfy.put("resumeGame", resumeGame);
                        jDidVerfy.put("other", other);

                        GDMsgService.sendMsgToGame(jDidVerfy);
                    } catch (JSONException e) {
                        handleUserInfoToGame("1");
                    }

                }

                @Override
                public void onFailed(Object... objects) {
                    handleUserInfoToGame("2");

                }
            });
        } else {
            handleUserInfoToGame("3");
        }

    }

   /**
    * Sends a reply with only a status under the handleUserInfo method ID. It covers every
    * non-success outcome of handleGetUserInfo.
    */
   private void handleUserInfoToGame(String status) {
        String method = GDPluginService.getPluginMethodID("GDPluginChannel", "handleUserInfo");

        final JSONObject jDidVerfy = new JSONObject();
       try {

            jDidVerfy.put("type", method);
            jDidVerfy.put("status", status);

           GDMsgService.sendMsgToGame(jDidVerfy);

       } catch (JSONException e) {
           e.printStackTrace();
       }
   }

    @Override
    public void logout(String msgParam)
    {
        // The outcome reaches the game through the logout notifier, which calls sdkLogout.
        m_Activity.runOnUiThread(new Runnable(){
            @Override
            public void run(){
                User.getInstance().logout(m_Activity);
            }
        });
    }

    public void createRole(String msgParam) {
        // Opens the QKCustomService chat screen on the UI thread; msgParam is not read.
        m_Activity.runOnUiThread(new Runnable(){
            @Override
            public void run(){
                QKCustomService.getInstance().goChatActivity(m_Activity);
            }
        });
    }

    /**
     * Both fields are set by the login and switch-account notifiers. They are read when building
     * the customer service bean, and m_ChannelId also goes into the server-login reply.
     */
    private String m_ChannelId;
    private UserInfo mUserInfo;
    /**
     * Builds a customer service profile from the role_id, role_name and server_name keys, together
     * with the last logged-in user, the channel, the device model and the product code, then
     * installs it on the UI thread. Before any login, uid and username are left unset. A missing
     * role key throws, the exception is swallowed, and no bean is installed.
     */
    public void notifyZoneWithServer (final String msgParam){
        try {
            final JSONObject jsonParam = new JSONObject(msgParam);
            final CustomServiceBean customServiceBean = new CustomServiceBean();
            if (mUserInfo != null){
                customServiceBean.setUid(mUserInfo.getUID());
                customServiceBean.setUsername(mUserInfo.getUserName());
            }
            customServiceBean.setNickNameId(jsonParam.getString("role_id"));
            customServiceBean.setNickName(jsonParam.getString("role_name"));
            customServiceBean.setNickNameNote(jsonParam.getString("server_name"));
            // The VIP level is fixed at "1" rather than read from the message.
            customServiceBean.setVipLevel("1");
            customServiceBean.setSessionId(ParamUtils.getSessionID());
            customServiceBean.setChannelCode(m_ChannelId);
            customServiceBean.setDeviceName(Build.MODEL);
            customServiceBean.setAppId(m_ProductCode);

            m_Activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    QKCustomService.getInstance().setCustomServiceBean(customServiceBean);
                }
            });

        } catch (Exception e) {

        }
    }

    @Override
    public void updateUserInfo(String param) {
        // Reads every role field as a string, so one missing key throws and aborts the whole
        // update. It then caches the role in m_RoleInfo for pay and reports it to the SDK.
        // eventType 0 reports the role as newly created, 1 and 2 report it as existing, and any
        // other value only updates the cache.
        try {
            JSONObject jsonParam = new JSONObject(param);

            String serverId = jsonParam.getString("serverId");
            String serverName = jsonParam.getString("serverName");
            String roleId = jsonParam.getString("roleId");
            String roleName = jsonParam.getString("roleName");
            String level = jsonParam.getString("level");
            String roleCTime = jsonParam.getString("roleCTime");
            String balance = jsonParam.getString("balance");
            String vipLevel = jsonParam.getString("vipLevel");
            String power = jsonParam.getString("power");
            String partyName = jsonParam.getString("partyName");
            String partyId = jsonParam.getString("partyId");
            String roleGender = jsonParam.getString("roleGender");
            String partyRoleId = jsonParam.getString("partyRoleId");
            String partyRoleName = jsonParam.getString("partyRoleName");
            String professionId = jsonParam.getString("professionId");
            String profession = jsonParam.getString("profession");
            String friendlist = jsonParam.getString("friendlist");
            // eventType must parse as an int. For example, "2" gives action 2, while "x" throws
            // NumberFormatException, which the outer catch logs before m_RoleInfo is set.
            int action = Integer.parseInt(jsonParam.getString("eventType"));

            final GameRoleInfo roleInfo = new GameRoleInfo();
            roleInfo.setServerID(serverId);
            roleInfo.setServerName(serverName);
            roleInfo.setGameRoleName(roleName);
            roleInfo.setGameRoleID(roleId);
            roleInfo.setGameBalance(balance);
            roleInfo.setVipLevel(vipLevel);
            roleInfo.setGameUserLevel(level);
            roleInfo.setPartyName(partyName);
            roleInfo.setRoleCreateTime(roleCTime);
            roleInfo.setPartyId(partyId);
            roleInfo.setGameRoleGender(roleGender);
            roleInfo.setGameRolePower(power);
            roleInfo.setPartyRoleId(partyRoleId);
            roleInfo.setPartyRoleName(partyRoleName);
            roleInfo.setProfessionId(professionId);
            roleInfo.setProfession(profession);
            roleInfo.setFriendlist(friendlist);

            // The role is cached before the UI-thread post, so a pay issued right afterwards sees
            // the new role even if setGameRoleInfo has not run yet.
            m_RoleInfo = roleInfo;

            m_Activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    switch (action) {
                        //创建游戏角色时调用
                        case 0:
                            User.getInstance().setGameRoleInfo(m_Activity, roleInfo, true);
                            break;
                        //角色升级时调用
                        case 1:
                        //进入游戏时调用
                        case 2:
                            User.getInstance().setGameRoleInfo(m_Activity, roleInfo, false);
                            break;
                    }
                }

            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void activity_onConfigurationChanged(Configuration newConfig)
    {
        super.activity_onConfigurationChanged(newConfig);
    }

    @Override
    public void setToolBarVisible(String msgParam) {
        m_Activity.runOnUiThread(new Runnable(){
            @Override
            public void run(){
                // The message parameter is ignored; function 206 is called only when the channel
                // supports it.
                if(Extend.getInstance().isFunctionSupported(206)) {
                    Extend.getInstance().callFunction(m_Activity,206);
                }
            }
        });

    }

    @Override
    public void pay(String param){
        // Requires a role from updateUserInfo first; without one the game gets status 3. Each
        // cp_order_id is remembered with its product ID for the pay notifier. Stand edition builds
        // the OrderInfo here and pays at once; otherwise the JSON goes to the base class pay,
        // whose order response resumes in onPayOrderSuccess. A JSON error is printed and nothing
        // is sent to the game.
        try {

            if (m_RoleInfo == null){
                String method = GDPluginService.getPluginMethodID("GDPluginChannel", "pay");
                final JSONObject jDidVerfy = new JSONObject();
                jDidVerfy.put("type",method);
                jDidVerfy.put("status", "3");
                jDidVerfy.put("errorMsg", "请先上传玩家信息");
                GDMsgService.sendMsgToGame(jDidVerfy);
                return;
            }

            try {
                if (orderIDMap == null) {
                    orderIDMap = new HashMap<>();
                }

                JSONObject jsonParam = new JSONObject(param);
                String productId = "";
                // Accepts either productId or productid, preferring productId. If neither exists,
                // getString throws and the pay is dropped.
                if (jsonParam.has("productId")) {
                    productId = jsonParam.getString("productId");
                } else {
                    productId = jsonParam.getString("productid");
                }
                    if (jsonParam.has("cp_order_id")) {
                        orderIDMap.put(jsonParam.getString("cp_order_id"), productId);
                    }

                if (GDServerInfo.isStandEdition()) {
                    String productDesc = jsonParam.getString("productDesc");
                    String productName = jsonParam.getString("productName");
                    String gameServerParame = jsonParam.getString("gameServerParame");
                    int count = jsonParam.getInt("count");
                    // money is read as a string, parsed, and used as both the amount and the
                    // price. For example, "6" gives 6.0 for each, whatever the count is.
                    Double money = Double.valueOf(jsonParam.getString("money"));

                    final OrderInfo orderInfo = new OrderInfo();
                    orderInfo.setCpOrderID(jsonParam.getString("cp_order_id"));
                    orderInfo.setGoodsName(productName);
                    orderInfo.setCount(count); // 购买数量
                    orderInfo.setAmount(money);
                    orderInfo.setPrice(money);

                    if (jsonParam.has("callback_url")) {
                        orderInfo.setCallbackUrl(jsonParam.getString("callback_url"));
                    }
                    orderInfo.setGoodsID(productId);
                    // Channel type 24 gets the fixed description "0" instead of productDesc, both
                    // here and in onPayOrderSuccess.
                    if (Extend.getInstance().getChannelType() == 24) {
                        orderInfo.setGoodsDesc("0");
                    } else {
                        orderInfo.setGoodsDesc(productDesc);
                    }
                    orderInfo.setExtrasParams(gameServerParame);

                    m_Activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            Payment.getInstance().pay(m_Activity, orderInfo, m_RoleInfo);
                        }
                    });

                } else {
                    super.pay(jsonParam.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * 获取订单成功后调用，发起渠道支付
     */
    @Override
    public void onPayOrderSuccess(JSONObject jsonParam, JSONObject jsonResult){
        try {
            // A non-zero result shows the server's message as a toast and stops, and the game gets
            // no pay reply in that case.
            int ret = jsonResult.getInt("result");
            if(ret != 0){
                String msg = jsonResult.getString("message");
                Toast.makeText(m_Activity, msg, Toast.LENGTH_SHORT).show();
                return;
            }

            // The server's order details arrive as a JSON string under param. Its cpOrderID and
            // extras_params are used for the order, while product, count and money come from the
            // game's original request.
            JSONObject jsonData = new JSONObject(jsonResult.getString("param"));

            String productDesc = jsonParam.getString("productDesc");
            String productName = jsonParam.getString("productName");
            // "productId" is preferred over "productid", as in pay().
            String productID = jsonParam.has("productId") ? jsonParam.getString("productId") : jsonParam.getString("productid");
            String extrasParams = jsonData.getString("extras_params");
            int count = jsonParam.getInt("count");
            // Unlike stand-edition pay, money is read here with getDouble, which accepts either a
            // number or a numeric string.
            Double money = jsonParam.getDouble("money");

            final OrderInfo orderInfo = new OrderInfo();
            orderInfo.setCpOrderID(jsonData.getString("cpOrderID"));
            orderInfo.setGoodsName(productName);
            orderInfo.setCount(count); // 购买数量
            orderInfo.setAmount(money);
            orderInfo.setPrice(money);
            orderInfo.setGoodsID(productID);
            if (Extend.getInstance().getChannelType() == 24) {
                orderInfo.setGoodsDesc("0");
            } else {
                orderInfo.setGoodsDesc(productDesc);
            }
            orderInfo.setExtrasParams(extrasParams);

            m_Activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Payment.getInstance().pay(m_Activity, orderInfo, m_RoleInfo);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Converts a notifier's map to JSON and hands it to GDMsgService. A JSONException from sending
     * is logged and not rethrown, so the notifier callback that called it still completes.
     */
    private static void sendMsgToGame(HashMap map)
    {
        JSONObject data = new JSONObject(map);
        try {
            GDMsgService.sendMsgToGame(data);
        } catch (JSONException e) {
            GDLog.error(e.getMessage());
        }
    }

    /**
     * Sends the channel credentials to the game server for a third-party login and forwards the
     * result to the game under login or changeUser, chosen by isChangeUser. The anonymous callback
     * can read isChangeUser because the parameter is effectively final.
     */
    private void postClientLogin(JSONObject jsonParam, boolean isChangeUser) {

        GDServerConnect.thirdLogin(m_Activity, jsonParam, new GDHttpCallBack() {

            @Override
            public void onSuccess(JSONObject response_result) {
                // the response carries the login token, so only the result code is logged
                GDLog.log("login sdk succ:" + response_result.optInt("result"));

                JSONObject jUserinfo;

                try {
                    String method = isChangeUser ? "changeUser" : "login";
                    method = GDPluginService.getPluginMethodID("GDPluginChannel", method);

                    jUserinfo = new JSONObject();
                    jUserinfo.put("type", method);

                    // Result 0 means success. The token comes from the response, while userId and
                    // username come from the JSON text in message; the device MAC and the channel
                    // are added alongside. Any other result is passed through as the status, with
                    // message as errorMsg; for example, result 5 becomes status "5".
                    int iRespResult = response_result.getInt("result");
                    if (iRespResult == 0) {
                        String token = response_result.getString("token");
                        String message = response_result.getString("message");
                        JSONObject jMessage = new JSONObject(message);
                        String user_id = jMessage.getString("userId");
                        String user_name = jMessage.getString("username");

                        jUserinfo.put("token", token);
                        jUserinfo.put("macAddress", MacUtils.getMac());

                        jUserinfo.put("userId", user_id); // 用户id
                        jUserinfo.put("username", user_name);
                        jUserinfo.put("status", "0");
                        jUserinfo.put("channelId", m_ChannelId);
                        // _userID is set only on a successful server login.
                        _userID = user_id;
                    } else {
                        jUserinfo.put("status", "" + iRespResult);
                        jUserinfo.put("errorMsg", "" + response_result.getString("message"));
                    }

                    // The optional loginSuccessCallback receives the raw response for every parsed
                    // result, failures included, before the game is told.
                    if (loginSuccessCallback != null) {
                        loginSuccessCallback.onSuccess(response_result);
                    }
                    sendLoginResultToGame(jUserinfo);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String msg) {
                Log.e("Good321", "login sdk fail");

                String method = isChangeUser ? "changeUser" : "login";
                method = GDPluginService.getPluginMethodID("GDPluginChannel", method);

                JSONObject jUserinfo = new JSONObject();
                try {
                    jUserinfo.put("type", method);
                    // A transport failure replies with status 3 and also shows the failure text to
                    // the player through showTip.
                    jUserinfo.put("status", "3");
                }
                catch (JSONException e){
                    e.printStackTrace();
                }
                sendLoginResultToGame(jUserinfo);

                GDToolService.showTip(m_Activity, msg);
            }

        });
    }

}
