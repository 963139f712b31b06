/*
 * Drives GDActivity through GameTestBase to check that lifecycle calls, permission results, input
 * events and game requests reach the plug-ins. It also checks that unusable requests produce no
 * message and how GDMsgService behaves when called directly. Each test reads outcomes only from
 * the messages logged to the game, and counts them to see whether a step sent one.
 */
package com.lanralor.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.lanralor.GameTestBase;
import com.lanralor.base.lib.GDMsgService;
import com.lanralor.plugin.GDActivity;
import com.lanralor.plugin.GDPluginChannel;
import com.lanralor.plugin.IActivityControlListener;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class GDPluginServiceTest extends GameTestBase {

    @Test
    public void lifecycleReachesThePlugins() throws Exception {
        // setup() runs create, start and resume; after that the channel plug-in must hold this
        // very activity.
        ActivityController<GDActivity> controller = Robolectric.buildActivity(GDActivity.class).setup();
        assertSame(controller.get(), GDPluginChannel.m_Activity);

        // onCreate gave the channel plug-in the manifest's product code and key: its SDK init succeeds
        send("{\"type\":1001}");
        assertEquals("0", last("1001").getString("status"));

        // a permission result retries the SDK init, granted or not
        controller.get().onRequestPermissionsResult(1, new String[]{"android.permission.READ_PHONE_STATE"},
                new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        assertEquals(2, messages("1001").size());
        // not for another request's result; an interrupted request, with no results, retries too
        controller.get().onRequestPermissionsResult(2, new String[]{"android.permission.CAMERA"},
                new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        assertEquals(2, messages("1001").size());
        controller.get().onRequestPermissionsResult(1, new String[0], new int[0]);
        idle();
        assertEquals(3, messages("1001").size());

        // Finishing the lifecycle must clear the static current activity.
        controller.pause().stop().destroy();
        assertNull(GDActivity.currentActivity);
    }

    @Test
    public void controlListenerSeesEventsFirst() throws Exception {
        GDActivity activity = startGame();
        final int[] seen = new int[2];
        // The listener swallows key events by returning true and lets motion events through by
        // returning false; each method must be called once.
        activity.setControlListener(new IActivityControlListener() {
            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                seen[0]++;
                return true;
            }

            @Override
            public boolean dispatchGenericMotionEvent(MotionEvent event) {
                seen[1]++;
                return false;
            }
        });
        // The activity's result follows the listener's true for the key event.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A)));
        activity.dispatchGenericMotionEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 0, 0));
        assertEquals(1, seen[0]);
        assertEquals(1, seen[1]);

        // CallHomeKey is checked only through the intent it starts, which must carry the home
        // category.
        activity.CallHomeKey();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void requestReachesItsPluginMethod() throws Exception {
        startGame();
        // the whole request is the method's parameter
        send("{\"type\":1004,\"function\":\"isFunctionSupported\"}");
        assertEquals("isFunctionSupported", last("1004").getString("function"));
        assertEquals("0", last("1004").getString("status"));

        // The type may be a JSON number or a string: optString turns 1004 into "1004", so both
        // forms look up the same plug-in method.
        send("{\"type\":\"1022\"}");
        assertEquals("sample_sub_channel", last("1022").getString("channelId"));

        send("{\"type\":5400}");
        assertEquals("0", last("5400").getString("status"));
    }

    @Test
    public void textThatIsNotJsonAndUnknownTypesAreDropped() throws Exception {
        startGame();
        // Text that is not JSON, a type with no plug-in, and a request with no type (read as the
        // empty string) must each send nothing. The valid 1022 afterwards shows the path still
        // works.
        send("not json");
        send("{\"type\":9999}");
        send("{}");
        assertEquals(0, messages(null).size());
        send("{\"type\":1022}");
        assertEquals(1, messages(null).size());
    }

    @Test
    public void gameCallsMsgServiceDirectly() throws Exception {
        startGame();
        // Each null argument must be ignored without a message, while each of the three valid
        // forms below sends exactly one.
        GDMsgService.sendMsgToGame((JSONObject) null);
        GDMsgService.sendMsgToGame((String) null);
        GDMsgService.sendMsgToGame(null, "GoodSDKtoGameMessage", new JSONObject());
        GDMsgService.sendMsgToGame("Main", null, new JSONObject());
        assertEquals(0, messages(null).size());

        GDMsgService.sendMsgToGame("{\"type\":\"a\"}");
        GDMsgService.sendMsgToGame(new JSONObject("{\"type\":\"b\"}"));
        GDMsgService.sendMsgToGame("Main", "GoodSDKtoGameMessage", new JSONObject("{\"type\":\"c\"}"));
        assertEquals(3, messages(null).size());

        GDMsgService.selector("com.lanralor.plugin.GDPluginChannel", "getChannelId", "{}");
        assertEquals("0", last("1022").getString("status"));
        // A non-String result of the named method gives null from selectorBackString, and a
        // non-Boolean one gives null from selectorBackBool.
        assertEquals("abc", GDMsgService.selectorBackString("java.lang.String", "concat", "abc"));
        assertNull(GDMsgService.selectorBackString("java.lang.String", "endsWith", "abc"));
        assertEquals(Boolean.TRUE, GDMsgService.selectorBackBool("java.lang.String", "endsWith", ""));
        assertNull(GDMsgService.selectorBackBool("java.lang.String", "concat", ""));
    }
}
