/*
 * Recorder callbacks for SendBarNew's touch listener: on start they show the popup's volume view
 * and hide its progress bar, and on finish they store the file as voice content with its length
 * and send it.
 */
package com.obtanex.common.widget;

import android.view.View;

final class SendBarNewRecordListener implements com.obtanex.util.RecordListener {
	final SendBarNewTouchListener touchListener;
	SendBarNewRecordListener(SendBarNewTouchListener touchListener) {
		this.touchListener = touchListener;
	}
	
	@Override
	public void onRecordStart() {
    	// Either view is null until the first recording popup has been shown, hence the checks.
    	if (this.touchListener.volumeView != null) {
    		this.touchListener.volumeView.setVisibility(View.VISIBLE);
    	}
    	if(this.touchListener.progressBar != null){
    		this.touchListener.progressBar.setVisibility(View.GONE);
    	}
	}

	@Override
	public void onRecordFinish(String fileUri, long length) {
		// With no send listener the recording is dropped and the bar's fields stay untouched.
		if (this.touchListener.sendBar.sendListener != null) {
			this.touchListener.sendBar.contentType = 1;//语音内容
			this.touchListener.sendBar.content = fileUri;
			this.touchListener.sendBar.soundLen = length;//设置语音长度
			if (this.touchListener.sendBar.sendListener.send(this.touchListener.sendBar.contentType, this.touchListener.sendBar.content, this.touchListener.sendBar.soundLen)) {//发送成功
				// resetContent runs only after a successful send.
				this.touchListener.sendBar.resetContent();
			}
		}
	}
}
