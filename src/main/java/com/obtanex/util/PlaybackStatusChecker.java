/*
 * Logs the recorder's player state every 200 ms in an endless loop that blocks the handler thread.
 * Only an exception ends it, such as isPlaying on a released player or an interrupted sleep.
 */
package com.obtanex.util;

final class PlaybackStatusChecker implements Runnable {

	final VoiceRecorder recorder;

	PlaybackStatusChecker(final VoiceRecorder recorder) {
		this.recorder = recorder;
	}

	@Override
	public void run() {
		try {
			do {
				Logger.info("RecorderUtils", "isPlaying:" + recorder.player.isPlaying());
				Thread.sleep(200);
			} while (true);
		} catch (Exception ex) {
			ex.printStackTrace();
			Logger.info("RecorderUtils", "Break");
		}
	}
}
