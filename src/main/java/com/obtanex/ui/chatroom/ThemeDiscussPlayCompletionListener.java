/*
 * When playback ends, this listener cancels and drops the fragment's progress polling task and
 * fills the arc to its full duration. It then switches the fragment to playing-over, resets the
 * arc and takes it out of the audio button layout.
 */
package com.obtanex.ui.chatroom;

import android.media.MediaPlayer;

final class ThemeDiscussPlayCompletionListener implements MediaPlayer.OnCompletionListener {
    final ThemeDiscussAddContentFragment fragment;

    ThemeDiscussPlayCompletionListener(ThemeDiscussAddContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (fragment.progressTask != null) {
            fragment.progressTask.cancel(true);
            fragment.progressTask = null;
        }
        
        fragment.voiceProgressBar.setCurrentValue(fragment.voiceProgressBar.getDuration());
        
        fragment.switchState(ThemeDiscussAddContentFragment.VOICE_STATE_PLAYING_OVER);
        fragment.voiceProgressBar.setDuration(0);
        fragment.audioButtonLayout.removeView(fragment.voiceProgressBar);
    }
}
