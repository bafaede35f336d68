/*
 * Marks the owning AudioPlayer as STATE_ERROR, stops progress polling, clears playing and forwards
 * the error.
 */
package com.obtanex.ui.callmeeting;

import android.media.MediaPlayer;

final class AudioPlayerErrorListener implements MediaPlayer.OnErrorListener {
	
    /**
     * AudioPlayer 实例引用
     */
    private final AudioPlayer owner;
    
    AudioPlayerErrorListener(AudioPlayer owner) {
        this.owner = owner;
    }
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
    	owner.state = AudioPlayer.STATE_ERROR;
    	owner.handler.removeCallbacks(owner);
        owner.playing = false;
        if (owner.listener != null)
        	owner.listener.onError(mp, what, extra);
        // Returning false tells MediaPlayer the error is unhandled, so it then calls the
        // completion listener.
        return false;
    }
}
