/*
 * Forwards clicks on a play control to the owning MBridgeVideoView as a "video_play_click" event.
 */
package com.mbridge.msdk.video.module;

import android.view.View;

import com.mbridge.msdk.widget.ViewClickListener;

final class VideoPlayClickListener extends ViewClickListener {
	VideoPlayClickListener(MBridgeVideoView videoView) { super(); this.videoView = videoView; }

	@Override
	protected final void onViewClick(View view) {
		// The clicked view argument is ignored; only the stored video view and the fixed label are
		// passed on.
		MBridgeVideoView.access$31300(this.videoView, "video_play_click");
	}

	final MBridgeVideoView videoView;
}
