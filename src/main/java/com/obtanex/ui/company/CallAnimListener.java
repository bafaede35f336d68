/*
 * Keeps the view's animations looping: when one ends while view.running is true, message 1 goes to
 * the view's handler 500 ms later, which CallAnimHandler turns into another startAnimations call.
 */
package com.obtanex.ui.company;

import android.view.animation.Animation;

final class CallAnimListener implements Animation.AnimationListener {
	final CompInlineCallAnimView view;
	
	CallAnimListener(CompInlineCallAnimView view) {
		this.view = view;
	}
	
	@Override
	public void onAnimationEnd(
			android.view.animation.Animation animation) {
		if (view.running) {
			view.handler.sendEmptyMessageDelayed(1, 500L);
		}
	}

	@Override
	public void onAnimationRepeat(
			android.view.animation.Animation animation) {
	}

	@Override
	public void onAnimationStart(
			android.view.animation.Animation animation) {
	}
}
