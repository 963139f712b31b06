/*
 * Tests GDPluginChannelBase by calling it directly, not through game requests. The tests cover
 * server start-up and its retry dialog, login and bind posts to a local or failing server, the
 * results of SDK calls, and reading the settings files from assets. Most tests start the game
 * first, so that replies reach the game's messages, and start the local server when a post needs
 * one. withAssets builds a context whose only asset files are the given name and text pairs, so
 * that initSdkClient and GDPluginService.init can be fed missing or altered settings.
 */
package com.lanralor.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.widget.TextView;

import com.lanralor.GameTestBase;
import com.lanralor.base.lib.GDMsgService;
import com.lanralor.base.utils.GDPluginService;
import com.lanralor.core.http.GDHttpCallBack;
import com.lanralor.server.log.GDLog;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class GDPluginChannelBaseTest extends GameTestBase {

    /**
     * The sign-in data every post here sends; its uid u1 comes back as the login's userId.
     */
    private static JSONObject account() throws Exception {
        return new JSONObject().put("uid", "u1").put("username", "name1").put("token", "t1");
    }

    @Test
    public void initServerRetriesThreeTimesThenShowsItsDialog() throws Exception {
        startGame();
        final AtomicInteger tries = new AtomicInteger();
        // An HTTP server on a free loopback port. It answers every request with status 500 and no
        // body, and counts the tries.
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        failing.createContext("/", exchange -> {
            tries.incrementAndGet();
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        GDServerInfo.serverIP = "127.0.0.1:" + failing.getAddress().getPort();
        try {
            GDPluginChannelBase.instance.initServer(activity, null);
            // The dialog appears only after the retries run out, so once it is shown the try count
            // is final.
            waitFor(() -> ShadowDialog.getLatestDialog() != null);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("网络异常，请重试!", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            // Four tries are the first request plus three retries, and no reply reaches the game
            // meanwhile.
            assertEquals(4, tries.get());
            assertEquals(0, messages(null).size());

            // the dialog's retry has no retries left
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor(() -> ShadowDialog.getShownDialogs().size() == 2);
            assertEquals(5, tries.get());
        } finally {
            // Stopping the server in finally frees its port even when an assertion fails.
            failing.stop(0);
        }
    }

    @Test
    public void standEditionInitServerRecordsTheDevice() throws Exception {
        startGame();
        startServer();
        GDServerInfo.gameEdition = 1;
        // On edition 1, initServer answers the 1001 itself and records the device through the
        // server in the background. It stores sendIDFAResult and a 36-character uuid, which is the
        // length of a standard UUID string.
        GDPluginChannelBase.instance.initServer(activity, null);
        assertEquals("0", last("1001").getString("status"));
        waitFor(() -> GDLog.getInstance().GetLocalRecordBoolean("sendIDFAResult"));
        assertTrue(GDLog.getInstance().GetLocalRecordBoolean("sendIDFAResult"));
        assertEquals(36, GDLog.getInstance().GetLocalRecordString("uuid").length());
    }

    @Test
    public void postClientLoginParameReachesTheGame() throws Exception {
        startGame();
        startServer();
        final List<JSONObject> replies = new ArrayList<>();
        // The login-success callback is static, so the finally block clears it to keep it from
        // running in later tests.
        GDPluginChannelBase.setLoginSuccessCallback(new GDHttpCallBack() {
            @Override
            public void onSuccess(JSONObject object) {
                replies.add(object);
            }

            @Override
            public void onFailure(String msg) {
            }
        });
        try {
            GDPluginChannelBase.instance.postClientLoginParame(account());
            JSONObject login = last("1002");
            assertEquals("0", login.getString("status"));
            assertEquals("u1", login.getString("userId"));
            assertEquals(login.getString("token"), replies.get(0).getString("token"));

            // the server refuses a login without a uid: its result and message reach the game
            GDPluginChannelBase.instance.postClientLoginParame(new JSONObject().put("username", "name1"));
            waitFor(() -> messages("1002").size() == 2);
            assertEquals("1", last("1002").getString("status"));
            assertEquals("uid missing", last("1002").getString("errorMsg"));
        } finally {
            GDPluginChannelBase.setLoginSuccessCallback(null);
        }
    }

    @Test
    public void callbackFormsAnswerTheirCallbacks() throws Exception {
        startGame();
        startServer();
        final List<JSONObject> answers = new ArrayList<>();
        GDPluginChannelBase.instance.postClientLoginParameWithCallback(account(), msg -> answers.add(json(msg)));
        GDPluginChannelBase.instance.postClientBindParameWithCallback(account(), msg -> answers.add(json(msg)));
        last("1002");
        last("1014");
        // The login and bind answers can arrive in either order, so the answer whose type is 1002
        // is taken as the login and the other as the bind.
        JSONObject login = answers.get(0).getString("type").equals("1002") ? answers.get(0) : answers.get(1);
        JSONObject bind = login == answers.get(0) ? answers.get(1) : answers.get(0);
        assertEquals("name1", login.getString("username"));
        assertEquals(0, bind.getInt("status"));

        // no server: status 1 to the callback and the game
        server.stop();
        // With the server gone, the next login post gets status 1, both in its callback and in a
        // 1002 reply to the game.
        server = null;
        GDPluginChannelBase.instance.postClientLoginParameWithCallback(account(), msg -> answers.add(json(msg)));
        waitFor(() -> answers.size() == 3);
        assertEquals("1", answers.get(2).getString("status"));
        assertEquals("1", last("1002").getString("status"));
    }

    @Test
    public void sdkResultsReachTheGame() throws Exception {
        startGame();
        // Each SDK result goes to the game as its own reply type: the logout as 1003 with status
        // 0, the login result as 1015 carrying the given status 2, and the exit as 1006 with
        // status 0.
        GDPluginChannelBase.instance.sdkLogout();
        GDPluginChannelBase.instance.sdkLoginSDKResult("2");
        GDPluginChannelBase.instance.sdkExit("0");
        assertEquals("0", last("1003").getString("status"));
        assertEquals("2", last("1015").getString("status"));
        assertEquals("0", last("1006").getString("status"));
    }

    /** The app's context with only these asset files. */
    private static ContextWrapper withAssets(String... nameAndText) throws Exception {
        // The pairs are written into a temporary zip under assets/, so AssetManager can read the
        // zip like an APK. An odd number of arguments throws ArrayIndexOutOfBoundsException at
        // nameAndText[i + 1].
        File apk = File.createTempFile("assets", ".apk");
        apk.deleteOnExit();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            for (int i = 0; i < nameAndText.length; i += 2) {
                zip.putNextEntry(new ZipEntry("assets/" + nameAndText[i]));
                zip.write(nameAndText[i + 1].getBytes("UTF-8"));
            }
        }
        final AssetManager assets = new AssetManager();
        assets.addAssetPath(apk.getPath());
        // Only getAssets is overridden, so every other call goes to the application context.
        return new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
    }

    @Test
    public void settingsFilesMissingOrBroken() throws Exception {
        // the shipped settings: publicKey decrypted, debug logs on
        assertEquals("sample-public-key-1001", GDServerInfo.publicKey);
        assertTrue(GDMsgService.isDebug);
        // The current value is kept so that assertSame can show the reading below never gets as
        // far as the serverIP line.
        String serverIP = GDServerInfo.serverIP;

        // a non-numeric edition stops the reading there; without isDebug the debug switches stay
        GDPluginChannelBase.initSdkClient(withAssets(
                "GoodParam.properties", "GameId=7\ngameEdition=net\nserverIP=localhost:1\n",
                "channel.properties", "Channel=9\nadchannel=0\n"));
        // GameId 7 is read, but gameEdition=net is not a number, so serverIP after it keeps its
        // old value. channel.properties is a separate file and still sets channel 9.
        assertEquals("7", GDServerInfo.gameId);
        assertSame(serverIP, GDServerInfo.serverIP);
        assertEquals("9", GDServerInfo.channel);
        // No isDebug line is given, so the debug switch stays on.
        assertTrue(GDMsgService.isDebug);

        // missing files change nothing
        GDPluginChannelBase.initSdkClient(withAssets());
        // With no asset files, the values from the previous call stay.
        assertEquals("7", GDServerInfo.gameId);

        // without its plug-in list the app answers no request
        GDPluginService.init(withAssets());
        // Without a plug-in list, no method id is found for GDPluginChannel login, and a request
        // such as type 1022 then gets no reply at all.
        assertNull(GDPluginService.getPluginMethodID("GDPluginChannel", "login"));
        startGame();
        send("{\"type\":1022}");
        assertEquals(0, messages(null).size());
    }

    /**
     * Turns a callback message into JSON, and fails the test with the raw text when the message is
     * not valid JSON.
     */
    private static JSONObject json(String msg) {
        try {
            return new JSONObject(msg);
        } catch (Exception e) {
            throw new AssertionError(msg);
        }
    }
}
