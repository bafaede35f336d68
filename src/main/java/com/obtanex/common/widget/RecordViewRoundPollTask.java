/*
 * Background loop that asks for a progress update about every 10 ms while the round view has a
 * player, until cancelled; each update runs on the UI thread and copies the player's position into
 * the swipe view.
 */
package com.obtanex.common.widget;

import android.os.AsyncTask;

/**
 * 轮询播放器进度
 */
final class RecordViewRoundPollTask extends AsyncTask<Void, Void, Void> {
	final RecordViewRound roundView;
	RecordViewRoundPollTask(RecordViewRound roundView) {
		this.roundView = roundView;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// cancel(true) interrupts the sleep; the exception is swallowed and the task ends.
		try {
			while (!isCancelled()) {
				if (roundView.player != null) {
					this.publishProgress();
				}
				Thread.sleep(10);
			}
		} catch (Exception e) {
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		super.onProgressUpdate(values);
		// The player is checked again because it may be cleared between publishing and this
		// UI-thread call.
		if (roundView.player != null) {
			roundView.swipeView.setCurrentValue(roundView.player.getCurrentPosition());
		}
	}
}
