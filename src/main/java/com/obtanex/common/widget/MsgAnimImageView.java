package com.obtanex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.obtanex.quameeting.R;

/**
 * The message icon that blinks between its normal and green look while there are new messages.
 */
public class MsgAnimImageView extends ImageView {
	boolean greenMode;
	boolean stopped = true;
	final Animation normalAnim = new AlphaAnimation(1.0f, 0.4f);
	final Animation greenAnim = new AlphaAnimation(0.4f, 1.0f);

	public MsgAnimImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		MsgAnimListener listener = new MsgAnimListener(this);
		normalAnim.setDuration(500);
		greenAnim.setDuration(500);
		normalAnim.setAnimationListener(listener);
		greenAnim.setAnimationListener(listener);
	}

	public void startMsgAnim() {
		if (stopped) {
			stopped = false;
			greenMode = false;
			setImageResource(R.drawable.function_sms);
			startAnimation(normalAnim);
		}
	}

	public void stopMsgAnim() {
		stopped = true;
		clearAnimation();
		greenMode = false;
		setImageResource(R.drawable.function_sms);
	}
}
