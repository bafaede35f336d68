/*
 * Relays recorder events to the touch listener's popup and to the send bar.
 */
package com.obtanex.common.widget;

import android.view.View;

import com.obtanex.util.RecordListener;

/**
 * 录音回调方法
 *
 *
 */
final class NewRecordVoiceCallback implements RecordListener {

	final NewRecordTouchListener owner;
	
	NewRecordVoiceCallback(NewRecordTouchListener owner) {
		this.owner = owner;
	}
	
	/**
	 * 开始录音
	 */
	@Override
	public void onRecordStart() {
		// When recording starts, the volume meter replaces the progress bar; either view may still
		// be null.
		if (owner.volumeView != null) {
			owner.volumeView.setVisibility(View.VISIBLE);
		}
		if (owner.progressBar != null) {
			owner.progressBar.setVisibility(View.GONE);
		}
	}

	
	/**
	 * 录音完成
	 */
	@Override
	public void onRecordFinish(String path, long length) {
		// Finished audio is stored as content type 1 and sent. The content is cleared only when
		// send returns true, and nothing happens when there is no listener.
		if(owner.sendBar.sendListener != null) {
			owner.sendBar.contentType = 1;
			owner.sendBar.content = path;
			owner.sendBar.soundLen = length;
			if(owner.sendBar.sendListener.send(1, path, length)) {
				owner.sendBar.resetContent();
			}
		}
	}
 
}
