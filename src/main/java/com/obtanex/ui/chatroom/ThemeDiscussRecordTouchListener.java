/*
 * Drives a press-and-hold recording button. A press shows a small popup with a volume indicator
 * above the fragment's view and posts a task that starts the recorder. Lifting or cancelling the
 * touch dismisses the popup and posts a task that stops it. The fragment's static sPendingFlag is
 * set on press and cleared only by the stop task once the recorder has stopped, so a press while a
 * recording is pending starts nothing. Recorder events return through the record and volume
 * callbacks built in the constructor.
 */
package com.obtanex.ui.chatroom;

import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.obtanex.common.widget.VolumeSizeImageView;
import com.obtanex.quameeting.R;
import com.obtanex.util.Logger;
import com.obtanex.util.RecordListener;
import com.obtanex.util.VolumeListener;
import com.obtanex.util.VoiceRecorder;

class ThemeDiscussRecordTouchListener implements View.OnTouchListener {
    
    final ThemeDiscussAddContentFragment fragment;
    
    /**
     * These views are looked up from each new popup's content; they stay null until the first
     * press, which is why the callbacks null-check them.
     */
    VolumeSizeImageView volumeImage;
    ProgressBar progressBar;
    
    VoiceRecorder recorder;
    
    Handler handler;
    
    RecordListener recordCallback;
    VolumeListener volumeCallback;
    
    public ThemeDiscussRecordTouchListener(ThemeDiscussAddContentFragment fragment){
    	this.fragment = fragment;
        handler = new RecordHandler(this);
        recordCallback = new RecordCallbackImpl(this);
        volumeCallback = new VolumeCallbackImpl(this);

        recorder = new VoiceRecorder();
        recorder.setRecordListener(recordCallback);
        recorder.setVolumeListener(volumeCallback);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch(event.getAction()){
        case MotionEvent.ACTION_DOWN:{
            // The state switches to recording on every press, even when storage is missing or a
            // recording is still pending.
            fragment.switchState(ThemeDiscussAddContentFragment.VOICE_STATE_RECORDING);
            Logger.info(fragment.TAG, "MotionEvent.ACTION_DOWN");
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            	synchronized (this) {
            		if (!ThemeDiscussAddContentFragment.sPendingFlag) {
						ThemeDiscussAddContentFragment.sPendingFlag = true;
						int[] location = new int[2];
						// The popup is 206 by 206 px, with gravity TOP, at half the view's screen
						// x and 206 px above its top. For example, a view at (40, 900) puts the
						// popup at x 20, y 694.
						fragment.getView().getLocationOnScreen(location);
						fragment.popupWindow = new PopupWindow(fragment.layoutInflater.inflate(
								R.layout.record_layout_pw, null), 206, 206, false);
						fragment.popupWindow.showAtLocation(fragment.getView(), Gravity.TOP, location[0] / 2,
								(location[1] - 206));
						volumeImage = (VolumeSizeImageView)fragment.popupWindow.getContentView().findViewById(R.id.volume_size);
						progressBar = (ProgressBar)fragment.popupWindow.getContentView().findViewById(R.id.progressbar);
						
						// Posted rather than called inline, so the recorder starts later on the
						// handler's thread instead of inside this touch callback.
						handler.postDelayed(new RecordStartTask(this), 0);
					}
				}
            }else{
                Toast.makeText(fragment.hostActivity, R.string.no_sdcard, Toast.LENGTH_SHORT).show();
            }
            break;
        }
        // 取消时继续按抬起处理
        case MotionEvent.ACTION_CANCEL:{
            Logger.info(fragment.TAG, "MotionEvent.ACTION_CANCEL");
        }
        case MotionEvent.ACTION_UP:{
            // Recorder-over is set before the stop task runs, which is why RecordCallbackImpl
            // leaves the state alone if the recorder reports its start after release.
            fragment.switchState(ThemeDiscussAddContentFragment.VOICE_STATE_RECODER_OVER);
            Logger.info(fragment.TAG, "MotionEvent.ACTION_UP");
            synchronized (this) {
            	if (ThemeDiscussAddContentFragment.sPendingFlag) {
					// The popup is dismissed and dropped here, but sPendingFlag stays set until
					// RecordStopTask has stopped the recorder.
					if (fragment.popupWindow != null) {
						fragment.popupWindow.dismiss();
						fragment.popupWindow = null;
					}
					
					handler.postDelayed(new RecordStopTask(this), 0);
				}
			}
            break;
        }
        }
        // Returning true consumes every event, so the view keeps receiving the rest of the
        // gesture, including the release.
        return true;
    }
}
