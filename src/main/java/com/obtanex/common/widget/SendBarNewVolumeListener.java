package com.obtanex.common.widget;

/**
 * Forwards each volume level from the recorder to the popup's volume view; the level is dropped
 * while volumeView is null, before any popup has been shown.
 */
final class SendBarNewVolumeListener implements com.obtanex.util.VolumeListener {
	final SendBarNewTouchListener touchListener;
	SendBarNewVolumeListener(SendBarNewTouchListener touchListener) {
		this.touchListener = touchListener;
	}
	
	@Override
	public void onVolumeChanged(int value) {
    	if (this.touchListener.volumeView != null) {
    		this.touchListener.volumeView.setVolumeSize(value);
    	}
	}
}
