package com.lanralor.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.lanralor.plugin.GDActivity;
import com.lanralor.plugin.GDSplashActivity;
import com.lanralor.server.GDServerInfo;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import sdkserver.SDKServer;

/**
 * The game's part, for a run without Unity. Robolectric stands in for the device: its runner
 * starts the app from the manifest (GDGameApplication), then this launches GDSplashActivity,
 * agrees to the privacy dialog and opens GDActivity. Each line of the file named by -Drequests is
 * a game request, sent through GDActivity.GameSendMessageToSDK; every message that reaches the
 * game is printed. In the net edition the SDK server stand-in is brought up first.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

    @Test
    public void run() throws Exception {
        SDKServer server = null;
        if (GDServerInfo.isNetEdition()) {
            server = new SDKServer(Integer.parseInt(GDServerInfo.serverIP.substring(GDServerInfo.serverIP.lastIndexOf(':') + 1)));
            System.out.println("SDK server stand-in on " + GDServerInfo.serverIP);
        }

        // the device's id, which a phone has of its own
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        GDSplashActivity splash = Robolectric.buildActivity(GDSplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("privacy agreed, starting " + next.getComponent().getClassName());
        Robolectric.buildActivity(GDActivity.class, next).setup();

        int seen = 0;
        for (String request : Files.readAllLines(Paths.get(System.getProperty("requests")))) {
            if (request.trim().isEmpty()) {
                continue;
            }
            System.out.println("game > " + request);
            GDActivity.GameSendMessageToSDK(request);
            // the reply of a server call comes on a later turn of the UI thread
            for (int i = 0; i < 100 && messages().size() == seen; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            List<ShadowLog.LogItem> messages = messages();
            for (; seen < messages.size(); seen++) {
                System.out.println("game < " + messages.get(seen).msg);
            }
        }
        if (server != null) {
            server.stop();
        }
    }

    private static List<ShadowLog.LogItem> messages() {
        return ShadowLog.getLogsForTag("Unity");
    }
}
