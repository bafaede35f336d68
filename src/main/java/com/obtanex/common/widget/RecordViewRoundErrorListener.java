/*
 * Runs when the round view's MediaPlayer reports an error: it clears RecordView.playing, cancels
 * and drops the load task, zeroes the swipe view's duration and shows a toast.
 */
package com.obtanex.common.widget;

import android.media.MediaPlayer;
import android.widget.Toast;

/**
 * 录音回放控件（圆形）的播放错误监听
 */
final class RecordViewRoundErrorListener implements MediaPlayer.OnErrorListener {

	final RecordViewRound roundView;
	
	RecordViewRoundErrorListener(RecordViewRound roundView) {
		this.roundView = roundView;
	}

	@Override
	public boolean onError(MediaPlayer player, int what, int extra) {
		RecordView.playing = false;
		if(roundView.loadTask != null){//加载声音 异步任务		
			roundView.loadTask.cancel(true);
			roundView.loadTask = null;
		}
		roundView.swipeView.setDuration(0L);
		
		Toast.makeText(roundView.context, "播放错误", Toast.LENGTH_SHORT).show();
		// Returning false marks the error as not handled, so MediaPlayer then also calls its
		// completion listener.
		return false;
	}
}
