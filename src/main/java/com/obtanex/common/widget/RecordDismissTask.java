/*
 * Posted 200 ms after a release. It stops the recorder, then clears SendBarWhite.enabled so a new
 * press can begin recording.
 */
package com.obtanex.common.widget;

final class RecordDismissTask implements Runnable {
	
	final RecordTouchListener touchListener;
	
	RecordDismissTask(RecordTouchListener touchListener) {
		this.touchListener = touchListener;
	}
	
	@Override
	public void run() {
		touchListener.recorder.stopRecording();
		SendBarWhite.enabled = false;
	}
}
