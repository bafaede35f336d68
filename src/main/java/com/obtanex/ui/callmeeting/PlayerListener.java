/*
 * Events AudioPlayer sends: preparation, completion, errors, and the position in milliseconds
 * polled every 50 ms.
 */
package com.obtanex.ui.callmeeting;

import android.media.MediaPlayer;

public interface PlayerListener {
	
	/**
	 * 准备完成事件
	 */
	void onPrepared(MediaPlayer mp);
	
	/**
	 * 播放完成事件
	 */
	void onCompletion(MediaPlayer mp);
	
	/**
	 * 播放出错
	 */
	void onError(MediaPlayer mp, int what, int extra);
	
	void onProgress(int position);
}
