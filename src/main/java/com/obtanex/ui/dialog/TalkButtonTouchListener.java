/*
 * Implements hold-to-talk on the send bar's talk button. A press checks the RecordGate and
 * external storage, sets the shared NewSendBar.recording flag, shows a recording popup and posts
 * DialogOperation to start the VoiceRecorder 200 ms later. Releasing or cancelling dismisses the
 * popup and posts StopRecordingTask, which stops the recorder and clears the flag. The recorder
 * reports back through VoiceRecordListener and VoiceVolumeListener, which update the popup views
 * held here and send the finished file.
 */
package com.obtanex.ui.dialog;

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
import com.obtanex.util.VoiceRecorder;
import com.obtanex.util.RecordListener;
import com.obtanex.util.VolumeListener;

class TalkButtonTouchListener implements View.OnTouchListener {
	
	final NewSendBar sendBar;
	
	Handler handler;
	
	RecordListener recordListener;
	
	VolumeListener volumeListener;
	
	VoiceRecorder voiceRecorder;
	
	/**
	 * volumeSizeView and progressBar point into the current popup and are replaced on each new
	 * press.
	 */
	VolumeSizeImageView volumeSizeView;
	
	ProgressBar progressBar;
	
	public TalkButtonTouchListener(NewSendBar sendBar) {
		this.sendBar = sendBar;
		recordListener = new VoiceRecordListener(this);
		volumeListener = new VoiceVolumeListener(this);
		handler = new RecordHandler(this);
		voiceRecorder = new VoiceRecorder();
		voiceRecorder.setRecordListener(recordListener);
		voiceRecorder.setVolumeListener(volumeListener);
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		switch (v.getId()) { 
		case R.id.talk_button:
			switch (event.getAction()) {	
			case MotionEvent.ACTION_DOWN:
				if (sendBar.clickSoundBeforeListener != null) {
					boolean recordGate = sendBar.clickSoundBeforeListener.canRecord();
					if (!recordGate) {
						Toast.makeText(sendBar.context, R.string.INFO_SEND_BAR_UNSELECT_SOUND, Toast.LENGTH_LONG)
						.show();
						break;
					}
				}
				Logger.info("SendBar", "MotionEvent.ACTION_DOWN");
				if (!Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					Toast.makeText(sendBar.context, R.string.no_sdcard, Toast.LENGTH_SHORT).show();
					break;
				}
				synchronized (this) {
					// The flag makes a press do nothing while a recording is active or while its
					// stop task is still pending.
					if (!NewSendBar.recording) {
						NewSendBar.recording = true;
						int[] location = new int[2];
						sendBar.getLocationOnScreen(location);
						// The popup is 206 by 206 px and placed above the bar; for a bar at screen
						// position (100, 1500) it is shown at x 50, y 1294.
						sendBar.popupWindow = new PopupWindow(sendBar.inflater.inflate(R.layout.record_layout_pw, null),
								206, 206, false);
						sendBar.popupWindow.showAtLocation((View) sendBar.getParent(), Gravity.TOP, location[0] / 2,
								location[1] - 206);
						volumeSizeView = (VolumeSizeImageView) sendBar.popupWindow.getContentView()
								.findViewById(R.id.volume_size);
						progressBar = (ProgressBar) sendBar.popupWindow.getContentView()
						.findViewById(R.id.progressbar);

						// 延迟开始录音
						handler.postDelayed(
								new DialogOperation(this), 200);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					Logger.info("SendBar", "MotionEvent.ACTION_CANCEL");
				}
				Logger.info("SendBar", "MotionEvent.ACTION_UP");
				synchronized (this) {
					if (NewSendBar.recording) {
						if (sendBar.popupWindow != null) {
							sendBar.popupWindow.dismiss();
							sendBar.popupWindow = null;
						}
						// Stopping is also delayed by 200 ms, matching the start delay.
						handler.postDelayed(
								new StopRecordingTask(this),
								200);
					}
				}
				break;
			default:
				break;
			}
			break;
		}
		// Returning true even when a press is blocked keeps the button receiving the rest of the
		// gesture, including ACTION_UP.
		return true;
	}

}
