/*
 * Drives press-to-talk recording for SendBar. A press on the talk button, after the optional
 * record gate and a check for mounted external storage, sets talkMode, shows a recording popup
 * above the bar and posts a start runnable 200 ms later. A release or cancel dismisses the popup
 * and posts a stop runnable with the same delay, which stops the recorder and clears talkMode. The
 * record and volume listeners built in the constructor read the popup views stored here.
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
class SendBarTouchListener implements View.OnTouchListener {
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
	 * One recorder per touch listener, wired to both listeners in the constructor.
	 */
	com.obtanex.util.VoiceRecorder recorder;
	final SendBar sendBar;
	
	public SendBarTouchListener(SendBar sendBar) {
		this.sendBar = sendBar;
		//初始化事件
		this.recordListener = new SendBarRecordListener(this);
		this.volumeListener = new SendBarVolumeListener(this);
		//事件处理器
		this.handler = new SendBarHandler(this);
		recorder = new com.obtanex.util.VoiceRecorder();
		recorder.setRecordListener(recordListener);
		recorder.setVolumeListener(volumeListener);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		if (v.getId() == R.id.talk_button) {//如果是语音按钮
			switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// A refusing gate consumes the press without recording, so the release that
					// follows finds talkMode false and does nothing.
					if (this.sendBar.soundBeforeListener != null) {
						if (!this.sendBar.soundBeforeListener.canRecord()) {
							Toast.makeText(this.sendBar.context, R.string.INFO_SEND_BAR_UNSELECT_SOUND, Toast.LENGTH_LONG).show();
							return true;
						}
					}
					Logger.info("SendBar", "MotionEvent.ACTION_DOWN");
					String state = android.os.Environment.getExternalStorageState();
					// Recording goes ahead only when external storage reports MEDIA_MOUNTED;
					// otherwise a toast is shown.
					if (state.equals(android.os.Environment.MEDIA_MOUNTED)) { //如果有SD卡
						synchronized (this) {
							// talkMode is referenced elsewhere as SendBar.talkMode, so it is
							// static and a press on any SendBar blocks new recordings in all of
							// them until the stop runnable clears it.
							if (!this.sendBar.talkMode) {
								this.sendBar.talkMode = true;
								//手指按下开始录音
								int[] location = new int[2];
								this.sendBar.getLocationOnScreen(location);
								// The recording popup is stored in addPopup, the same field the
								// image popup buttons dismiss, replacing whatever it held; it is
								// 206 by 206 pixels and not focusable.
								this.sendBar.addPopup = new PopupWindow(this.sendBar.inflater.inflate(R.layout.record_layout_pw, null), 206, 206, false);
								// x is half the bar's screen x and y is 206 above its top, so a
								// bar at (40, 1200) shows the popup at (20, 994).
								this.sendBar.addPopup.showAtLocation((View) this.sendBar.getParent(), Gravity.TOP, location[0] / 2, location[1] - 206);
								this.volumeView = (VolumeSizeImageView) this.sendBar.addPopup.getContentView().findViewById(R.id.volume_size);
								this.progressBar = (ProgressBar) this.sendBar.addPopup.getContentView().findViewById(R.id.progressbar);
								// Start and stop share one handler and one 200 ms delay, so a
								// quick tap still runs start before stop.
								this.handler.postDelayed(new SendBarStartRecordingRunnable(this), 200);
							}
						}
					} else {
						Toast.makeText(this.sendBar.context, R.string.no_sdcard, Toast.LENGTH_SHORT).show();
					}
					break;
					
				// No break: a cancel falls through to the release handling, so an interrupted
				// gesture also ends recording.
				case MotionEvent.ACTION_CANCEL:
					Logger.info("SendBar", "MotionEvent.ACTION_CANCEL");
				case MotionEvent.ACTION_UP:
					Logger.info("SendBar", "MotionEvent.ACTION_UP");
					synchronized (this) {
						// Releases while not in talk mode do nothing.
						if (this.sendBar.talkMode) {
							if (this.sendBar.addPopup != null) {
								//关闭弹出框
								this.sendBar.addPopup.dismiss();
								this.sendBar.addPopup = null;								
							}
							this.handler.postDelayed(new SendBarStopRecordingRunnable(this), 200);
						}
					}
					break;
			}
		}
		// Every event is consumed; returning true for ACTION_DOWN is what makes the view receive
		// the later ACTION_UP.
		return true;
	}	
}
