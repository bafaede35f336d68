package com.obtanex.common.widget;

/**
 * Posted after the talk button is released; stops the recorder, then clears the static
 * SendBar.talkMode flag so a new press can record.
 */
final class SendBarStopRecordingRunnable implements Runnable {
	final SendBarTouchListener touchListener;
	SendBarStopRecordingRunnable(SendBarTouchListener touchListener) {
		this.touchListener = touchListener;
	}

	@Override
	public void run() {
		touchListener.recorder.stopRecording();
		SendBar.talkMode = false;
	}	
}
