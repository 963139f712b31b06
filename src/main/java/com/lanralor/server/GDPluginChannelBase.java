/*
 * Base class for a channel plugin that connects an Android game activity to an SDK server and
 * reports each outcome back to the game as a JSON message. Host lifecycle events arrive through
 * Object[] wrappers that unpack the arguments and call overridable hooks. The creation wrappers
 * also load asset configuration into GDServerInfo and start server initialization. Server init
 * retries itself a few times, then shows a blocking dialog whose button starts it again. Login,
 * bind, pay and info requests go to GDServerConnect or read GDServerInfo, and each reply carries a
 * "type" from GDPluginService.getPluginMethodID plus a "status". Static state is shared by all
 * these paths: the last constructed instance, the current activity, the logged-in user id and
 * three optional GDHttpCallBack listeners.
 */
package com.lanralor.server;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.lanralor.base.lib.GDMsgService;
import com.lanralor.base.lib.IGDPluginLifeCircle;
import com.lanralor.base.utils.GDPluginService;
import com.lanralor.core.GDDES;
import com.lanralor.core.GDToolService;
import com.lanralor.core.MacUtils;
import com.lanralor.core.http.GDHttpCallBack;
import com.lanralor.core.http.GDHttpClient;
import com.lanralor.server.log.GDLog;
import com.lanralor.unity.GDBindCallback;
import com.lanralor.unity.GDLoginCallback;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses override the empty, non-final hooks such as onInitServerSuccess, onPayOrderSuccess,
 * handleSetUserInfo and the lifecycle callbacks, while the final wrappers keep the argument
 * unpacking and the SDK's own steps fixed.
 */
public class GDPluginChannelBase implements IGDPluginLifeCircle {
    /**
     * Class-name key passed to GDPluginService.getPluginMethodID; some calls pass the literal
     * "GDPluginChannel" instead, which is the same text.
     */
    public static final String PLUGIN_CHANNEL_CLASS_NAME = "GDPluginChannel";
    /**
     * Assigned by the constructor, so the most recently constructed object wins; the retry path
     * and the dialog listener re-run initServer through this reference.
     */
    public static GDPluginChannelBase instance = null;
    private static Activity _activity = null; // sdk的activity

    /**
     * Static, so one counter is shared by every init attempt; it allows three automatic retries
     * and goes back to 3 after a successful init.
     */
    private static int initTimes = 3;//当前重试次数

    /**
     * Filled only by a successful login; pay uses it as the channel uid for the net edition, so it
     * is null there until a login has succeeded.
     */
    protected static String _userID;

    /**
     * Optional listeners; each is checked for null before use, so leaving one unset just skips
     * that notification.
     */
    protected static GDHttpCallBack loginSuccessCallback = null;
    private static GDHttpCallBack payCallback = null;
    private static GDHttpCallBack initCallback = null;

    /**
     * Lets the host supply the activity before activity_onCreate runs; activity_onCreate later
     * overwrites it with the activity it receives.
     */
    public static void setActivity(Activity act) {
        _activity = act;
    }

    public static void setInitCallback(GDHttpCallBack c) {
        initCallback = c;
    }

    public static void setLoginSuccessCallback(GDHttpCallBack c) {
        loginSuccessCallback = c;
    }

    public static void setPayCallback(GDHttpCallBack c) {
        payCallback = c;
    }

    /**
     * Registers the new object as the static instance used by the retry and re-init paths.
     */
    public GDPluginChannelBase() {
        instance = this;
    }

    /**
     * 初始化渠道sdk
     */
    public void initial(String param) {

    }

    /**
     * Reads channel.properties first, then GoodParam.properties, from the app assets; each loader
     * catches its own errors, so a missing or malformed file does not stop the other from loading.
     */
    public static void initSdkClient(Context context) {
        LoadChannelConfig(context);
        LoadGoodParamConfig(context);
        GDLog.log("读取配置文件完成");
    }

