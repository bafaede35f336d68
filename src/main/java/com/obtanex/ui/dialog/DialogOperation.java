/*
 * Runnable posted on touch-down that starts the listener's VoiceRecorder with the argument 180.
 */
package com.obtanex.ui.dialog;

final class DialogOperation implements Runnable {
	
	final TalkButtonTouchListener touchListener;
	
	DialogOperation(TalkButtonTouchListener touchListener) {
		this.touchListener = touchListener;
	}

	@Override
	public void run() {
		touchListener.voiceRecorder.startRecording(180);
	}
}
