/*
 * Runs 200 ms after a release. It stops the recorder, then clears the static
 * SendBarWhiteNew.enabled flag so the next press can start recording.
 */
package com.obtanex.common.widget;

final class NewRecordDismissTask implements Runnable {
	
	final NewRecordTouchListener touchListener;
	
	NewRecordDismissTask(NewRecordTouchListener touchListener) {
		this.touchListener = touchListener;
	}
	
	@Override
	public void run() {
		touchListener.recorder.stopRecording();
		SendBarWhiteNew.enabled = false;
	}
}
