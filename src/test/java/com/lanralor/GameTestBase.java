package com.lanralor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanralor.base.lib.GDMsgService;
import com.lanralor.plugin.GDActivity;
import com.lanralor.server.GDServerInfo;
import com.quicksdk.Payment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import sdkserver.SDKServer;

/**
 * The app as the device starts it: Robolectric creates GDGameApplication from the manifest before
 * each test; startGame() opens GDActivity as the splash does. What reached the game is read from
 * the Unity stand-in's log.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {

    protected GDActivity activity;

    protected SDKServer server;

    protected GDActivity startGame() {
        activity = Robolectric.buildActivity(GDActivity.class).setup().get();
        return activity;
    }

    /** The SDK server stand-in on a free loopback port, named by the settings. */
    protected void startServer() throws Exception {
        server = new SDKServer(0);
        GDServerInfo.serverIP = "127.0.0.1:" + server.getPort();
    }

    protected static void send(String request) {
        GDActivity.GameSendMessageToSDK(request);
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The messages of that type (all, for null) that reached the game. */
    protected static List<JSONObject> messages(String type) {
        List<JSONObject> list = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            try {
                JSONObject message = new JSONObject(item.msg.substring(item.msg.indexOf(' ') + 1));
                if (type == null || type.equals(message.optString("type"))) {
                    list.add(message);
                }
            } catch (JSONException e) {
                throw new AssertionError(item.msg, e);
            }
        }
        return list;
    }

    /** Runs the UI thread until the condition holds, up to 5 s: server replies come later. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
    }

    /** The last message of that type, waiting for it. */
    protected static JSONObject last(String type) throws InterruptedException {
        idle();
        waitFor(() -> !messages(type).isEmpty());
        List<JSONObject> list = messages(type);
        if (list.isEmpty()) {
            throw new AssertionError("no message of type " + type + " reached the game");
        }
        return list.get(list.size() - 1);
    }

    @After
    public void endProcess() throws Exception {
        if (server != null) {
            server.stop();
        }
        // the next test is a new process: new plug-in instances, nothing paid for
        Field instances = GDMsgService.class.getDeclaredField("_classInstanceMap");
        instances.setAccessible(true);
        ((Map<?, ?>) instances.get(null)).clear();
        GDActivity.currentActivity = null;
        Payment.getInstance().setAnswerPaid(false);
    }
}
