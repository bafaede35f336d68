/*
 * Puts the topic header into its expanded state on tap, the mirror of ArrowDownListener. The arrow
 * switches to the up icon and the two views swap visibility the other way.
 */
package com.obtanex.ui.dialog;

import android.view.View;
import android.widget.ImageView;

import com.obtanex.common.widget.TapCallback;
import com.obtanex.quameeting.R;

/**
 * 群聊 话题展开状态：箭头朝上，显示展开视图
 */
final class ArrowUpListener implements TapCallback {

	final NewDialogActivity activity;
	final ImageView arrowView;
	final View expandedView;
	final View collapsedView;

	ArrowUpListener(NewDialogActivity activity, ImageView arrowView, View expandedView, View collapsedView) {
		this.activity = activity;
		this.arrowView = arrowView;
		this.expandedView = expandedView;
		this.collapsedView = collapsedView;
	}

	@Override
	public void onTap() {
		arrowView.setImageResource(R.drawable.arrow_up_green);
		// Both views are set on every tap, so the state is the same however many times it is
		// tapped.
		expandedView.setVisibility(View.VISIBLE);
		collapsedView.setVisibility(View.GONE);
	}
}
