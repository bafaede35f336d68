/*
 * On a playback error, runs the same cleanup as completion except filling the arc: it cancels the
 * polling task, switches to playing-over, resets and removes the arc view, and shows a toast.
 */
package com.obtanex.ui.chatroom;

import android.media.MediaPlayer;
import android.widget.Toast;

final class ThemeDiscussPlayErrorListener implements MediaPlayer.OnErrorListener {
    final ThemeDiscussAddContentFragment fragment;

    ThemeDiscussPlayErrorListener(ThemeDiscussAddContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (fragment.progressTask != null) {
            fragment.progressTask.cancel(true);
            fragment.progressTask = null;
        }
        
        fragment.switchState(ThemeDiscussAddContentFragment.VOICE_STATE_PLAYING_OVER);
        
        fragment.voiceProgressBar.setDuration(0);
        fragment.audioButtonLayout.removeView(fragment.voiceProgressBar);
        
        Toast.makeText(fragment.hostActivity, "播放错误", Toast.LENGTH_SHORT).show();
        // Returning false tells MediaPlayer the error was not handled, so it then calls the
        // player's completion listener if one is set.
        return false;
    }
}
