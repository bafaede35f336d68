/*
 * Shows a row of three lamps that start blue and, once started, turn red, yellow and green one
 * after another at 500 ms steps, then notify a DismissCallback. The view is its own Runnable.
 * start queues it on a Handler made in the constructor. Each run colours the lamp at index and
 * then either queues itself again or, after the last lamp, stops and fires the listener. reset
 * only repaints the lamps blue.
 */
package com.obtanex.common.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obtanex.quameeting.R;
import com.obtanex.util.DensityUtil;

public class RecordSignaLight extends LinearLayout implements Runnable {
	
	private Handler handler;
	/**
	 * Colour for each lamp by position; run indexes this array and signalViews with the same
	 * index, so it needs at least three entries.
	 */
	private int[] signalColors={R.drawable.qm_create_rec_ready_signal_red,R.drawable.qm_create_rec_ready_signal_yellow,R.drawable.qm_create_rec_ready_signal_green};
	private ImageView[] signalViews=new ImageView[3];
	/**
	 * Position of the next lamp to colour; start sets it to 0 and run advances it.
	 */
	private int index;
	private DismissCallback finishListener;
	
	public RecordSignaLight(Context context, AttributeSet attrs) {
		super(context, attrs);
		for(int i=0;i<3;i++){
			signalViews[i]= new ImageView(context);
			signalViews[i].setImageResource(R.drawable.qm_create_rec_ready_signal_blue);
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			params.leftMargin=DensityUtil.dip2px(context, 5.0F);
			signalViews[i].setLayoutParams(params);
			this.addView(signalViews[i]);
		}
		// The no-argument Handler binds to the looper of the thread that builds the view, so every
		// run executes on that thread.
		handler=new Handler();
	}
	/**
	 * 开始
	 */
	public void start(){
		// post only queues run, so when called on the handler's thread the reset of index below
		// still happens before the first run.
		handler.post(this);
		index=0;
	}
	/**
	 * 重置，变成蓝色
	 */
	public void reset(){
		// Only the images change; a queued run and the current index are left as they are.
		for(int i=0;i<signalViews.length;i++){
			signalViews[i].setImageResource(R.drawable.qm_create_rec_ready_signal_blue);
		}
	}

	@Override
	public void run() {
		signalViews[index].setImageResource(signalColors[index]);
		// Trace: index 0 paints red at once, index 1 yellow 500 ms later, index 2 green at 1000
		// ms; 2 is the last lamp, so the listener fires then.
		if(index>=signalViews.length-1){
			handler.removeCallbacks(this);
			if(finishListener!=null){
				finishListener.onDismiss();
			}
		}else{
			handler.postDelayed(this, 500);
			// Advancing after postDelayed is fine because the delayed run cannot execute before
			// this call returns on the same thread.
			index++;
		}
	}

	/**
	 * 一次时间倒数完成的回调事件
	 */
	public void setOnFinishListener(DismissCallback finishListener) {
		this.finishListener = finishListener;
	}
	
}
