/*
 * Rewinds a MediaPlayer to position 0 when playback completes. It does not call start again.
 */
package com.welvemex.hualala.activity;

import android.media.MediaPlayer;

final class PlaybackRestartListener implements MediaPlayer.OnCompletionListener {
	final CaptureLowActivity activity;

	PlaybackRestartListener(CaptureLowActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		mp.seekTo(0);
	}
}
