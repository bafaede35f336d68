/*
 * Custom frame view showing a top avatar image over three images, each driven by its own loaded
 * animation. beginAnimation and stopAnimation flip the running flag, and starting posts message 1
 * to a CallAnimHandler. startAnimations launches all three animations at once, and only the first
 * of them reports to CallAnimListener. setUserIcon loads the avatar with Universal Image Loader.
 */
package com.obtanex.ui.company;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obtanex.quameeting.R;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.ImageOptions;

public class CompInlineCallAnimView extends FrameLayout {


	/**
	 * Written only inside the synchronized begin and stop methods.
	 */
	boolean running = false;
	ImageView topImage;
	ImageView firstImage;
	ImageView secondImage;
	ImageView thirdImage;
	Animation firstAnim;
	Animation secondAnim;
	Animation thirdAnim;
	
    Handler handler = new CallAnimHandler(this);
	
	public CompInlineCallAnimView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        mInflater.inflate(R.layout.comp_inline_call_top_anim_view, this);
        
        topImage = (ImageView)findViewById(R.id.imp_top);
        firstImage = (ImageView)findViewById(R.id.img1);
        secondImage = (ImageView)findViewById(R.id.img2);
        thirdImage = (ImageView)findViewById(R.id.img3);
        
        firstAnim = AnimationUtils.loadAnimation(context, R.anim.comp_inline_call_anim1);
        secondAnim = AnimationUtils.loadAnimation(context, R.anim.comp_inline_call_anim2);
        thirdAnim = AnimationUtils.loadAnimation(context, R.anim.comp_inline_call_anim3);


        // animationListener is declared further down, but field initializers run before the
        // constructor body, so it is already set here.
        firstAnim.setAnimationListener(animationListener);
	}

	private Animation.AnimationListener animationListener = new CallAnimListener(this);
	
	final void startAnimations() {
		firstImage.startAnimation(firstAnim);		
		secondImage.startAnimation(secondAnim);
		thirdImage.startAnimation(thirdAnim);
	}
	
	public synchronized void beginAnimation() {
		// Only a change from false to true posts message 1, so repeated calls while running queue
		// no extra starts.
		if(!running) {
			running = true;
			handler.sendEmptyMessage(1);
		}
	}

	public synchronized void stopAnimation() {
		running = false;
	}
	
	public void setUserIcon(String url) {
		// An empty URL leaves the current top image unchanged.
		if (CommonUtils.isNotEmpty(url)) {
			// The default icon is shown while loading, for an empty URI and on failure; loaded
			// images are cached in memory and on disk.
			com.nostra13.universalimageloader.core.DisplayImageOptions.Builder options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().showStubImage(R.drawable.qm_msg_default_usericon)
					.showImageForEmptyUri(R.drawable.qm_msg_default_usericon)
					.showImageOnFail(R.drawable.qm_msg_default_usericon).cacheInMemory().cacheOnDisc()
					.displayer(ImageOptions.createMemoryCache(getContext(), 150));

			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, topImage, options.build(), null);
		}
	}
}
