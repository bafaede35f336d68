/*
 * Press-to-talk recording for SendBarWhite. Pressing talk_button opens a volume popup and starts
 * the VoiceRecorder 200 ms later; a release or cancel closes the popup and stops recording 200 ms
 * later. The static SendBarWhite.enabled flag is set on press and cleared only by
 * RecordDismissTask, so no new session starts while one runs or its stop is pending.
 */
package com.obtanex.common.widget;

import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.obtanex.quameeting.R;
import com.obtanex.util.Logger;
import com.obtanex.util.RecordListener;
import com.obtanex.util.VoiceRecorder;
import com.obtanex.util.VolumeListener;

/**
 * 录音按钮按压事件
 *
 *
 */
class RecordTouchListener implements View.OnTouchListener {
	
	final SendBarWhite sendBar;
	
	/**
	 * Null until the first press reads them from the popup; the callbacks guard against that null.
	 */
	VolumeSizeImageView volumeView;
	ProgressBar progressBar;

	public RecordTouchListener(SendBarWhite sendBar) {
		this.sendBar = sendBar;

		// The callbacks are created first because the recorder registers them immediately below.
		voiceCallback = new RecordVoiceCallback(this);
		volumeCallback = new VolumeCallback(this);
		handler = new RecordHandler(this);

		//录音
		recorder = new VoiceRecorder();
		recorder.setRecordListener(voiceCallback);
		recorder.setVolumeListener(volumeCallback);
	}
	
	RecordListener voiceCallback;	
	VolumeListener volumeCallback;
	Handler handler;
	
	//录音工具
	VoiceRecorder recorder;
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch(v.getId()) {
		case R.id.talk_button:
			switch (event.getAction()){
	        case MotionEvent.ACTION_DOWN:

	        	if(sendBar.clickSoundBeforeListener != null) {
					// A refused pre-record check breaks out of the action switch with only a
					// toast, and the event is still consumed.
					if(!sendBar.clickSoundBeforeListener.canRecord()) {
						Toast.makeText(sendBar.context, R.string.INFO_SEND_BAR_UNSELECT_SOUND, Toast.LENGTH_LONG).show();
						break;
					}
				}
	        	
	        	Logger.info("SendBar", "MotionEvent.ACTION_DOWN");
	        	if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
	        		
	    			synchronized (this) {
	    				if (!SendBarWhite.enabled) {
	    					SendBarWhite.enabled = true;
	    					
	    					int[] location = new int[2];
	    					sendBar.getLocationOnScreen(location);	
	    					sendBar.imagePopup = new PopupWindow(sendBar.inflater.inflate(R.layout.record_layout_pw, null), 
	    											206, 206, false);
	    					// The popup is placed at half the bar's screen x (100 gives 50) and
	    					// 206 pixels, its own height, above the bar's screen top.
	    					sendBar.imagePopup.showAtLocation((View)sendBar.getParent(), Gravity.TOP, location[0] / 2, location[1] - 206);
	    					
	    					volumeView = (VolumeSizeImageView) sendBar.imagePopup.getContentView().findViewById(R.id.volume_size);
	    					progressBar = (ProgressBar) sendBar.imagePopup.getContentView().findViewById(R.id.progressbar);
	    					
	    					
	    					//开始录音
	    					handler.postDelayed(new VolumeUpdateTask(this), 200);
	    				}
	    			}
	    			
	        	} else {
	        		Toast.makeText(sendBar.context, R.string.no_sdcard, Toast.LENGTH_SHORT).show();  
	        	}
	        	break;
	        // Falls through to the up case, so a cancelled gesture is closed the same way as a
	        // release.
	        case MotionEvent.ACTION_CANCEL:
	        	Logger.info("SendBar", "MotionEvent.ACTION_CANCEL");
	        case MotionEvent.ACTION_UP:
	        	Logger.info("SendBar", "MotionEvent.ACTION_UP");
	        	synchronized (this) {
	    			if (SendBarWhite.enabled) {
	    				if (sendBar.imagePopup != null) {
	    					sendBar.imagePopup.dismiss();
	    					sendBar.imagePopup = null;
	    				}
	    				
	    				//停止录音
	    				handler.postDelayed(new RecordDismissTask(this), 200);
	    				
	    			}
	    		}
	        	break;
	        }
			break;
		default:
			break;
		}
		
		// Consuming every event keeps the later events of the press coming to this listener,
		// including the release.
		return true;
	}

}
