/*
 * Runs on the Timer thread and posts message 100, so RecorderHandler stops the recording on its
 * own thread.
 */
package com.obtanex.util;

import android.os.Message;

import java.util.TimerTask;

final class VolumeTimerTask extends TimerTask {

	final VoiceRecorder recorder;

	VolumeTimerTask(final VoiceRecorder recorder) {
		this.recorder = recorder;
	}

	@Override
	public void run() {
		
		Message msg = new Message();
		msg.what = 100;
		recorder.handler.sendMessage(msg);	
	}	
}
