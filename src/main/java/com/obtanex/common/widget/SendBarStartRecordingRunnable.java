package com.obtanex.common.widget;

/**
 * Posted 200 ms after the talk button goes down; starts the recorder with 180 as its argument.
 */
final class SendBarStartRecordingRunnable implements Runnable {
	final SendBarTouchListener touchListener;
	SendBarStartRecordingRunnable(SendBarTouchListener touchListener) {
		this.touchListener = touchListener;
	}

	@Override
	public void run() {
		touchListener.recorder.startRecording(180);
	}
}
