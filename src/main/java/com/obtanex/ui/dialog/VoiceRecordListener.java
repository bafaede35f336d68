/*
 * Receives VoiceRecorder events for the talk button. On start it swaps the popup's progress bar
 * for the volume view, and on finish it stores the recording and sends it as type 1.
 */
package com.obtanex.ui.dialog;

import android.view.View;

import com.obtanex.util.RecordListener;

final class VoiceRecordListener implements RecordListener {

	final TalkButtonTouchListener touchListener;
	
	VoiceRecordListener(TalkButtonTouchListener touchListener) {
		this.touchListener = touchListener;
	}

	@Override
	public void onRecordStart() {
		if (touchListener.volumeSizeView != null) {
			touchListener.volumeSizeView.setVisibility(View.VISIBLE);
		}
		if (touchListener.progressBar != null) {
			touchListener.progressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onRecordFinish(String filename, long duration) {
		// Without a ContentSender the finished recording is neither stored nor sent.
		if (touchListener.sendBar.contentSender != null) {
			touchListener.sendBar.contentType = 1;
			touchListener.sendBar.content = filename;
			touchListener.sendBar.soundLen = duration;
			boolean sendResult = touchListener.sendBar.contentSender.send(1, filename, duration);
			if (sendResult) {
				touchListener.sendBar.clearInput();
			}
		}
	}
	
}
