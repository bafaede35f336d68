/*
 * Handles a click on one expanded small icon of a FloatAnimButton. It rotates the toggle icon
 * back, marks the group collapsed, zoom-fades the clicked icon and shrinks every other child of
 * buttonsWrapper. All of these icons are made unclickable before the click goes to
 * smallIconClickListener.
 */
package com.obtanex.common.widget;

import android.view.View;
import android.widget.ImageView;

import com.obtanex.util.FloatAnimUtils;

final class FloatAnimItemClickListener implements View.OnClickListener {
	final FloatAnimButton group;
	final ImageView icon;
	/**
	 * Position of this icon among the wrapper's children, used to skip it in the shrink loop.
	 */
	final int index;

	FloatAnimItemClickListener(FloatAnimButton floatanimbutton,
			ImageView imageview, int i) {
		this.group = floatanimbutton;
		this.icon = imageview;
		this.index = i;
	}

	@Override
	public void onClick(View v) {
		group.showHideIcon.startAnimation(FloatAnimUtils
				.createRotateAnimation(-225F, 0.0F, 300));
		group.expanded = !group.expanded;
		icon.startAnimation(FloatAnimUtils.createZoomFadeAnimation(400));
		icon.setClickable(false);
		for (int i = 0; i < group.buttonsWrapper.getChildCount(); i++) {
			if (i != index) {
				// The cast requires every child of buttonsWrapper to be an ImageView.
				ImageView imageview = (ImageView) group.buttonsWrapper.getChildAt(i);
				imageview.startAnimation(FloatAnimUtils.createShrinkAnimation(300));
				imageview.setClickable(false);
			}
		}
		if (group.smallIconClickListener != null)
			group.smallIconClickListener.onClick(v);
	}
}
