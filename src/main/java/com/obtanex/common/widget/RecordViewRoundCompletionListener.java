/*
 * Runs when the round view's MediaPlayer finishes: it clears the static RecordView.playing flag,
 * cancels and drops any load task, parks the swipe view at its end and shows a toast.
 */
package com.obtanex.common.widget;

import android.media.MediaPlayer;
import android.widget.Toast;

/**
 * 录音回放控件（圆形）的播放完成监听
 */
final class RecordViewRoundCompletionListener implements MediaPlayer.OnCompletionListener {
	final RecordViewRound roundView;
	
	RecordViewRoundCompletionListener(RecordViewRound roundView) {
		this.roundView = roundView;
	}
	
	@Override
	public void onCompletion(MediaPlayer player) {
		RecordView.playing = false;
		if(roundView.loadTask != null){//加载声音 异步任务	
			roundView.loadTask.cancel(true);
			roundView.loadTask = null;
		}
		// The full duration is read and set as the current value before the duration is reset to
		// 0; reversing the two lines would set the current value to 0.
		roundView.swipeView.setCurrentValue(roundView.swipeView.getDuration());
		roundView.swipeView.setDuration(0L);
		
		android.widget.Toast.makeText(roundView.context, "结束", Toast.LENGTH_SHORT).show();
		
	}
}
