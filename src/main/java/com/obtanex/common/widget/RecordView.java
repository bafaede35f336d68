/*
 * Base for voice-message views. Subclasses supply playback, the shown length, the source URI and
 * animation hooks.
 */
package com.obtanex.common.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class RecordView extends LinearLayout{
	/**
	 * Static, so one flag is shared by every instance of every subclass. RecordViewRound sets it
	 * when play starts and clears it on setup failure and on detach.
	 */
	public static boolean playing = false;

	public RecordView(Context context) {
		super(context);
	}

	public RecordView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 播放
	 */
	public abstract void play();

	/**
	 * 设置时间
	 * @param soundLen
	 */
	public abstract void setSoundLen(int soundLen);

	public abstract void setURI(Uri uri);

	public abstract void startAnimation();

	public abstract void stopAnimation();

}
