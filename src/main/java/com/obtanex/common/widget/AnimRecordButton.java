/*
 * Image button that blinks between two drawables every 500 ms while started and shows the stop
 * drawable once stopped; run flips the frame index, sets the image and reposts itself.
 */
package com.obtanex.common.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.obtanex.quameeting.R;

public class AnimRecordButton extends ImageView implements Runnable{
	
	private int frame = 0;
	private int[] frameResIds = {
			R.drawable.qm_create_rec_ready_btn_yellow,
			R.drawable.qm_create_rec_ready_btn_start
			};
	private Handler handler = new Handler();
	public AnimRecordButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void start(){
		handler.post(this);
	}
	
	public void stop(){
		handler.removeCallbacks(this);
		// Pending runs are removed first, so no queued run can replace the stop image.
		setImageResource(R.drawable.qm_create_rec_ready_btn_stop);
	}

	@Override
	public void run() {
		// The flip happens before drawing, so the first frame after the initial start shows index
		// 1, the start drawable.
		if(frame == 0){
			frame = 1;
		}else{
			frame = 0;
		}
		setImageResource(frameResIds[frame]);
		handler.postDelayed(this, 500);
	}

}
