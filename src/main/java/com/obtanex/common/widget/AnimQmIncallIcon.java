/*
 * Shows a user avatar flanked by three icons on each side that appear outward in pairs every 500
 * ms. A step counter cycles 0 to 3: step 0 hides all six icons, and steps 1 to 3 each reveal one
 * more pair, so the pairs accumulate until the next step 0 clears them. run applies the current
 * step, then advances it and reposts itself; start is guarded by running so only one chain is
 * queued, and stop cancels it and hides the icons. setImageView loads the avatar through Universal
 * Image Loader with the default icon as stub, empty and failure image.
 */
package com.obtanex.common.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obtanex.quameeting.R;
import com.obtanex.util.ImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class AnimQmIncallIcon extends LinearLayout implements Runnable{
	
	private Handler handler = new Handler();
	int step;//0,1,2,3
	boolean running = false;
	ImageView userIcon;
	View leftIcon1;
	View leftIcon2;
	View leftIcon3;
	View rightIcon1;
	View rightIcon2;
	View rightIcon3;
	public AnimQmIncallIcon(Context context,AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.widget_anim_qm_incall_icon, this);
		leftIcon1 = (View) findViewById(R.id.img_left_1);
		leftIcon2 = (View) findViewById(R.id.img_left_2);
		leftIcon3 = (View) findViewById(R.id.img_left_3);
		rightIcon1 = (View) findViewById(R.id.img_right_1);
		rightIcon2 = (View) findViewById(R.id.img_right_2);
		rightIcon3 = (View) findViewById(R.id.img_right_3);
		userIcon = (ImageView) findViewById(R.id.user_icon);
	}
	/**
	 * Steps 1 to 3 only turn views on, so pairs shown earlier stay visible until step 0 hides them
	 * all.
	 */
	private void updateIcons(){
		switch(step){
		case 0:
			leftIcon1.setVisibility(View.INVISIBLE);
			leftIcon2.setVisibility(View.INVISIBLE);
			leftIcon3.setVisibility(View.INVISIBLE);
			rightIcon1.setVisibility(View.INVISIBLE);
			rightIcon2.setVisibility(View.INVISIBLE);
			rightIcon3.setVisibility(View.INVISIBLE);
			break;
		case 1:
			leftIcon1.setVisibility(View.VISIBLE);
			rightIcon1.setVisibility(View.VISIBLE);
			break;
		case 2:
			leftIcon2.setVisibility(View.VISIBLE);
			rightIcon2.setVisibility(View.VISIBLE);
			break;
		case 3:
			leftIcon3.setVisibility(View.VISIBLE);
			rightIcon3.setVisibility(View.VISIBLE);
			break;
		}
	}
	/**
	 * 开始
	 */
	synchronized public void start(){
		// Without the running flag, repeated start calls would queue several chains and speed up
		// the cycle.
		if(!running){
			running = true;
			handler.post(this);
		}
	}
	/**
	 * 停止
	 */
	synchronized public void stop(){
		handler.removeCallbacks(this);
		// Resetting to step 0 and applying it leaves every side icon hidden, and the next start
		// begins from an empty row.
		step = 0;
		updateIcons();
		running = false;
	}
	
	@Override
	public void run() {
		// The current step is shown before advancing, so a fresh start first shows step 0, the
		// empty row.
		updateIcons();
		if(step<3){
			step++;
		}else{
			step = 0;
		}
		handler.postDelayed(this, 500);
	}
	
	public void setImageView(String url){
		// Images are cached in memory and on disk and shown through the displayer that
		// createMemoryCache builds with 60.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.qm_msg_default_usericon)
		.showImageForEmptyUri(R.drawable.qm_msg_default_usericon)
		.showImageOnFail(R.drawable.qm_msg_default_usericon)
		.cacheInMemory()
		.cacheOnDisc()
		.displayer(ImageOptions.createMemoryCache(getContext(), 60))
		.build();
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, userIcon, options);
	}

}
