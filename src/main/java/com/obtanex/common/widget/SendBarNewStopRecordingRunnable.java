package com.obtanex.common.widget;

/**
 * Posted after the talk button is released; stops the recorder, then clears the static
 * SendBarNew.enabled flag so a new press can start recording.
 */
final class SendBarNewStopRecordingRunnable implements Runnable {
	final SendBarNewTouchListener touchListener;
	SendBarNewStopRecordingRunnable(SendBarNewTouchListener touchListener) {
		this.touchListener = touchListener;
	}

	@Override
	public void run() {
		touchListener.recorder.stopRecording();
		SendBarNew.enabled = false;
	}	
}
