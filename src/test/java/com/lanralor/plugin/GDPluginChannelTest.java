/*
 * Drives the channel plug-in end to end: each test sends JSON requests tagged with a numeric type
 * and checks the game's replies of that type, mostly by their string status and echoed fields.
 * initChannel runs before every test, starting the game and requiring the 1001 reply to be status
 * 0, so each test begins with the channel set up. The static GDServerInfo.gameEdition picks the
 * path: tests that set it to 1 run stand-alone, and the others go through the local server that
 * startServer runs. Results of the channel SDK come from its stubs, such as Payment.setAnswerPaid
 * and the QuickSDK log tag.
 */
package com.lanralor.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.provider.Settings;
import android.widget.TextView;

import com.lanralor.GameTestBase;
import com.lanralor.server.GDServerInfo;
import com.quicksdk.Payment;

import java.net.ServerSocket;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class GDPluginChannelTest extends GameTestBase {

    /**
     * A type-1009 role report. PAY points back to it: its actorid r1, actorlevel 3 and areaid 1
     * match roleId, level and serverId here.
     */
    private static final String ROLE = "{\"type\":1009,\"serverId\":\"1\",\"serverName\":\"S1\",\"roleId\":\"r1\","
            + "\"roleName\":\"Hero\",\"level\":\"3\",\"roleCTime\":\"0\",\"balance\":\"0\",\"vipLevel\":\"0\","
            + "\"power\":\"9\",\"partyName\":\"\",\"partyId\":\"\",\"roleGender\":\"1\",\"partyRoleId\":\"\","
            + "\"partyRoleName\":\"\",\"professionId\":\"1\",\"profession\":\"p\",\"friendlist\":\"\",\"eventType\":\"2\"}";

    /**
     * A type-1005 order. The pay tests check that its cp_order_id cp-1, productid gem and
     * gameServerParame server=1 are echoed or replaced in the replies.
     */
    private static final String PAY = "{\"type\":1005,\"productid\":\"gem\",\"productName\":\"Gems\","
            + "\"productDesc\":\"gems\",\"count\":1,\"money\":\"6\",\"cp_order_id\":\"cp-1\",\"actorid\":\"r1\","
            + "\"actorlevel\":\"3\",\"areaid\":\"1\",\"edition\":\"1\",\"gameServerParame\":\"server=1\"}";

    @Before
    public void initChannel() throws Exception {
        startGame();
        send("{\"type\":1001}");
        // If this reply is not status 0, every test in the class stops here, before its own steps
        // run.
        assertEquals("0", last("1001").getString("status"));
    }

    @Test
    public void standEditionLoginSwitchesAndLogsOut() throws Exception {
        // Edition 1 is the stand-alone path, where sign-in needs no server.
        GDServerInfo.gameEdition = 1;
        send("{\"type\":1002}");
        JSONObject login = last("1002");
        assertEquals("0", login.getString("status"));
        assertNotNull(login.getString("token"));

        // A second 1002 while a user is signed in is answered as a 1008 with a new userId, not as
        // another 1002.
        send("{\"type\":1002}");
        JSONObject changed = last("1008");
        assertEquals("0", changed.getString("status"));
        assertNotEquals(login.getString("userId"), changed.getString("userId"));

        send("{\"type\":1003}");
        assertEquals("0", last("1003").getString("status"));
    }

    @Test
    public void netEditionLoginGoesThroughTheServer() throws Exception {
        // No edition is set, so the login goes through the local server and comes back as a guest
        // with a non-empty token on channel 1.
        startServer();
        send("{\"type\":1002}");
        JSONObject login = last("1002");
        assertEquals("0", login.getString("status"));
        assertTrue(login.getString("username").startsWith("guest"));
        assertFalse(login.getString("token").isEmpty());
        assertEquals("1", login.getString("channelId"));
    }

    @Test
    public void netEditionLoginWithoutServerGivesStatus3AndATip() throws Exception {
        // Binding port 0 takes a free port, and closing the socket at once leaves an address where
        // no server listens.
        ServerSocket socket = new ServerSocket(0);
        GDServerInfo.serverIP = "127.0.0.1:" + socket.getLocalPort();
        socket.close();
        send("{\"type\":1002}");
        // Status 3 is the failed-login reply, and a toast is shown as well.
        assertEquals("3", last("1002").getString("status"));
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void standEditionPayNeedsRoleInfoAndAnswersUnpaid() throws Exception {
        GDServerInfo.gameEdition = 1;
        send(PAY);
        // Before any role has been reported, the order is answered with status 3.
        assertEquals("3", last("1005").getString("status"));

        send(ROLE);
        send(PAY);
        JSONObject unpaid = last("1005");
        // The role is now known, but the Payment stub does not yet answer paid, so the reply is
        // status 2. It still echoes cp_order_id, and it gives the product as productId.
        assertEquals("2", unpaid.getString("status"));
        assertEquals("cp-1", unpaid.getString("cp_order_id"));
        assertEquals("gem", unpaid.getString("productId"));

        Payment.getInstance().setAnswerPaid(true);
        send(PAY);
        JSONObject paid = last("1005");
        assertEquals("0", paid.getString("status"));
        assertEquals("server=1", paid.getString("gameServerParame"));
    }

    @Test
    public void netEditionPayCreatesTheOrderOnTheServer() throws Exception {
        startServer();
        send("{\"type\":1002}");
        last("1002");
        send(ROLE);
        Payment.getInstance().setAnswerPaid(true);
        send(PAY);
        JSONObject paid = last("1005");
        assertEquals("0", paid.getString("status"));
        // On the net path the server makes its own order id, so cp_order_id is no longer cp-1, and
        // gameServerParame comes back as extrasParams.
        assertNotEquals("cp-1", paid.getString("cp_order_id"));
        assertEquals("server=1", paid.getString("extrasParams"));

        // pay() also takes the product as "productId"
        send(PAY.replace("productid", "productId"));
        // Only counting the 1005 replies shows that a second one arrived, because last("1005")
        // would also match the first.
        waitFor(() -> messages("1005").size() == 2);
        assertEquals(2, messages("1005").size());
        assertEquals("0", last("1005").getString("status"));
    }

    @Test
    public void netEditionPayWithoutARequiredFieldSendsNothing() throws Exception {
        startServer();
        send("{\"type\":1002}");
        last("1002");
        send(ROLE);
        // Each of the five copies lacks one of these fields and must get no 1005 reply. The full
        // PAY that follows gives the single reply that is expected.
        for (String field : new String[]{"actorid", "actorlevel", "areaid", "edition", "money"}) {
            JSONObject pay = new JSONObject(PAY);
            pay.remove(field);
            send(pay.toString());
        }
        send(PAY);
        last("1005");
        // The reply to the full order can arrive before a late reply to an incomplete one, so the
        // pause and idle give any such reply time to be counted.
        Thread.sleep(200);
        idle();
        assertEquals(1, messages("1005").size());
    }

    @Test
    public void handleUserInfoAnswersTheSignedInUser() throws Exception {
        GDServerInfo.gameEdition = 1;
        send("{\"type\":1010,\"action\":\"get\"}");
        // Before any sign-in, a 1010 get is answered with status 2.
        assertEquals("2", last("1010").getString("status"));

        send("{\"type\":1002}");
        send("{\"type\":1010,\"action\":\"get\"}");
        JSONObject info = last("1010");
        assertEquals("0", info.getString("status"));
        assertEquals(last("1002").getString("userId"), info.getString("userId"));
    }

    @Test
    public void getDeviceInfoGivesTheSettingsAndTheDevice() throws Exception {
        // The game is started again after ANDROID_ID is written, so the device-1 value is what
        // comes back as deviceid.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        startGame();
        send("{\"type\":1007}");
        JSONObject info = last("1007");
        assertEquals(1, info.getInt("channel"));
        assertEquals(1, info.getInt("subchannel"));
        assertEquals("device-1", info.getString("deviceid"));
        assertEquals("en", info.getString("language"));
        assertEquals("com.lanralor.gdsdk", info.getString("bundleId"));
    }

    @Test
    public void dialogsAndFunctionsReachTheChannelSdk() throws Exception {
        send("{\"type\":1011}");
        // The Extend stub only logs each function it is called with, so the first QuickSDK log
        // entry shows that 1011 reached function 206.
        assertEquals("callFunction 206", ShadowLog.getLogsForTag("QuickSDK").get(0).msg);

        // The 1013 role is what the 1012 chat dialog shows, because the QKCustomService stub
        // writes the role name Hero into the dialog message.
        send("{\"type\":1013,\"role_id\":\"r1\",\"role_name\":\"Hero\",\"server_name\":\"S1\"}");
        send("{\"type\":1012}");
        AlertDialog chat = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) chat.findViewById(android.R.id.message)).getText().toString().contains("Hero"));

        send("{\"type\":1006}");
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotEquals(chat, exit);
        assertTrue(exit.isShowing());
    }
}
