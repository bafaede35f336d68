/*
 * Ends a VoiceRecorder playback. It cancels the pending status check, releases the MediaPlayer and
 * notifies the recorder's playback listener, if one is set.
 */
package com.obtanex.util;

import android.media.MediaPlayer;
import android.util.Log;

final class CompletionListener implements MediaPlayer.OnCompletionListener {

	final VoiceRecorder recorder;

	CompletionListener(final VoiceRecorder recorder) {
		this.recorder = recorder;
	}

	@Override
	public void onCompletion(final MediaPlayer mp) {
		Log.i("RecorderUtils", "onCompletion");
		recorder.handler.removeCallbacks(recorder.playCheckTask);
		// A released player cannot be reused; playSound creates a new one each time.
		mp.release();
		if (recorder.playbackListener != null) {
			recorder.playbackListener.onPlaybackComplete();
		}
	}
}
