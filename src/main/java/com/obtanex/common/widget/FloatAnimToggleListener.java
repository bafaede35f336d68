/*
 * Toggles a FloatAnimButton between states. When collapsed, it slides the buttons in and rotates
 * the toggle icon to -225 degrees; otherwise it slides them out and rotates back to 0, each over
 * 300 ms.
 */
package com.obtanex.common.widget;

import android.view.View;

import com.obtanex.util.FloatAnimUtils;

final class FloatAnimToggleListener implements View.OnClickListener {
	final FloatAnimButton button;

	FloatAnimToggleListener(FloatAnimButton floatanimbutton) {
		this.button = floatanimbutton;
	}

	@Override
	public void onClick(View v) {
		if (this.button.expanded == false) {
			FloatAnimUtils.slideInButtons(this.button.buttonsWrapper, 300);
			this.button.showHideIcon
					.startAnimation(FloatAnimUtils.createRotateAnimation(0.0F, -225.0F, 300));
		} else {
			FloatAnimUtils.slideOutButtons(this.button.buttonsWrapper, 300);
			this.button.showHideIcon
					.startAnimation(FloatAnimUtils.createRotateAnimation(-225.0F, 0.0F, 300));
		}
		// The flag flips after the animations start, so the next click takes the opposite branch.
		this.button.expanded = (!this.button.expanded);
	}
}
