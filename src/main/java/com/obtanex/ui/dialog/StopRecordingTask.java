/*
 * Runnable posted after touch-up that stops the VoiceRecorder and then clears the shared recording
 * flag.
 */
package com.obtanex.ui.dialog;

final class StopRecordingTask implements Runnable {
	
	final TalkButtonTouchListener touchListener;
	
	StopRecordingTask(TalkButtonTouchListener touchListener) {
		this.touchListener = touchListener;
	}

	@Override
	public void run() {
		touchListener.voiceRecorder.stopRecording();
		NewSendBar.recording = false;
	}

}
