/*
 * Checks that a click on the video view reaches its click listener, which reports the event
 * video_play_click through the stub's log tag.
 */
package com.mbridge.msdk.video.module;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayClickListenerTest {

    @Test
    public void clickReportsVideoPlayClick() {
        new MBridgeVideoView(RuntimeEnvironment.getApplication()).performClick();
        assertEquals("video_play_click", ShadowLog.getLogsForTag("MBridgeVideoView").get(0).msg);
    }
}
