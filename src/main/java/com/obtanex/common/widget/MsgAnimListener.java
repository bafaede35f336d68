/*
 * Animation listener that alternates MsgAnimImageView between two animations and two icons each
 * time one ends, flipping greenMode to record which one runs next.
 */
package com.obtanex.common.widget;

import android.view.animation.Animation;

import com.obtanex.quameeting.R;

final class MsgAnimListener implements Animation.AnimationListener {

	final MsgAnimImageView owner;

	MsgAnimListener(MsgAnimImageView msgAnimImageView) {

		owner = msgAnimImageView;
	}

	public void onAnimationEnd(Animation animation) {

		// stopped is only checked on this branch, so after a stop the loop ends at the next
		// animation that finishes with greenMode false.
		if (!owner.greenMode) {

			if (!owner.stopped) {

				owner.startAnimation(owner.normalAnim);

				owner.greenMode = owner.greenMode ? false : true;

				owner.setImageResource(R.drawable.function_sms);
			}
		} else {

			owner.startAnimation(owner.greenAnim);

			owner.greenMode = owner.greenMode ? false : true;

			owner.setImageResource(R.drawable.function_sms_green);
		}
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
