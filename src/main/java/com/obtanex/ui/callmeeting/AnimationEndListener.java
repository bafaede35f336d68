package com.obtanex.ui.callmeeting;

import android.view.View;
import android.view.animation.Animation;

class AnimationEndListener implements Animation.AnimationListener {
	final AirMeetingTimeUsersFragment activity;

	AnimationEndListener(AirMeetingTimeUsersFragment activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Reads the static dialogShown when the animation ends, so a change made during the
		// animation decides the final visibility.
		if (AirMeetingTimeUsersFragment.dialogShown) {
			activity.funBarLayout.setVisibility(View.VISIBLE);
		}
		else {
			activity.funBarLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}
}
