/*
 * Task posted 200 ms after a press that starts the recorder with the value 180.
 */
package com.obtanex.common.widget;

final class VolumeUpdateTask implements Runnable {
	
	final RecordTouchListener touchListener;
	
	VolumeUpdateTask(RecordTouchListener touchListener) {
		this.touchListener = touchListener;
	}
	
	@Override
	public void run() {
		touchListener.recorder.startRecording(180);							
	}
}
