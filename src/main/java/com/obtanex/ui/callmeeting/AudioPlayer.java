/*
 * Wraps one MediaPlayer that plays either a raw resource or a file path, and reports progress to a
 * PlayerListener. playResource or playFile stops any earlier player and builds a new one; play
 * then starts it and begins a 50 ms polling loop on a Handler. The three listener classes attached
 * in prepare write back into state, playing and handler when the player prepares, completes or
 * fails.
 */
package com.obtanex.ui.callmeeting;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;

/**
 * 音频播放
 *
 */
public class AudioPlayer implements Runnable {
	
	MediaPlayer player;
	String logTag = "Player";
	public static final int STATE_PREPARED = 1;
	public static final int STATE_PLAYING = 2;
	public static final int STATE_COMPILATE = 3;
	public static final int STATE_ERROR = 4;
	
	int state = 0;
	String dataPath = null;
	PlayerListener listener;
	/**
	 * Bound to the Looper of the thread that constructs this object, so progress callbacks run on
	 * that thread.
	 */
	Handler handler = new Handler();
	
	public AudioPlayer() {
	}
	
	public AudioPlayer(PlayerListener listener) {
		this.listener = listener;
	}
	
	/**
	 * A positive resourceId with a context takes the resource branch. Otherwise the dataPath field
	 * is loaded and prepared synchronously, and any failure reaches the listener as onError with
	 * what and extra both 0.
	 */
	private void prepare(Context context, String dataPath, int resourceId) {
		boolean fromResource = false;
		if (resourceId > 0 && context != null) {
			player = MediaPlayer.create(context, resourceId);
			fromResource = true;
		} else {
			player = new MediaPlayer();
		}
		player.setLooping(false);
		player.setOnPreparedListener(new AudioPlayerPreparedListener(this));
		player.setOnCompletionListener(new AudioPlayerCompletionListener(this));
		player.setOnErrorListener(new AudioPlayerErrorListener(this));
		if (!fromResource) {
			try {
				player.setDataSource(this.dataPath);
				player.prepare();
			} catch (Exception e) {
				e.printStackTrace();
				if (listener != null)
					listener.onError(player, 0, 0);
			}
		}
	}
	
	boolean playing;
	
	/**
	 * Needs a player from playResource or playFile first. Repeated calls do nothing until stop,
	 * completion or error clears playing.
	 */
	public synchronized void play() {
		if (playing) {
			return;
		}
		playing = true;
		this.state = STATE_PLAYING;
		player.start();
		
		handler.post(this);
	}
	
	public void playResource(Context context, int rawResource) {
		if (player != null)
			stop();
		prepare(context, null, rawResource);
	}
	
	public void playFile(String filePath) {
		if (player != null)
			stop();
		this.dataPath = filePath;
		prepare(null, this.dataPath, -1);
	}
	
	/**
	 * With no player this only clears playing.
	 */
	public synchronized void stop() {
		if (player != null) {
			player.stop();
			player.release();
			player = null;
			
			handler.removeCallbacks(this);
		}
		playing = false;
	}
	
	@Override
	public void run() {
		if (listener != null && player != null) {
			listener.onProgress(player.getCurrentPosition());
		}
		// Reschedules every time, so polling goes on until stop or the completion or error
		// listener removes this runnable.
		handler.postDelayed(this, 50);
	}
}
