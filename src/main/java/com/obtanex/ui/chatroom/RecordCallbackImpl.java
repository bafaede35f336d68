/*
 * Receives recorder callbacks and updates the touch listener's popup and the fragment's voice
 * state. On start the volume indicator replaces the progress bar. On finish the fragment receives
 * the recorded file path and duration together with the recorder-over state.
 */
package com.obtanex.ui.chatroom;

import android.view.View;

import com.obtanex.util.RecordListener;

final class RecordCallbackImpl implements RecordListener{
    final ThemeDiscussRecordTouchListener touchListener;

    RecordCallbackImpl(ThemeDiscussRecordTouchListener touchListener){
    	this.touchListener = touchListener;
    }

    @Override
    public void onRecordStart() {
        if (touchListener.volumeImage != null)
        	touchListener.volumeImage.setVisibility(View.VISIBLE);
        if (touchListener.progressBar != null)
        	touchListener.progressBar.setVisibility(View.GONE);
        // If the finger was already lifted and the state already set to recorder-over, a late
        // start report leaves that state in place instead of switching to state 2.
        if (touchListener.fragment.currentState != ThemeDiscussAddContentFragment.VOICE_STATE_RECODER_OVER)
        	touchListener.fragment.switchState(2);
    }

    @Override
    public void onRecordFinish(String path, long duration) {
    	touchListener.fragment.setVoiceState(ThemeDiscussAddContentFragment.VOICE_STATE_RECODER_OVER, path, duration);
    }
}
