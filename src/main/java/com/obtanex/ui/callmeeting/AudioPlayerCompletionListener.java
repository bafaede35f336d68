/*
 * Handles the end of playback for an AudioPlayer: writes STATE_COMPILATE, stops the 50 ms progress
 * polling and clears playing so play can start again, then forwards the event to the owner's
 * listener.
 */
package com.obtanex.ui.callmeeting;

import android.media.MediaPlayer;
import android.util.Log;

final class AudioPlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    
	/**
     * AudioPlayer 实例引用
     */
    private final AudioPlayer owner;
    
    AudioPlayerCompletionListener(AudioPlayer owner) {
        this.owner = owner;
    }
    
    @Override
    public void onCompletion(MediaPlayer mp) {
        owner.state = AudioPlayer.STATE_COMPILATE;
        Log.i(owner.logTag, "onCompletion");
        owner.handler.removeCallbacks(owner);
        owner.playing = false;
        if (owner.listener != null)
        	owner.listener.onCompletion(mp);
    }
}
