/*
 * Records microphone audio to a new AMR narrow-band file under external storage and reports the
 * level to a RecorderListener. start builds and prepares a fresh MediaRecorder through prepare,
 * starts it, and begins polling the amplitude every 200 ms on a Handler; stop ends polling and
 * releases the recorder. getFilePath returns the file of the latest prepare and keeps it after
 * stop.
 */
package com.obtanex.ui.callmeeting;

import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AudioRecorder implements Runnable {
	SimpleDateFormat dateFormat = new SimpleDateFormat("'record'_yyyy_MM_dd_HH_mm_ss");
	MediaRecorder recorder;
	RecorderListener listener;
	boolean recording;
	
	Handler handler = new Handler();
	
	String filePath = null;
	String recordDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/一刻会议/record";
	long startTime = 0;
	
	public AudioRecorder() {
		
	}
	
	public AudioRecorder(RecorderListener listener) {
		this.listener = listener;
	}
	
	public void prepare() throws IOException {
		File dir = new File(recordDir);
		
		dir.mkdirs();
		
		// Names are record_ followed by year, month, day, hour, minute and second plus .amr, so
		// files differ only between starts in different seconds.
		String fileName = dateFormat.format(new Date()) + ".amr";
		File audioFile = new File(dir, fileName);
		audioFile.createNewFile();
		filePath = audioFile.getAbsolutePath();
		
		recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

		
		recorder.setOutputFile(filePath);
		
		
		// 10 min limit
		recorder.setMaxDuration(600000);
		recorder.setOnInfoListener(new AudioRecorderInfoListener(this));
		
		recorder.prepare();
	}
	
	public synchronized void start() throws IOException {
		if (recording) {
			return;
		}
		// The flag is set before prepare, so if prepare throws, later start calls return at once
		// until stop clears it.
		this.recording = true;
		prepare();
		recorder.start();  
		
		handler.post(this);
	}
	
	/**
	 * 停止录音
	 */
	public synchronized void stop() {
		this.recording = false;
		if (recorder != null) {
			handler.removeCallbacks(this);
			
			// MediaRecorder.stop throws RuntimeException when no valid audio was captured; it is
			// only logged so release still runs.
			try {
				recorder.stop();
			} catch (RuntimeException e) {
				Log.w("Recorder", "stop failed", e);
			}
			recorder.release();
			recorder = null;
		}
	}
	
	public String getFilePath() {
		return filePath;
	}

	@Override
	public void run() {
		if (this.recorder != null) {
			int max = MediaRecorder.getAudioSourceMax();
			Log.i("Recorder", "" + max);
			int currentMax = this.recorder.getMaxAmplitude();
			// 获取麦克风的数值
			int value = currentMax / 527;
			System.out.println("麦克风音量大小： " + value);
			if (listener != null)
				listener.onVolume(value);
			
			// Rescheduling only while recorder is set lets the loop end once stop has released it.
			handler.postDelayed(this, 200);
		}
	}
}
