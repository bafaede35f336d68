/*
 * Runs VoiceRecorder.playSound on its own thread, so the synchronous prepare() inside it does not
 * block the caller.
 */
package com.obtanex.util;

import android.content.Context;

final class PlaySoundThread extends Thread {

	final VoiceRecorder recorder;
	final String filePath;
	final Context context;

	PlaySoundThread(final VoiceRecorder recorder, final String filePath, final Context context) {
		this.recorder = recorder;
		this.filePath = filePath;
		this.context = context;
	}

	@Override
	public void run() {
		recorder.playSound(filePath, context);
	}
}
