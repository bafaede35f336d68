/*
 * Records STATE_PREPARED on the owning AudioPlayer and passes the event to its listener; playback
 * still needs a call to play.
 */
package com.obtanex.ui.callmeeting;

import android.media.MediaPlayer;
import android.util.Log;

final class AudioPlayerPreparedListener implements MediaPlayer.OnPreparedListener {
	
    /**
     * AudioPlayer 实例引用
     */
    private final AudioPlayer owner;
    
    AudioPlayerPreparedListener(AudioPlayer owner) {
        this.owner = owner;
    }
    
    @Override
    public void onPrepared(MediaPlayer mp) {
        owner.state = AudioPlayer.STATE_PREPARED;
        Log.i(owner.logTag, "onPrepared");
        if (owner.listener != null)
        	owner.listener.onPrepared(mp);
    }
}
