/*
 * Handles the recorded-voice controls. Play puts the progress arc first in the audio layout,
 * filling it, and starts playback of voiceUrl. Stop and delete both reset and remove the arc and
 * release the player. Delete also returns the fragment to idle, reports event 0 and removes the
 * recorded file.
 */
package com.obtanex.ui.chatroom;

import android.view.View;
import android.widget.RelativeLayout;

import com.obtanex.quameeting.R;
import com.obtanex.util.Logger;

import java.io.File;

final class ThemeDiscussVoiceClickListener implements View.OnClickListener {
    final ThemeDiscussAddContentFragment fragment;

    ThemeDiscussVoiceClickListener(ThemeDiscussAddContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
       
        switch (v.getId()) {
            //播放录音
            case R.id.play_button: {
                // Removing the arc first lets the add below succeed when the arc is still attached
                // from an earlier play; removing a view that is not a child has no effect.
                fragment.audioButtonLayout.removeView(fragment.voiceProgressBar);
                
                fragment.switchState(ThemeDiscussAddContentFragment.VOICE_STATE_PLAYING);
                
                // Index 0 places the arc first among the layout's children, so it is drawn beneath
                // them and fills the whole layout.
                fragment.audioButtonLayout.addView(fragment.voiceProgressBar, 0, new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
                // Duration 0 draws an empty arc, which stays empty until setDuration receives a
                // positive length.
                fragment.voiceProgressBar.setDuration(0);
                
                fragment.playVoice(fragment.voiceUrl);
                break;
            }
            //停止播放
            case R.id.stop_button: {
                
                fragment.switchState(ThemeDiscussAddContentFragment.VOICE_STATE_PLAYING_OVER);
                fragment.voiceProgressBar.setDuration(0);
                fragment.audioButtonLayout.removeView(fragment.voiceProgressBar);
                
                fragment.releasePlayback();
                break;
            }
            //删除录音
            case R.id.delete_voice: {
                
                fragment.voiceProgressBar.setDuration(0);
                fragment.audioButtonLayout.removeView(fragment.voiceProgressBar);
                
                fragment.releasePlayback();
                fragment.switchState(ThemeDiscussAddContentFragment.VOICE_STATE_PLAYING_OVER);
                
                fragment.switchState(ThemeDiscussAddContentFragment.VOICE_STATE_IDLE);
                fragment.lastCheckedType = 0;
                fragment.callback.onEvent(0, null);
                try {
                    // File.delete signals a missing file by returning false rather than throwing.
                    // The catch covers exceptions such as a null voiceUrl reaching the File
                    // constructor.
                    new File(fragment.voiceUrl).delete();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Logger.error("Exception", "删除文件失败");
                }
                break;
            }
        }
    }
}
