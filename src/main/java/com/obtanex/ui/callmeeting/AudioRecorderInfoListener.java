/*
 * Forwards the recorder's maximum-duration event to the owner's RecorderListener as onRecordLimit.
 */
package com.obtanex.ui.callmeeting;

import android.media.MediaRecorder;

final class AudioRecorderInfoListener implements MediaRecorder.OnInfoListener {
	
    /**
     * AudioRecorder 实例引用
     */
    private final AudioRecorder owner;
    
    AudioRecorderInfoListener(AudioRecorder owner) {
        this.owner = owner;
    }
    
	@Override
	public void onInfo(MediaRecorder mr, int what, int extra) {
		// 800 is MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, sent when the setMaxDuration limit is
		// hit; other codes are ignored.
		if (what == 800) {
			if (owner.listener != null)
				owner.listener.onRecordLimit();
		}
	}
}
