/*
 * Records microphone audio to an AMR file on external storage and plays sound files back.
 * startRecording opens a MediaRecorder, polls its amplitude through VolumeTask every 200 ms and
 * arms a Timer; VolumeTimerTask later posts message 100 to RecorderHandler to stop. stopRecording
 * releases the recorder, stores the duration and posts message 200 so the record listener hears of
 * the file. Playback runs on PlaySoundThread, PreparedListener starts it and CompletionListener
 * releases it. The helper classes use the package-private fields here directly, and the recording
 * flag keeps start and stop from running twice.
 */
package com.obtanex.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;

/** 
 * Class that record and play the voice
 */
public class VoiceRecorder  { 
    private  MediaRecorder recorder = null;  
    /**
     * Path of the latest recording, set by startRecording and read by RecorderHandler when it
     * reports the finish.
     */
    String filePath = "";    
    private static int sampleRate                = 8000; 
	private long startTime;
	private boolean recording = false;
	private Timer volumeTimer;
	/**
	 * Length of the last recording in ms, measured in wall-clock time from start to stop.
	 */
	long duration = 0;
	
	/**
	 * Both handlers take the Looper of the thread that constructs this object. That thread must
	 * have one, and it receives all their callbacks.
	 */
	Handler handler = new RecorderHandler(this); 
	private final Handler uiHandler = new Handler();
	
    private Runnable volumeTask = new VolumeTask(this); 
    private VolumeListener volumeListener;  
    private int volumeIntervalMs = 200;  
    
    RecordListener recordListener;
    
    Runnable playCheckTask = new PlaybackStatusChecker(this); 
    PlaybackListener playbackListener;  
    
    /**
     * 回复音量大小
     */
	final void reportVolume() {  
		if (recorder!=null) {  
		    // getMaxAmplitude returns the peak since the last call, 0 to 32767, scaled here to
		    // 0..9; e.g. 16384 gives 10*16384/32768 = 5.
		    int volumeLevel = 10 * recorder.getMaxAmplitude() / 32768;  
		    
		    System.out.println("麦克风音量大小： "+volumeLevel);
		    
		    if (volumeListener!=null)  
		    	volumeListener.onVolumeChanged(volumeLevel);  
		    // Reposts itself, so polling goes on until stopRecording sets recorder to null and the
		    // check above fails.
		    uiHandler.postDelayed(volumeTask, volumeIntervalMs);  
		}  
	}
	
	/**
	 * The most recent player from playSound, read by PlaybackStatusChecker.
	 */
	MediaPlayer player;
	
	protected MediaPlayer mediaPlayer = null;
	
	/**
	 * 播放声音
	 * @param filePath
	 * @param context
	 */
	final void playSound(String filePath, Context context) {
		player = new MediaPlayer();
		player.setLooping(false);
		player.setOnPreparedListener(new PreparedListener(this));
		player.setOnCompletionListener(new CompletionListener(this));
		try {
			player.setDataSource(filePath);
			// prepare() is synchronous; on any caught error the exception is only printed and
			// playback does not start.
			player.prepare();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		Logger.info("RecorderUtils", "playSound1");
	}
    
	/**
	 * 停止录音
	 */
	public void stopRecording() { 
		
		// The flag makes a second stop, from the timer or a caller, return without touching the
		// released recorder.
		if (!recording) {
			return;
		}
		recording = false;
		volumeTimer.cancel();
		volumeTimer = null;
		
		try {
			// stop() throws if nothing was recorded yet; catching it keeps the release and finish
			// message below running.
			recorder.stop();	
		} catch (Exception e) {	
			e.printStackTrace();
		}
		
		Date finishTime = new Date();
		duration = (finishTime.getTime() - startTime);
		recorder.release();    
		recorder = null;
		
		// The finish callback then runs on the handler thread, not the caller's.
		handler.sendEmptyMessage(200);
	}

	/**
	 * 设置回放监听器
	 * @param listener
	 */
	public void setPlaybackListener(PlaybackListener listener) {
		this.playbackListener  = listener;
	}
	
	public void setRecordListener(RecordListener listener) {
		this.recordListener = listener;
	}

	/**
	 * 设置音量监听器
	 * @param listener
	 */
	public void setVolumeListener(VolumeListener listener) {
		this.volumeListener = listener;
	}

	/**
	 * 异步播放声音
	 * @param fileName
	 * @param context
	 */
	public void playAsync(final String fileName, final Context context) {
		new PlaySoundThread(this, fileName, context).start();
	}

	/**
	 * 开始录音
	 * @param sec
	 * @return
	 */
	public boolean startRecording(int sec) {

		// Returns false while a recording is in progress. The flag is set before setup, so failure
		// paths must clear it, as abortStart does.
		if (recording) {
			return false;
		}
		recording = true;
		
		volumeTimer = new Timer();
		// sec is both the first delay and the period, so the stop message arrives sec seconds
		// after start. A value of zero or less makes Timer throw IllegalArgumentException.
		volumeTimer.scheduleAtFixedRate(new VolumeTimerTask(this), sec * 1000, sec * 1000);
		
	    //取存储卡的跟目录  
		File exterFile=Environment.getExternalStorageDirectory();  
	    String exterBaseFilePath=exterFile.getParent()+File.separator+exterFile.getName(); 
	    File soundDirectoryFile = new File(exterBaseFilePath + File.separator + "huodong" + File.separator + "sound");
		soundDirectoryFile.mkdirs();
		Date date = new Date(System.currentTimeMillis());
		// File names go down to the second, so two recordings started in the same second share a
		// name.
		SimpleDateFormat timeFormatter = new SimpleDateFormat("'_sound'_yyyy_MM_dd_HH_mm_ss");
		filePath = exterBaseFilePath + File.separator + "huodong" + File.separator + "sound" + File.separator + timeFormatter.format(date) + ".amr";
		
		Logger.info("RecorderUtils", "soundfile : " + filePath);
	    File soundFile = new File(filePath);
    	
        recorder = new MediaRecorder();  		
        // 从麦克风源进行录音  
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);  
		// 设置输出格式  
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB); 
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);  
        recorder.setOutputFile(soundFile.getAbsolutePath());
        
        
		// If prepare fails, abortStart resets the flag, timer and recorder, and false is returned.
		try {
			recorder.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			return abortStart();
		} catch (IOException e) {
			e.printStackTrace();
			return abortStart();
		}
        
        recorder.start();
        Date startTime = new Date();
        this.startTime = startTime.getTime();
    	
    	// Starts the amplitude polling loop that reportVolume keeps alive.
    	uiHandler.post(volumeTask);
    	
    	if (recordListener != null) {
    		// 发送回调事件
    		recordListener.onRecordStart();
    	}
		
		return true;
	}

	/**
	 * Resets the state startRecording had set up, so a later start can proceed.
	 */
	private boolean abortStart() {
		recording = false;
		volumeTimer.cancel();
		volumeTimer = null;
		recorder.release();
		recorder = null;
		return false;
	}
}
