package com.obtanex.common.widget;

/**
 * Posted 200 ms after the talk button goes down; starts the touch listener's recorder with 180 as
 * its argument.
 */
final class SendBarNewStartRecordingRunnable implements Runnable {
	final SendBarNewTouchListener touchListener;
	SendBarNewStartRecordingRunnable(SendBarNewTouchListener touchListener) {
		this.touchListener = touchListener;
	}

	@Override
	public void run() {
		touchListener.recorder.startRecording(180);
	}
}
