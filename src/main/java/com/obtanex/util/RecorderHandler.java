/*
 * Runs VoiceRecorder's timed events on the handler thread. Message 100 from VolumeTimerTask stops
 * recording when the time limit passes. Message 200 from stopRecording reports the finished file.
 */
package com.obtanex.util;

import android.os.Handler;
import android.os.Message;

final class RecorderHandler extends Handler {
	
	final VoiceRecorder recorder;

	RecorderHandler(final VoiceRecorder recorder) {
		this.recorder = recorder;
	}

	@Override
	public void handleMessage(Message msg) {
		
		switch (msg.what) {
			case 100:
				Logger.info("RecorderUtils",  "handler 100--------------------超过设定录音时间");
				recorder.stopRecording();
				break;
			case 200:
				// Recordings of 1000 ms or less are dropped without any callback.
				if (recorder.duration > 1000) {
					if (recorder.recordListener != null) {
						recorder.recordListener.onRecordFinish(recorder.filePath, recorder.duration);
					}
				}
				break;
		}	
		
		super.handleMessage(msg);
	}
}
