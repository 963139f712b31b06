/*
 * Checks the ad plug-in through game requests. It covers the order of statuses each request type
 * answers with, a show before any load, and init and load when manifest ids are removed or zeroed.
 */
package com.lanralor.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import com.lanralor.GameTestBase;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class GDPluginAdvertiseTest extends GameTestBase {

    /**
     * Joins the status of every message of that type in arrival order, so three replies with
     * statuses 0, 5 and 4 give "054".
     */
    private static String statuses(String type) throws Exception {
        StringBuilder statuses = new StringBuilder();
        for (JSONObject message : messages(type)) {
            statuses.append(message.getString("status"));
        }
        return statuses.toString();
    }

    @Test
    public void rewardVideoLoadsShowsAndRewards() throws Exception {
        startGame();
        send("{\"type\":5400}");
        send("{\"type\":5505}");
        send("{\"type\":5518}");
        send("{\"type\":5402}");
        // 5518 is sent before and after the 5402 show, giving "0" then "1".
        send("{\"type\":5518}");
        assertEquals("0", statuses("5400"));
        assertEquals("0", statuses("5505"));
        assertEquals("054", statuses("5402"));
        List<JSONObject> shown = messages("5402");
        // Only the third 5402 reply is checked for isRewardVerify.
        assertTrue(shown.get(2).getBoolean("isRewardVerify"));
        // a shown ad is spent
        assertEquals("01", statuses("5518"));
    }

    @Test
    public void interstitialLoadsAndShows() throws Exception {
        startGame();
        send("{\"type\":5400}");
        send("{\"type\":5519}");
        send("{\"type\":5520}");
        send("{\"type\":5401}");
        send("{\"type\":5520}");
        assertEquals("0", statuses("5519"));
        assertEquals("054", statuses("5401"));
        assertEquals("01", statuses("5520"));
    }

    @Test
    public void showBeforeALoadIsRefused() throws Exception {
        startGame();
        send("{\"type\":5400}");
        // Each show type is sent with only an init before it, and must answer status 8 with
        // errorCode 99.
        for (String type : new String[]{"5402", "5401"}) {
            send("{\"type\":" + type + "}");
            JSONObject refused = last(type);
            assertEquals("8", refused.getString("status"));
            assertEquals(99, refused.getInt("errorCode"));
        }
    }

    @Test
    public void missingIdsFailInitAndLoad() throws Exception {
        // The metadata is changed before startGame, so the edit is in place when the activity is
        // created.
        Bundle metaData = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .applicationInfo.metaData;
        metaData.remove("CSJ_APPID");
        // Removing the app id and zeroing the reward code id make both the init and the load reply
        // with status 1.
        metaData.putInt("REWARD_CODE_ID", 0);
        startGame();
        send("{\"type\":5400}");
        send("{\"type\":5505}");
        assertEquals("1", last("5400").getString("status"));
        assertEquals("1", last("5505").getString("status"));
    }
}
