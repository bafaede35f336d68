package com.obtanex.util;

import android.media.MediaPlayer;
import android.util.Log;

import java.util.Date;

/**
 * Starts playback once the MediaPlayer is prepared. It then schedules playCheckTask on the
 * recorder's handler, passing the current wall-clock time to postAtTime.
 */
final class PreparedListener implements MediaPlayer.OnPreparedListener {

	final VoiceRecorder recorder;

	PreparedListener(final VoiceRecorder recorder) {
		this.recorder = recorder;
	}

	@Override
	public void onPrepared(final MediaPlayer mp) {
		Log.i("RecorderUtils", "onPrepared");

		mp.start();
		Date startDate = new Date();
		long startTime = startDate.getTime(); 
		recorder.handler.postAtTime(recorder.playCheckTask, startTime);		
	}
}
