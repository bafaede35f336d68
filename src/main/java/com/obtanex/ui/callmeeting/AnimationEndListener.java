/*
 * Shows or hides the fragment's funBarLayout when an animation finishes. The choice depends on the
 * static AirMeetingTimeUsersFragment.dialogShown flag as it stands at that moment, and the start
 * and repeat callbacks do nothing.
 */
package com.obtanex.ui.callmeeting;

import android.view.View;
import android.view.animation.Animation;

class AnimationEndListener implements Animation.AnimationListener {
	final AirMeetingTimeUsersFragment fragment;

	AnimationEndListener(AirMeetingTimeUsersFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (AirMeetingTimeUsersFragment.dialogShown) {
			fragment.funBarLayout.setVisibility(View.VISIBLE);
		}
		else {
			fragment.funBarLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}
}
