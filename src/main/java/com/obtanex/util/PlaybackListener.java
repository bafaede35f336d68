package com.obtanex.util;

/**
 * 回放监听器
 */
public interface PlaybackListener {

	/**
	 * Called by CompletionListener after the finished MediaPlayer is released.
	 */
	void onPlaybackComplete();
	
}
