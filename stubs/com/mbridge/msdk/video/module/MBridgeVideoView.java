// Stand-in for the video-ad SDK's video view: no video is played. A click on it goes to its
// VideoPlayClickListener, and each event it is given is logged under the tag "MBridgeVideoView".
package com.mbridge.msdk.video.module;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class MBridgeVideoView extends View {

    public MBridgeVideoView(Context context) {
        super(context);
        setOnClickListener(new VideoPlayClickListener(this));
    }

    static void access$31300(MBridgeVideoView view, String event) {
        Log.i("MBridgeVideoView", event);
    }
}
