/*
 * A text view that acts as a stopwatch: start() records a start time and posts this to a handler,
 * and run() reposts itself and redraws the elapsed time. pause(), reset() and window detach remove
 * the pending run. Elapsed time survives a pause because start() backdates the start time by it,
 * and reattaching while running restarts the loop.
 */
package com.obtanex.common.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.Date;

public class TimerTextView extends TextView implements Runnable {

	private static int STATE_RESET = 0;
	private static int STATE_RUNNING = 1;
	private static int STATE_PAUSED = 2;

	private long elapsedTime = 0;
	private long startTime;
	private int state = STATE_RESET;

	private Handler handler = new Handler();

	public TimerTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 格式化时间
	 */
	private String formatTime(long millis) {
		
		// Example: 75042 ms formats as "00:01:15.042 ". Hours use at least two digits, minutes
		// wrap at 60, and the string ends with a space.
		long milliPart = millis % 1000;
		String ms = ("000" + milliPart);
		ms = ms.substring(ms.length() - 3);

		long seconds = (millis / 1000) % 60;
		String sec = ("00" + seconds);
		sec = sec.substring(sec.length() - 2);

		long minutes = (millis / 1000/ 60) % 60;
		String min = ("00" + minutes);
		min = min.substring(min.length() - 2);

		long hours = millis / 1000 / 3600;
		String hr = hours < 10 ? "0" + hours : String.valueOf(hours);

		return hr + ":" + min + ":" + sec + "." + ms + " ";
	}

	public void reset() {
		if (this.state == STATE_RUNNING) {
			handler.removeCallbacks(this);
		}
		// A paused timer has no pending run, so only a running one needs removeCallbacks before
		// the display is zeroed.
		this.elapsedTime = 0;
		this.setText(this.formatTime(this.elapsedTime));
		this.state = STATE_RESET;
	}

	public void pause() {
		if (this.state == STATE_RUNNING) {
			this.handler.removeCallbacks(this);
		}
		this.state = STATE_PAUSED;
	}

	public void start() {
		// Example: paused at 5000 ms elapsed and restarted at wall time T, startTime becomes T -
		// 5000, so the next tick shows about 5000 ms plus the time since the restart.
		startTime = new Date().getTime() - this.elapsedTime;
		handler.post(this);
		this.state = STATE_RUNNING;
		if (!this.isShown())
			this.setVisibility(View.VISIBLE);
	}

	public void run() {
		// The next tick is scheduled about every 48 ms before updating. removeCallbacks in pause(),
		// reset() and onDetachedFromWindow() is what ends this loop.
		handler.postDelayed(this, 48);
		this.elapsedTime = new Date().getTime() - this.startTime;
		this.setText(this.formatTime(elapsedTime));
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Clearing first means reattaching leaves exactly one pending run of this timer.
		if (this.state == STATE_RUNNING) {
			handler.removeCallbacks(this);
			handler.post(this);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(this);
		super.onDetachedFromWindow();
	}

}
