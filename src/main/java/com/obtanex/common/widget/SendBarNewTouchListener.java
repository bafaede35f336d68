/*
 * Drives press-to-talk recording for SendBarNew. Pressing the talk button, after the optional
 * record gate and a check that external storage is mounted, sets the static enabled flag, shows a
 * recording popup above the bar and posts a start runnable 200 ms later. Releasing or cancelling
 * dismisses the popup and posts a stop runnable with the same delay; the stop runnable clears the
 * flag. The recorder reports back through the record and volume listeners built in the
 * constructor, which read the popup's views stored here.
 */
package com.obtanex.common.widget;

import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.obtanex.quameeting.R;
import com.obtanex.util.Logger;

/**
 * 语音触屏事件
 */
class SendBarNewTouchListener implements View.OnTouchListener {
	//音量显示控件
	VolumeSizeImageView volumeView;
	/**
	 * Taken from the recording popup on each press; the record listener hides it once recording
	 * starts.
	 */
	ProgressBar progressBar;
	
	//录音事件
	com.obtanex.util.RecordListener recordListener;
	//音量事件
	com.obtanex.util.VolumeListener volumeListener;
	//事件处理器
	Handler handler;
	/**
	 * One recorder per touch listener, wired to both listeners before any touch can arrive.
	 */
	com.obtanex.util.VoiceRecorder recorder;
	final SendBarNew sendBar;
	
	public SendBarNewTouchListener(SendBarNew sendBar) {
		this.sendBar = sendBar;
		//初始化事件
		this.recordListener = new SendBarNewRecordListener(this);
		this.volumeListener = new SendBarNewVolumeListener(this);
		//事件处理器
		this.handler = new SendBarNewHandler(this);
		recorder = new com.obtanex.util.VoiceRecorder();
		recorder.setRecordListener(recordListener);
		recorder.setVolumeListener(volumeListener);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		if (v.getId() == R.id.talk_button) {//如果是语音按钮
			switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// A refusing gate consumes the press without starting anything, so the later
					// release finds enabled false and does nothing.
					if (this.sendBar.clickSoundBeforeListener != null) {
						if (!this.sendBar.clickSoundBeforeListener.canRecord()) {
							Toast.makeText(this.sendBar.context, R.string.INFO_SEND_BAR_UNSELECT_SOUND, Toast.LENGTH_LONG).show();
							return true;
						}
					}
					Logger.info("SendBarNew", "MotionEvent.ACTION_DOWN");
					// Recording goes ahead only when external storage reports MEDIA_MOUNTED;
					// otherwise a toast is shown and the flag is left alone.
					String state = android.os.Environment.getExternalStorageState();
					if (state.equals(android.os.Environment.MEDIA_MOUNTED)) { //如果有SD卡
						synchronized (this) {
							// enabled is static on SendBarNew, so it blocks a new recording in
							// every bar until the stop runnable clears it.
							if (!SendBarNew.enabled) {
								SendBarNew.enabled = true;
								//手指按下开始录音
								int[] location = new int[2];
								this.sendBar.getLocationOnScreen(location);
								// The recording popup is 206 by 206 pixels and is not focusable,
								// so touches keep reaching the talk button.
								this.sendBar.imagePopup = new PopupWindow(this.sendBar.inflater.inflate(R.layout.record_layout_pw, null), 206, 206, false);
								// x is half the bar's screen x and y is 206 above the bar's top,
								// so the popup sits just above the bar; a bar at (40, 1200) puts
								// it at (20, 994).
								this.sendBar.imagePopup.showAtLocation((View) this.sendBar.getParent(), Gravity.TOP, location[0] / 2, location[1] - 206);
								this.volumeView = (VolumeSizeImageView) this.sendBar.imagePopup.getContentView().findViewById(R.id.volume_size);
								this.progressBar = (ProgressBar) this.sendBar.imagePopup.getContentView().findViewById(R.id.progressbar);
								// Start and stop are posted to the same handler with the same 200
								// ms delay, so even a quick tap runs start before stop.
								this.handler.postDelayed(new SendBarNewStartRecordingRunnable(this), 200);
							}
						}
					} else {
						Toast.makeText(this.sendBar.context, R.string.no_sdcard, Toast.LENGTH_SHORT).show();
					}
					break;
					
				// No break: a cancel falls through and is treated like a release, so an
				// interrupted gesture also ends recording.
				case MotionEvent.ACTION_CANCEL:
					Logger.info("SendBarNew", "MotionEvent.ACTION_CANCEL");
				case MotionEvent.ACTION_UP:
					Logger.info("SendBarNew", "MotionEvent.ACTION_UP");
					synchronized (this) {
						// Releases without a recording in progress do nothing.
						if (SendBarNew.enabled) {
							if (this.sendBar.imagePopup != null) {
								//关闭弹出框
								this.sendBar.imagePopup.dismiss();
								this.sendBar.imagePopup = null;								
							}
							this.handler.postDelayed(new SendBarNewStopRecordingRunnable(this), 200);
						}
					}
					break;
			}
		}
		// Every event is consumed; returning true for ACTION_DOWN is what makes the view receive
		// the matching ACTION_UP.
		return true;
	}	
}
