/*
 * Row of four red angle images in which one image at a time is lit, moving right to left every 300
 * ms. Each run dims the previously lit image to alpha 85, lights the current one at 255, steps the
 * index down with wraparound and reposts itself. start queues the first run and sets the index to
 * the last image; stop removes pending runs; release also drops the images and handler.
 */
package com.obtanex.common.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obtanex.quameeting.R;
import com.obtanex.util.DensityUtil;

public class AnimQmIncallAngleRed extends LinearLayout implements Runnable{
	private ImageView[] angleImages = new ImageView[4];
	private Handler handler;
	private int nextIndex;
	/**
	 * Starts at -1 so the first run has no earlier image to dim.
	 */
	private int lastIndex = -1;

	public AnimQmIncallAngleRed(Context context, AttributeSet attrs) {
		super(context, attrs);
		for(int i = 0; i < angleImages.length; i ++){
			angleImages[i] = new ImageView(context);
			angleImages[i].setImageResource(R.drawable.qm_invite_incall_angle_red);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// A left margin, where the green row uses a right margin, puts the spacing before each
			// image.
			lp.leftMargin = DensityUtil.dip2px(context, 10.0F);
			angleImages[i].setLayoutParams(lp);
			angleImages[i].setAlpha(85);
			addView(angleImages[i]);
		}
		handler = new Handler();
	}
	
	public void start(){
		handler.post(this);
		nextIndex = angleImages.length - 1;
	}
	public void stop(){
		handler.removeCallbacks(this);
	}
	public void release(){
		handler.removeCallbacks(this);
		angleImages = null;
		handler = null;
		System.gc();
	}
	@Override
	public void run() {
		if(lastIndex >= 0)
			angleImages[lastIndex].setAlpha(85);
		angleImages[nextIndex].setAlpha(255);
		lastIndex = nextIndex;
		// Example: lit indices go 3, 2, 1, 0, 3 and repeat.
		if(nextIndex > 0)
			nextIndex -= 1;
		else
			nextIndex = angleImages.length - 1;
		
		handler.postDelayed(this, 300);
		
	}


}
