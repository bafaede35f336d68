/*
 * Delayed task posted on press that starts the recorder, passing it the value 180.
 */
package com.obtanex.common.widget;

final class NewVolumeUpdateTask implements Runnable {
	
	final NewRecordTouchListener touchListener;
	
	NewVolumeUpdateTask(NewRecordTouchListener touchListener) {
		this.touchListener = touchListener;
	}
	
	@Override
	public void run() {
		touchListener.recorder.startRecording(180);							
	}
}
