/*
 * On each volume report from the recorder, updates the popup's volume indicator and advances the
 * fragment's recordState counter, which also drives the elapsed-time text.
 */
package com.obtanex.ui.chatroom;

import com.obtanex.util.VolumeListener;

final class VolumeCallbackImpl implements VolumeListener{
    final ThemeDiscussRecordTouchListener touchListener;

    VolumeCallbackImpl(ThemeDiscussRecordTouchListener touchListener){
    	this.touchListener = touchListener;
    }

    @Override
    public void onVolumeChanged(int volum) {
        if (touchListener.volumeImage != null){
        	touchListener.volumeImage.setVolumeSize(volum);
        }
        // Once recordState reaches 5, the text shows recordState / 5 followed by two apostrophes;
        // for example, 12 displays 2''. Below 5 the text is left unchanged.
        if (touchListener.fragment.recordState >= 5){
        	touchListener.fragment.voiceTimeText.setText(touchListener.fragment.recordState / 5 + "''");
        }
        touchListener.fragment.recordState++;
    }
}
