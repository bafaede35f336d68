/*
 * Lets the handler run VoiceRecorder.reportVolume, which reposts this same task.
 */
package com.obtanex.util;

final class VolumeTask implements Runnable {

	final VoiceRecorder recorder;

	VolumeTask(final VoiceRecorder recorder) {
		this.recorder = recorder;
	}

	@Override
	public void run() {
		recorder.reportVolume();
	}
}
