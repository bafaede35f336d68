/*
 * Forwards each volume level from the VoiceRecorder to the popup's volume view, and skips it while
 * no such view exists.
 */
package com.obtanex.ui.dialog;

import com.obtanex.util.VolumeListener;

final class VoiceVolumeListener implements VolumeListener {
	
	final TalkButtonTouchListener touchListener;
	
	VoiceVolumeListener(TalkButtonTouchListener touchListener) {
		this.touchListener = touchListener;
	}

	@Override
	public void onVolumeChanged(int volume) {
		if (touchListener.volumeSizeView != null) {
			touchListener.volumeSizeView.setVolumeSize(volume);
		}
	}
	
}
