/*
 * Checks the two splash screens that lead to GDActivity. GDSplashActivity holds the game back
 * behind a consent dialog; once the player accepts, it saves the consent in shared preferences, so
 * a later launch starts the game without the dialog. GDSplash passes its launch intent's data on
 * to GDActivity, unless it was brought to the front, in which case it only finishes.
 */
package com.lanralor.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.lanralor.GameTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GDSplashActivityTest extends GameTestBase {

    /**
     * idle runs the work posted during setup, such as the consent dialog, before the test looks at
     * dialogs or started activities.
     */
    private static GDSplashActivity launch() {
        GDSplashActivity splash = Robolectric.buildActivity(GDSplashActivity.class).setup().get();
        idle();
        return splash;
    }

    @Test
    public void consentIsAskedOnceThenTheGameStarts() throws Exception {
        GDSplashActivity splash = launch();
        AlertDialog consent = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNull(shadowOf(splash).getNextStartedActivity());
        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(GDActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The second launch below depends on this flag being true under these preference and key
        // names.
        assertTrue(splash.getSharedPreferences("sp_privace", Context.MODE_PRIVATE).getBoolean("is_agree_privace", false));

        // After the reset, a null latest dialog proves that the second launch shows none.
        org.robolectric.shadows.ShadowDialog.reset();
        GDSplashActivity again = launch();
        assertNull(org.robolectric.shadows.ShadowDialog.getLatestDialog());
        assertEquals(GDActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gdSplashStartsTheGameUnlessBroughtToFront() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).setData(android.net.Uri.parse("game://open"));
        GDSplash splash = Robolectric.buildActivity(GDSplash.class, launch).create().get();
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(GDActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("game://open", started.getDataString());

        // A launch flagged as brought to the front makes the splash finish without starting the
        // game a second time.
        GDSplash front = Robolectric.buildActivity(GDSplash.class,
                new Intent().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)).create().get();
        assertTrue(front.isFinishing());
        assertNull(shadowOf(front).getNextStartedActivity());
    }
}