    /**
     * Fields are assigned in order, so if a key is missing and a parse fails partway, such as
     * Integer.parseInt on a null gameEdition, the generic catch prints it and the fields assigned
     * before that point keep their new values.
     */
    private static void LoadGoodParamConfig(Context context) {
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open("GoodParam.properties")) {
            properties.load(in);
            GDServerInfo.gameId = (String) properties.get("GameId");
            GDServerInfo.gameEdition = Integer.parseInt((String) properties.get("gameEdition"));
            GDServerInfo.serverIP = properties.getProperty("serverIP", "");
            // The stored public key is the decrypted form of the asset value, produced by GDDES
            // with the key held in GDServerInfo.
            GDServerInfo.publicKey = GDDES.decrypt((String) properties.get("publicKey"), GDServerInfo.SECRET_GOODSDK);
            GDServerInfo.gamelogid = (String) properties.get("gamelogid");
            String logPublicKey = (String)properties.get("logPublicKey");
            // logPublicKey is optional: it is decrypted only when present and non-empty, otherwise
            // GDServerInfo.logPublicKey keeps whatever value it had.
            if(logPublicKey != null && logPublicKey.equals("") == false) {
                GDServerInfo.logPublicKey = GDDES.decrypt(logPublicKey, GDServerInfo.SECRET_GOODSDK);
            }
        } catch (IOException e) {
            // An IOException here means the asset could not be opened or read, so none of the
            // remaining fields are assigned.
            Log.e("Good321", "no GoodParam.properties file");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the channel, platform, payment and ad fields of GDServerInfo; adchannel is parsed to
     * an int and isDebug is true only for the exact string "1".
     */
    private static void LoadChannelConfig(Context context) {
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open("channel.properties")) {
            properties.load(in);
            GDServerInfo.sdkVersion = (String) properties.get("sdkVersion");
            GDServerInfo.platformId = (String) properties.get("platID");
            GDServerInfo.channel = (String) properties.get("Channel");
            GDServerInfo.childChannel = (String) properties.get("childChannel");
            GDServerInfo.payType = (String) properties.get("payType");
            GDServerInfo.chargeType = (String) properties.get("chargeType");
            GDServerInfo.adchannel = Integer.parseInt((String) properties.get("adchannel"));
            GDServerInfo.adsubchannel = (String) properties.get("adsubchannel");
            // A missing isDebug key makes equals run on null; that exception falls to the generic
            // catch and isDebugMode keeps its prior value.
            GDServerInfo.isDebugMode = properties.get("isDebug").equals("1");
        } catch (IOException e) {
            Log.e("Good321", "no channel.properties file");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These run outside the try, so the debug flag reaches GDMsgService, GDHttpClient and
        // GDLog even when the file is missing or only partly read.
        GDMsgService.isDebug = GDServerInfo.isDebugMode;
        GDHttpClient.isDebug = GDServerInfo.isDebugMode;
        GDLog.ChangeLevel(GDServerInfo.isDebugMode);
    }

    @Override
    public void application_onCreate(Application application) {
    }

    /**
     * param[0] must be an Application; the subclass hook runs before initSdkClient, so during that
     * hook the asset configuration has not been loaded yet.
     */
    public final void application_onCreate(Object[] param) {
        Application application = (Application)param[0];
        this.application_onCreate(application);
        initSdkClient(application);
    }

    @Override
    public void activity_onCreate(Activity mainActivity, Bundle mainInstanceState) {
    }

    /**
     * param[0] is the Activity and param[1] the Bundle; the tool service is initialised first,
     * then the subclass hook runs, and only afterwards is _activity stored, so the hook sees the
     * previous _activity unless setActivity was called.
     */
    public final void activity_onCreate(Object[] param) {
        Activity mainActivity = (Activity) param[0];
        Bundle mainInstanceState = (Bundle) param[1];
        GDToolService.getInstance().Init(mainActivity);
        this.activity_onCreate(mainActivity, mainInstanceState);
        _activity = mainActivity;
        try {
            // Server init starts only when GDServerInfo.needInitSvr is set; a JSONException from
            // initServer is printed and creation continues.
            if (GDServerInfo.needInitSvr) {
                initServer(mainActivity, mainInstanceState);
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    /**
     * Registers a callback with GDServerConnect.Init, then, for the stand edition only, sends a
     * device UUID; both steps run on every call, including automatic retries and re-inits from the
     * dialog.
     */
    public void initServer(final Activity mainActivity, Bundle mainInstanceState) throws JSONException {
        GDServerConnect.Init(mainActivity, new GDHttpCallBack() {
            @Override
            public void onSuccess(JSONObject object) {
                // On success the game is told first (status "0"), then the subclass hook runs,
                // then the retry budget is reset, and initCallback is notified last.
                GDLog.log("SDK服务器初始化成功");

                JSONObject obj = new JSONObject();
                try {
                    String type = GDPluginService.getPluginMethodID("GDPluginChannel", "initial");
                    obj.put("type", type);
                    obj.put("status", "0");
                    GDMsgService.sendMsgToGame(obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // onInitServerSuccess receives the server's response object unchanged.
                onInitServerSuccess(object);

                initTimes = 3;//重置重试次数
                if (initCallback != null) {
                    initCallback.onSuccess(object);
                }
            }

            @Override
            public void onFailure(String msg) {
                // A status "1" message object is built here, but only the retry, callback and
                // dialog steps below act on the failure.
                String type = GDPluginService.getPluginMethodID("GDPluginChannel", "initial");
                JSONObject obj = new JSONObject();
                try {
                    obj.put("type", type);
                    obj.put("status", "1");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Trace from the initial value 3: failures one to three move the counter 3→2→1→0
                // and each starts a new initServer; the fourth failure sees 0 and falls through to
                // initCallback and the dialog. If instance or _activity is null, the counter still
                // drops but no retry is made.
                if (initTimes > 0) {//判断重试次数，初始服务器失败后，重新初始化SDK
                    initTimes--;
                    if (instance != null && _activity != null) {
                        try {
                            instance.initServer(_activity, null);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Returning here keeps initCallback and the dialog silent while a retry is
                    // pending.
                    return;
                }

                if (initCallback != null) {
                    initCallback.onFailure(msg);
                }
                // The counter stays at 0 after the retries run out, so a failed re-init started
                // from this dialog shows the dialog again at once; only a success resets it to 3.
                showTips("网络异常，请重试!", reInitListener);
                Log.e("Good321", "SDK服务器初始化失败,msg:" + msg);
            }
        });
        // For the stand edition a UUID is generated once, stored under "uuid" and reused, and it
        // is sent while the "sendIDFAResult" record reads false.
        if (GDServerInfo.isStandEdition()) {
            if (!GDLog.getInstance().GetLocalRecordBoolean("sendIDFAResult")) {
                String uuid = GDLog.getInstance().GetLocalRecordString("uuid");
                if (uuid == null) {
                    uuid = GDLog.getUUID();
                    GDLog.getInstance().SetLocalRecordString("uuid", uuid);
                }
                GDLog.getInstance().sendIDFAToSDKServer(uuid);
            }
        }
    }

    /**
     * Shared positive-button listener for the failure dialog; each tap starts a fresh initServer
     * with the stored instance and activity and a null Bundle.
     */
    private static DialogInterface.OnClickListener reInitListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (instance != null && _activity != null) {
                try {
                    instance.initServer(_activity, null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * The dialog is built on _activity and cannot be cancelled, so the confirm button is the only
     * way to dismiss it, and that button runs the given listener.
     */
    private static void showTips(String msg, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(_activity);
        builder.setMessage(msg);
        builder.setPositiveButton("确认", listener);
        builder.setCancelable(false);
        builder.show();
    }

    public void onInitServerSuccess(JSONObject object) {

    }

    @Override
    public void activity_onPause() {
    }

    @Override
    public void activity_onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Unpacks the request code and result code as Integer and unboxes them; param[2] must be an
     * Intent.
     */
    public void activity_onActivityResult(Object[] param) {
        this.activity_onActivityResult((Integer) param[0], (Integer) param[1], (Intent) param[2]);
    }

    @Override
    public void activity_onNewIntent(Intent intent) {

    }

    @Override
    public void activity_onResume() {

    }

    @Override
    public void activity_onDestroy() {
        // Forwards destruction to GDLog; a subclass override drops this teardown unless it calls
        // super.
        GDLog.getInstance().OnDestory();
    }

    @Override
    public void activity_onBackPressed() {

    }

    @Override
    public void activity_onStart() {

    }

    @Override
    public void activity_onRestart() {

    }

    @Override
    public void activity_onStop() {

    }

    /**
     * param[0] must be an Integer key code and param[1] a KeyEvent; both are passed on to the
     * overridable overload.
     */
    public final void activity_onKeyDown(Object[] param) {
        int keyCode = (Integer) param[0];
        KeyEvent keyEvent = (KeyEvent) param[1];
        this.activity_onKeyDown(keyCode, keyEvent);
    }

    @Override
    public void activity_onKeyDown(int keyCode, KeyEvent keyEvent) {

    }

    @Override
    public void activity_onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void activity_onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void activity_onLowMemory() {

    }

    @Override
    public void activity_onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public void activity_onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void activity_onTrimMemory(int level) {

    }

    public final void activity_onRequestPermissionsResult(Object[] param) {
        // The (int) casts unbox Integer elements of param; param[1] must be a String[] and
        // param[2] an int[].
        this.activity_onRequestPermissionsResult((int) param[0], (String[]) param[1], (int[]) param[2]);
    }

    @Override
    public void activity_onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }


    /**
     * Required fields are checked in this order: actorid, actorlevel, areaid, edition, money. If
     * any is missing, the method logs and returns with no order placed and no callback fired. Bad
     * JSON or any other exception lands in the outer catch. getString turns numeric values into
     * strings.
     */
    public void pay(final String msg) {
        try {
            JSONObject info = new JSONObject(msg);
            JSONObject attach = new JSONObject();
            if (!info.has("actorid")) {
                GDLog.log("sdk调试日志，actorid找不到，不可以进行充值");
                return;
            }
            attach.put("actorid", info.getString("actorid"));

            if (!info.has("actorlevel")) {
                GDLog.log("sdk调试日志，actorlevel找不到，不可以进行充值");
                return;
            }
            attach.put("actorlevel", info.getString("actorlevel"));

            if (!info.has("areaid")) {
                GDLog.log("sdk调试日志，areaid找不到，不可以进行充值");
                return;
            }
            attach.put("areaid", info.getString("areaid"));
            attach.put("opersys", "1");

            // adchannel and adsubchannel come from channel.properties, so they are unset if that
            // file failed to load.
            attach.put("adchannel", GDServerInfo.adchannel);//设置广告
            attach.put("adsubchannel", GDServerInfo.adsubchannel);//设置广告

            attach.put("logGameId", GDServerInfo.gamelogid);//设置SDK日志游戏编号
            attach.put("language", GDToolService.getMobileLanguage());
            attach.put("bundleId", GDToolService.getPkName(_activity));

            //设备号
            String deviceID = GDToolService.getInstance().ANDROID_ID;
            // An empty string is sent when ANDROID_ID is null, so the deviceid key is always
            // present.
            if (deviceID != null) {
                attach.put("deviceid", deviceID);
            } else {
                attach.put("deviceid", "");
            }

            if (!info.has("edition")) {
                GDLog.log("sdk调试日志，edition找不到，不可以进行充值");
                return;
            }
            attach.put("edition", info.getString("edition"));

            // The channel uid depends on the edition: the net edition uses the logged-in _userID,
            // and the stand edition uses the device id or, failing that, GDLog.getUUID(). If
            // neither edition applies it stays null.
            String channelUid = null;
            if (GDServerInfo.isNetEdition()) {
                channelUid = _userID;
                GDLog.log("存储的userid" + channelUid);
            } else if (GDServerInfo.isStandEdition()) {
                if (deviceID != null) {
                    channelUid = deviceID;
                } else {
                    // This calls GDLog.getUUID directly and does not read the "uuid" record that
                    // initServer stores.
                    channelUid = GDLog.getUUID();
                }
            }

            // roleName and gameName are optional and default to empty strings.
            String roleName = "";
            if (info.has("roleName")) {
                roleName = info.getString("roleName");
            }

            String gameName = "";
            if (info.has("gameName")) {
                gameName = info.getString("gameName");
            }

            if (!info.has("money")) {
                GDLog.log("sdk调试日志，money找不到，不可以进行充值" + info.toString());
                return;
            }

            String money = info.getString("money");

            // Both spellings are accepted; when both keys are present, gameServerParame wins.
            String serverParame = "";
            if (info.has("gameServerParame")) {
                serverParame = info.getString("gameServerParame");
            } else if (info.has("gameServerParam")) {
                serverParame = info.getString("gameServerParam");
            }

            String parame = getPayParame(info);

            GDLog.log("sdk调试日志 parame = " + parame);
            // On success the subclass hook sees the original request and the server reply, then
            // payCallback gets the reply with the request attached.
            GDServerConnect.doPay(_activity, attach, roleName,
                    gameName, channelUid, money,
                    parame, serverParame, new GDHttpCallBack() {

                        @Override
                        public void onSuccess(JSONObject object) {
                            Log.e("Good321", "GDSDK Pay success");
                            onPayOrderSuccess(info, object);
                            if (payCallback != null) {
                                try {
                                    // This changes the server's reply object in place, nesting the
                                    // whole request under payCallbackMsg before it is handed to
                                    // payCallback.
                                    object.put("payCallbackMsg", info);
                                    payCallback.onSuccess(object);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                            // A failed order only reaches payCallback and the log; no message is
                            // sent to the game from here.
                            if (payCallback != null) {
                                payCallback.onFailure(msg);
                            }
                            Log.e("Good321", "SDK服务器下单失败");
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onPayOrderSuccess(JSONObject payCallbackInfo, JSONObject sdkPayMsg) {

    }

    //登录
    public void sendLoginResultToGame(JSONObject msg) {
        // A null message is ignored; bind results also go out through this method.
        if (msg == null) {
            return;
        }

        try {
            GDMsgService.sendMsgToGame(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the JSON string for the order. version comes from sdkVersion, and productId and
     * productType fall back to "" via optString. Every key inside the "params" string is then
     * copied on top, so params {"productId":"p2","count":3} replaces productId with p2 and adds
     * count 3. On a JSONException the fields added so far are still returned.
     */
    private static String getPayParame(JSONObject mesJOBJ) {
        String productid = mesJOBJ.optString("productid");
        String productType = mesJOBJ.optString("productType");
        JSONObject mainParam = new JSONObject();
        try {
            mainParam.put("version", GDServerInfo.sdkVersion);
            mainParam.put("productId", productid);
            mainParam.put("productType", productType);
            if (mesJOBJ.has("params")) {
                JSONObject params = new JSONObject(mesJOBJ.getString("params"));
                Iterator<String> sIterator = params.keys();
                while (sIterator.hasNext()) {
                    String key = sIterator.next();
                    mainParam.put(key, params.get(key));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mainParam.toString();
    }

    public void postClientLoginParame(JSONObject object) throws JSONException {

        GDServerConnect.thirdLogin(_activity, object, new GDHttpCallBack() {
            @Override
            public void onSuccess(JSONObject object) {
                GDLog.log("login sdk succ");
                try {
                    JSONObject ret = new JSONObject();
                    String methodID = GDPluginService.getPluginMethodID(PLUGIN_CHANNEL_CLASS_NAME, "login");
                    ret.put("type", methodID);
                    // With result 0, the token and a "message" string holding JSON with userId and
                    // username are all required; if any is missing, the JSONException is caught
                    // and neither loginSuccessCallback nor the game is told. Any other result is
                    // sent as the status, so result 5 gives status "5" with errorMsg set to the
                    // server message.
                    int loginCode = object.getInt("result");
                    if (loginCode == 0) {
                        String token = object.getString("token");
                        ret.put("token", token);

                        JSONObject message = new JSONObject(object.getString("message"));
                        String userId = message.getString("userId");
                        String username = message.getString("username");
                        String macAddress = MacUtils.getMac();

                        ret.put("macAddress", macAddress);
                        ret.put("userId", userId);
                        ret.put("username", username);
                        ret.put("status", "0");

                        // Remembered for later pay calls in the net edition.
                        _userID = userId;
                    } else {
                        ret.put("status", loginCode + "");
                        ret.put("errorMsg", object.getString("message") + "");
                    }

                    // loginSuccessCallback receives the raw server reply on every server success,
                    // including replies whose result is not 0.
                    if (loginSuccessCallback != null) {
                        loginSuccessCallback.onSuccess(object);
                    }

                    sendLoginResultToGame(ret);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                Log.e("Good321", "login sdk fail");
                // A transport failure gives the game status "1" and shows the failure text as a
                // tip on _activity.
                String type = GDPluginService.getPluginMethodID("GDPluginChannel", "login");
                JSONObject obj = new JSONObject();
                try {
                    obj.put("type", type);
                    obj.put("status", "1");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sendLoginResultToGame(obj);
                GDToolService.showTip(_activity, msg);

            }
        });
    }

    /**
     * Unlike postClientLoginParame, this variant does not check "result": it expects token and
     * message on every success and always reports status "0". The optional GDLoginCallback
     * receives the same JSON string the game gets.
     */
    public void postClientLoginParameWithCallback(JSONObject object, final GDLoginCallback callback) throws JSONException {
        GDServerConnect.thirdLogin(_activity, object, new GDHttpCallBack() {
            @Override
            public void onSuccess(JSONObject object) {
                GDLog.log("login sdk succ");
                try {
                    String token = object.getString("token");
                    JSONObject ret = new JSONObject();
                    String methodID = GDPluginService.getPluginMethodID(PLUGIN_CHANNEL_CLASS_NAME, "login");
                    ret.put("type", methodID);
                    ret.put("token", token);

                    JSONObject message = new JSONObject(object.getString("message"));
                    String userId = message.getString("userId");
                    String username = message.getString("username");
                    String macAddress = MacUtils.getMac();

                    ret.put("macAddress", macAddress);
                    ret.put("userId", userId);
                    ret.put("username", username);

                    // The bind fields are optional and read as ints, then sent as strings, so 1
                    // becomes "1".
                    if (message.has("isBindAccount")) {
                        ret.put("isBindAccount", String.valueOf(message.getInt("isBindAccount")));
                    }
                    if (message.has("bindAccountType")) {
                        ret.put("bindAccountType", String.valueOf(message.getInt("bindAccountType")));
                    }

                    ret.put("status", "0");

                    _userID = userId;

                    // Order of notification: loginSuccessCallback with the raw reply, then the
                    // caller's callback, then the game.
                    if (loginSuccessCallback != null) {
                        loginSuccessCallback.onSuccess(object);
                    }

                    if (callback != null) {
                        callback.onCallback(ret.toString());
                    }

                    sendLoginResultToGame(ret);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                Log.e("Good321", "login sdk fail");
                String type = GDPluginService.getPluginMethodID("GDPluginChannel", "login");
                JSONObject obj = new JSONObject();
                try {
                    obj.put("type", type);
                    obj.put("status", "1");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // On failure the caller's callback fires before the game message and the tip.
                if (callback != null) {
                    callback.onCallback(obj.toString());
                }
                sendLoginResultToGame(obj);
                GDToolService.showTip(_activity, msg);
            }
        });
    }

    /**
     * Sends the bind request and reports under the "bindPhone" method ID to both the optional
     * GDBindCallback and the game.
     */
    public void postClientBindParameWithCallback(JSONObject object, final GDBindCallback callback) throws JSONException {
        GDServerConnect.bindThirdAccount(_activity, object, new GDHttpCallBack() {
            @Override
            public void onSuccess(JSONObject object) {
                GDLog.log("bind succ:" + object.toString());
                try {
                    int loginCode = object.getInt("result");
                    JSONObject ret = new JSONObject();

                    String methodID = GDPluginService.getPluginMethodID(PLUGIN_CHANNEL_CLASS_NAME, "bindPhone");
                    ret.put("type", methodID);
                    // Here status is the server's int result, while the failure path below sends
                    // the string "1".
                    ret.put("status", loginCode);

                    if (object.has("message")) {
                        ret.put("message", object.getString("message"));
                    }

                    if (callback != null) {
                        callback.onCallback(ret.toString());
                    }

                    sendLoginResultToGame(ret);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                Log.e("Good321", "bind fail");
                String type = GDPluginService.getPluginMethodID("GDPluginChannel", "bindPhone");
                JSONObject obj = new JSONObject();
                try {
                    obj.put("type", type);
                    obj.put("status", "1");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (callback != null) {
                    callback.onCallback(obj.toString());
                }
                sendLoginResultToGame(obj);
                GDToolService.showTip(_activity, msg);
            }
        });
    }

    /**
     * Tells the game a logout happened, always with status "0".
     */
    public final void sdkLogout() {
        JSONObject obj = new JSONObject();
        try {
            String type = GDPluginService.getPluginMethodID(PLUGIN_CHANNEL_CLASS_NAME, "logout");
            obj.put("type", type);
            obj.put("status", "0");
            GDMsgService.sendMsgToGame(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the caller's status string through unchanged under the "loginSDKResult" method ID.
     */
    public final void sdkLoginSDKResult(String status) {
        JSONObject obj = new JSONObject();
        try {
            String type = GDPluginService.getPluginMethodID(PLUGIN_CHANNEL_CLASS_NAME, "loginSDKResult");
            obj.put("type", type);
            obj.put("status", status);
            GDMsgService.sendMsgToGame(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the caller's status string through unchanged under the "exit" method ID.
     */
    public final void sdkExit(String status) {
        JSONObject obj = new JSONObject();
        try {
            String type = GDPluginService.getPluginMethodID(PLUGIN_CHANNEL_CLASS_NAME, "exit");
            obj.put("type", type);
            obj.put("status", status);
            GDMsgService.sendMsgToGame(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches on "action": "set" goes to handleSetUserInfo and "get" to handleGetUserInfo, and
     * any other value is ignored. A missing action or bad JSON is caught and printed.
     */
    public void handleUserInfo(String userInfo) {
        try {
            JSONObject info = new JSONObject(userInfo);
            String action = info.getString("action");
            if (action.equals("set")) {
                //设置用户信息
                handleSetUserInfo(info);
            } else if (action.equals("get")) {
                //获取用户信息
                handleGetUserInfo(info);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void handleSetUserInfo(JSONObject userInfo) {

    }

    /**
     * The incoming request is changed in place and sent back, so the game receives its own fields
     * plus platformId, gameId, channel and childChannel.
     */
    public void handleGetUserInfo(JSONObject msg) {
        try {
            msg.put("platformId", GDServerInfo.platformId);
            msg.put("gameId", GDServerInfo.gameId);
            msg.put("channel", GDServerInfo.channel);
            msg.put("childChannel", GDServerInfo.childChannel);
            GDMsgService.sendMsgToGame(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands a custom log entry straight to the GDLog singleton.
     */
    private void doSendCustomLog(JSONObject msg) {
        GDLog.getInstance().doSendCustomLog(msg);
    }

    /**
     * The channel and child channel are sent as ints parsed from their string config values. The
     * deviceid and imei fields both carry the same ANDROID_ID.
     */
    public void getDeviceInfo(String msg) {
        JSONObject object;
        try {
            object = new JSONObject();
            object.put("type", 1007);
            object.put("channel", Integer.parseInt(GDServerInfo.channel));
            object.put("subchannel", Integer.parseInt(GDServerInfo.childChannel));
            object.put("deviceid", GDToolService.getInstance().ANDROID_ID);
            object.put("ip", GDToolService.getIp(_activity));
            object.put("imei", GDToolService.getInstance().ANDROID_ID);
            object.put("language", GDToolService.getMobileLanguage());
            object.put("adchannel", GDServerInfo.adchannel);
            object.put("adsubchannel", GDServerInfo.adsubchannel);
            object.put("gamelogid", GDServerInfo.gamelogid);
            object.put("bundleId", GDToolService.getPkName(_activity));
            GDMsgService.sendMsgToGame(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
